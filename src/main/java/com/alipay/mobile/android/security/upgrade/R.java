package com.alipay.mobile.android.security.upgrade;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int mp_aliupgrade_dynamicTextSize = 2130969775;
        public static int mp_aliupgrade_emojiMaxRenderLength = 2130969776;
        public static int mp_aliupgrade_emojiSize = 2130969777;
        public static int mp_aliupgrade_supportEmoji = 2130969778;
        public static int mp_aliupgrade_supportEmotion = 2130969779;
    }

    public static final class color {
        private color() {}

        public static int colorLightGray = 2131099799;
        public static int color_transparent = 2131099820;
        public static int color_update_00aaee = 2131099821;
        public static int color_update_108eea = 2131099822;
        public static int color_update_333333 = 2131099823;
        public static int color_update_black = 2131099824;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131165338;
        public static int activity_vertical_margin = 2131165339;
    }

    public static final class drawable {
        private drawable() {}

        public static int retry_download_dialog_btn_bg_pressed = 2131231858;
        public static int retry_download_dialog_btn_bg_selector = 2131231859;
        public static int update_common_dialog_bg = 2131231973;
        public static int update_common_dialog_cancel_btn_bg_pressed = 2131231974;
        public static int update_common_dialog_cancel_btn_bg_selector = 2131231975;
        public static int update_common_dialog_confirm_btn_bg_pressed = 2131231976;
        public static int update_common_dialog_confirm_btn_bg_selector = 2131231977;
        public static int update_common_dialog_force_confirm_btn_bg_pressed = 2131231978;
        public static int update_common_dialog_force_confirm_btn_bg_selector = 2131231979;
        public static int update_dialog_icon = 2131231980;
    }

    public static final class id {
        private id() {}

        public static int retry_dialog_cancel_btn_layout = 2131363380;
        public static int retry_dialog_cancel_btn_tv = 2131363381;
        public static int retry_dialog_confirm_btn_tv = 2131363382;
        public static int retry_dialog_content_tv = 2131363383;
        public static int retry_dialog_context_layout = 2131363384;
        public static int retry_dialog_title_layout = 2131363385;
        public static int retry_dialog_title_tv = 2131363386;
        public static int update_cancel_tv = 2131363935;
        public static int update_confirm_tv = 2131363936;
        public static int update_icon_iv = 2131363938;
        public static int update_icon_ll = 2131363939;
        public static int update_line_viewone = 2131363940;
        public static int update_line_viewtwo = 2131363941;
        public static int update_ll_bottom = 2131363942;
        public static int update_msg_ll = 2131363943;
        public static int update_msg_scrollview = 2131363944;
        public static int update_msg_tv = 2131363945;
        public static int update_title_ll = 2131363948;
        public static int update_title_tv = 2131363949;
    }

    public static final class layout {
        private layout() {}

        public static int update_common_dialog = 2131558835;
        public static int update_retry_dialog = 2131558837;
    }

    public static final class string {
        private string() {}

        public static int about_check_new_app = 2131886127;
        public static int about_is_new_client = 2131886128;
        public static int about_serve_system_business = 2131886129;
        public static int about_silent_update_find_new_version = 2131886130;
        public static int about_update_find_new_version = 2131886131;
        public static int about_update_force_process = 2131886132;
        public static int about_update_next_time_to_choice = 2131886133;
        public static int about_update_now = 2131886134;
        public static int alipay_download = 2131886149;
        public static int alipay_downloading_new_app = 2131886150;
        public static int alipay_wallet = 2131886154;
        public static int client_update_desc = 2131886253;
        public static int exit_wallet = 2131886318;
        public static int openplatform_exdownload = 2131887041;
        public static int openplatform_exdownload_finished = 2131887042;
        public static int openplatform_exdownload_percent_title = 2131887043;
        public static int openplatform_exdownloadservice_fail = 2131887044;
        public static int openplatform_exdownloadservice_no = 2131887045;
        public static int openplatform_exdownloadservice_quit = 2131887046;
        public static int openplatform_exdownloadservice_yes = 2131887047;
        public static int retry_download = 2131887088;
        public static int retry_download_title = 2131887089;
        public static int silent_update_default_desc = 2131887140;
        public static int silent_update_find_new_version = 2131887141;
        public static int silent_update_install = 2131887142;
        public static int silent_update_next_time = 2131887143;
        public static int update_cancel = 2131887235;
        public static int update_fail_retry = 2131887236;
        public static int update_fail_retry_title = 2131887237;
        public static int upgrade_download_failed = 2131887239;
    }

    public static final class style {
        private style() {}

        public static int mp_aliupgrade_text_light_gray_20 = 2131952886;
        public static int mp_aliupgrade_updateCommonDialogTheme = 2131952887;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] mp_aliupgrade_emojiAttr = { 2130969775, 2130969776, 2130969777, 2130969778,
                2130969779 };
        public static int mp_aliupgrade_emojiAttr_mp_aliupgrade_dynamicTextSize = 0;
        public static int mp_aliupgrade_emojiAttr_mp_aliupgrade_emojiMaxRenderLength = 1;
        public static int mp_aliupgrade_emojiAttr_mp_aliupgrade_emojiSize = 2;
        public static int mp_aliupgrade_emojiAttr_mp_aliupgrade_supportEmoji = 3;
        public static int mp_aliupgrade_emojiAttr_mp_aliupgrade_supportEmotion = 4;
    }
}
