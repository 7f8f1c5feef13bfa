package com.mpaas.onelogin.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {}

        public static int gt_onelogin_protocol_shake_interpolator = 2130772010;
        public static int gt_onelogin_protocol_shake_style_h = 2130772011;
        public static int gt_onelogin_protocol_shake_style_v = 2130772012;
    }
    public static final class color {
        private color() {
        }

        public static int gt_one_login_auth_dialog_disagree_btn_normal = 2131099900;
        public static int gt_one_login_auth_dialog_disagree_btn_pressed = 2131099901;
        public static int gt_one_login_bg_color = 2131099902;
        public static int gt_one_login_btn_normal_color = 2131099903;
        public static int gt_one_login_btn_pressed_color = 2131099904;
        public static int gt_one_login_btn_unchecked_normal_color = 2131099905;
        public static int gt_one_login_btn_unchecked_pressed_color = 2131099906;
        public static int gt_one_login_nav_color = 2131099907;
        public static int gt_one_login_nav_text_color = 2131099908;
        public static int gt_one_login_number_color = 2131099909;
        public static int gt_one_login_slogan_text_color = 2131099910;
        public static int gt_one_login_switch_text_color = 2131099911;
        public static int mPaaS_GOLColorGray = com.melvonex.whilelife.R.color.mPaaS_GOLColorGray;
        public static int mPaaS_GOLColorNumberText = com.melvonex.whilelife.R.color.mPaaS_GOLColorNumberText;
        public static int mPaaS_GOPColorBackground = 2131100397;
        public static int mPaaS_GOPColorLoginBackground = 2131100398;
        public static int mPaaS_GOPColorLoginText = 2131100399;
        public static int mPaaS_GOPColorNumberBackground = 2131100400;
        public static int mPaaS_GOPColorNumberBorder = 2131100401;
        public static int mPaaS_GOPColorNumberCursor = 2131100402;
        public static int mPaaS_GOPColorNumberTableBackground = 2131100403;
        public static int mPaaS_GOPColorNumberTableBorder = 2131100404;
        public static int mPaaS_GOPColorNumberTableText = 2131100405;
        public static int mPaaS_GOPColorNumberText = 2131100406;
        public static int mPaaS_GOPColorReturn = 2131100407;
        public static int mPaaS_GOPColorSwitchText = 2131100408;
        public static int mPaaS_colorAccent = 2131100409;
        public static int mPaaS_colorPrimary = com.melvonex.whilelife.R.color.mPaaS_colorPrimary;
        public static int mPaaS_colorPrimaryDark = 2131100411;
        public static int mPaaS_color_checkbox_popup_toast = 2131100412;
    }

    public static final class drawable {
        private drawable() {}

        public static int gt_one_login_auth_dialog_disagree_btn = 2131231232;
        public static int gt_one_login_auth_dialog_disagree_btn_normal = 2131231233;
        public static int gt_one_login_auth_dialog_disagree_btn_pressed = 2131231234;
        public static int gt_one_login_bg = 2131231235;
        public static int gt_one_login_btn = 2131231236;
        public static int gt_one_login_btn_normal = 2131231237;
        public static int gt_one_login_btn_pressed = 2131231238;
        public static int gt_one_login_btn_unchecked = 2131231239;
        public static int gt_one_login_btn_unchecked_normal = 2131231240;
        public static int gt_one_login_btn_unchecked_pressed = 2131231241;
        public static int gt_one_login_checked = 2131231242;
        public static int gt_one_login_dialog_bg = 2131231243;
        public static int gt_one_login_ic_chevron_left_black = 2131231244;
        public static int gt_one_login_logo = 2131231245;
        public static int gt_one_login_unchecked = 2131231246;
        public static int mpaas_default_one_login_logo = 2131231732;
        public static int umcsdk_load_dot_white = 2131231969;
    }

    public static final class id {
        private id() {}

        public static int action_bar_container = 2131361845;
        public static int gt_access_agree_btn = 2131362475;
        public static int gt_access_disagree_btn = 2131362476;
        public static int gt_one_login_auth_dialog_content = 2131362477;
        public static int gt_one_login_auth_dialog_title = 2131362478;
        public static int gt_one_login_check = 2131362479;
        public static int gt_one_login_check_wrapper = 2131362480;
        public static int gt_one_login_login_tv = 2131362481;
        public static int gt_one_login_logo = 2131362482;
        public static int gt_one_login_logo_weight = 2131362483;
        public static int gt_one_login_main_layout = 2131362484;
        public static int gt_one_login_nav_iv = 2131362485;
        public static int gt_one_login_nav_layout = 2131362486;
        public static int gt_one_login_nav_title = 2131362487;
        public static int gt_one_login_number_tv = 2131362488;
        public static int gt_one_login_param_tv = 2131362489;
        public static int gt_one_login_privacy_ll = 2131362490;
        public static int gt_one_login_root_layout = 2131362491;
        public static int gt_one_login_scroll_child = 2131362492;
        public static int gt_one_login_second_root_layout = 2131362493;
        public static int gt_one_login_submit_gif = 2131362494;
        public static int gt_one_login_submit_iv = 2131362495;
        public static int gt_one_login_submit_layout = 2131362496;
        public static int gt_one_login_submit_tv = 2131362497;
        public static int gt_one_login_switch_layout = 2131362498;
        public static int gt_one_login_switch_tv = 2131362499;
        public static int gt_one_login_web_bg_layout = 2131362500;
        public static int gt_one_login_web_nav_layout = 2131362501;
        public static int gt_one_login_weight = 2131362502;
        public static int immersion_fits_layout_overlap = 2131362779;
        public static int immersion_navigation_bar_view = 2131362780;
        public static int immersion_status_bar_view = 2131362781;
    }

    public static final class layout {
        private layout() {}

        public static int gt_activity_one_login = 2131558638;
        public static int gt_activity_one_login_scroll = 2131558639;
        public static int gt_activity_one_login_web = 2131558640;
        public static int gt_dialog_one_login = 2131558641;
        public static int gt_dialog_one_login_privacy = 2131558642;
        public static int gt_one_login_content = 2131558643;
        public static int gt_one_login_nav = 2131558644;
    }

    public static final class string {
        private string() {}

        public static int gt_one_login_auth_btn = 2131886409;
        public static int gt_one_login_back = 2131886410;
        public static int gt_one_login_checked = 2131886411;
        public static int gt_one_login_slogan_cm = 2131886412;
        public static int gt_one_login_slogan_ct = 2131886413;
        public static int gt_one_login_slogan_cu = 2131886414;
        public static int gt_one_login_switch_account = 2131886415;
        public static int gt_one_login_term_agree = 2131886416;
        public static int gt_one_login_term_connect_1 = 2131886417;
        public static int gt_one_login_term_connect_2 = 2131886418;
        public static int gt_one_login_term_connect_3 = 2131886419;
        public static int gt_one_login_term_connect_4 = 2131886420;
        public static int gt_one_login_term_disagree = 2131886421;
        public static int gt_one_login_term_guidelines = 2131886422;
        public static int gt_one_login_term_name_cm = 2131886423;
        public static int gt_one_login_term_name_ct = 2131886424;
        public static int gt_one_login_term_name_cu = 2131886425;
        public static int gt_one_login_terms_unchecked_toast = 2131886426;
        public static int gt_one_login_unchecked = 2131886427;

    }
    public static final class style {
        private style() {
        }

        public static int GtOneLoginDialogTheme = 2131951955;
        public static int GtOneLoginTheme = 2131951956;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config = 2132082694;
    }

}
