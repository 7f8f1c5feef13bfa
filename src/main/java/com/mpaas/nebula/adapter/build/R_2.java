/*
 * Holds integer identifiers, grouped by kind into nested classes named xml, string, style, layout,
 * id, drawable, dimen and color, so that callers pass a value such as R_2.string.ok to code that
 * looks up resources by number. No class here has behavior or instance state: the outer class and
 * every nested class have only a private constructor and public static int fields. The fields are
 * mutable statics rather than constants, so each read fetches the current value at run time. Any
 * assignment to a field changes what every later reader sees.
 */
package com.mpaas.nebula.adapter.build;

/**
 * Holds no fields of its own and serves only as a namespace, so values are always reached through
 * a nested group, for example R_2.id.h5_tv_title.
 */
public final class R_2 {
    /**
     * Private and never called in this class, so no instance of the holder can be created from
     * outside.
     */
    private R_2() {
    }

    /**
     * Each group here covers its own numeric range, and the ranges do not overlap. The single xml
     * value is larger than any value in the other groups, so an ID taken from one group never
     * equals an ID from another group in this class.
     */
    public static final class xml {
        /**
         * Static but not final, so this is not a compile-time constant. Its value is read at run
         * time and is not copied into callers, it cannot be used as a switch case label, and an
         * assignment anywhere would change it for all readers.
         */
        public static int mpadapter_h5_input_num = 2132082692;

        private xml() {
        }
    }

    /**
     * Field names are in ASCII order and the values rise with them, with gaps, for example cancel
     * is 2131886236 and canceldownload is 2131886239. A value therefore cannot be worked out from
     * a field's position in the list.
     */
    public static final class string {
        public static int add_favorites_failed = 2131886141;
        public static int add_favorites_success = 2131886142;
        public static int cancel = 2131886236;
        public static int canceldownload = 2131886239;
        public static int dec_qrcode = 2131886274;
        public static int download = 2131886291;
        public static int downloadfail = 2131886305;
        public static int downloading = 2131886306;
        public static int downloadsuccess = 2131886308;
        public static int favoriteurl = 2131886377;
        public static int getcontact_failed_auth = 2131886396;
        public static int h5_app_update_data = 2131886437;
        public static int h5_biz_cannot_find_service = 2131886449;
        public static int h5_biz_cannot_save_result = 2131886450;
        public static int h5_biz_no_permission = 2131886451;
        public static int h5_biz_service_already_started = 2131886452;
        public static int h5_cancel = 2131886458;
        public static int h5_choose_album = 2131886460;
        public static int h5_download_warn = 2131886475;
        public static int h5_download_warn_not_wifi = 2131886476;
        public static int h5_download_warn_title = 2131886477;
        public static int h5_error_app_msg = 2131886481;
        public static int h5_error_getAppInfo = 2131886482;
        public static int h5_error_message = 2131886483;
        public static int h5_file_notFound = 2131886494;
        public static int h5_list_empty = 2131886502;
        public static int h5_no_right = 2131886552;
        public static int h5_no_right_invoke = 2131886553;
        public static int h5_photo = 2131886557;
        public static int h5_provider = 2131886562;
        public static int h5_shareurl = 2131886588;
        public static int h5_update_again = 2131886600;
        public static int h5_update_fail = 2131886601;
        public static int h5_update_loading = 2131886602;
        public static int h5_upload_file = 2131886603;
        public static int h5_video = 2131886605;
        public static int inputsafe = 2131886764;
        public static int invalidparam = 2131886772;
        public static int locate_failed = 2131886830;
        public static int locate_failed_auth = 2131886831;
        public static int locate_failed_gps = 2131886832;
        public static int locate_net_error = 2131886834;
        public static int locate_timeout = 2131886835;
        public static int locationmsg = 2131886838;
        public static int locationnegbtn = 2131886839;
        public static int locationposbtn = 2131886840;
        public static int logoutfail = 2131886841;
        public static int long_string_error = 2131886842;
        public static int lossparam = 2131886843;
        public static int nav_share = 2131886993;
        public static int networkbusi = 2131887007;
        public static int norightinvoke = 2131887015;
        public static int not_get_value = 2131887019;
        public static int notagreeuseloc = 2131887021;
        public static int ok = 2131887023;
        public static int ppdownload = 2131887061;
        public static int registerfail = 2131887083;
        public static int rpc_exception = 2131887093;
        public static int rpc_exception_message = 2131887094;
        public static int save_failed = 2131887096;
        public static int save_image_failed = 2131887097;
        public static int save_image_to = 2131887098;
        public static int save_to_phone = 2131887100;
        public static int send_to_contact = 2131887117;
        public static int send_to_favorites = 2131887118;
        public static int startdownload = 2131887150;
        public static int syncupfail = 2131887189;
        public static int whetherdownload = 2131887264;
        public static int wifidownload = 2131887266;

        /**
         * Private like every constructor in this class, because the group is used only through its
         * static fields.
         */
        private string() {
        }
    }

    /**
     * The two names sort next to each other and their values are adjacent, 2131952889 and
     * 2131952890.
     */
    public static final class style {
        public static int mp_nebula_adapter_TransparentNoAnimationTheme = 2131952889;
        public static int mp_nebula_adapter_h5noTitleTransBgDialogStyle = 2131952890;

        private style() {
        }
    }

    /**
     * Has two entries whose values, 2131558749 and 2131558756, are not consecutive, so neither
     * value can be derived from the other.
     */
    public static final class layout {
        public static int mp_nebula_adapter_h5_keyboard = 2131558749;
        public static int mpaas_default_title_bar = 2131558756;

        private layout() {
        }
    }

    /**
     * In each pair such as h5_bt_image (2131362548) and h5_bt_image1 (2131362549), the name ending
     * in 1 sorts directly after its partner and takes the next number.
     */
    public static final class id {
        public static int h5_bt_image = 2131362548;
        public static int h5_bt_image1 = 2131362549;
        public static int h5_bt_options = 2131362550;
        public static int h5_bt_options1 = 2131362551;
        public static int h5_bt_text = 2131362552;
        public static int h5_bt_text1 = 2131362553;
        public static int h5_h_divider_intitle = 2131362587;
        public static int h5_ll_title = 2131362598;
        public static int h5_nav_close = 2131362618;
        public static int h5_nav_options = 2131362623;
        public static int h5_nav_options1 = 2131362624;
        public static int h5_rl_title = 2131362636;
        public static int h5_rl_title_bar = 2131362637;
        public static int h5_status_bar_adjust_view = 2131362644;
        public static int h5_title_bar = 2131362652;
        public static int h5_title_bar_layout = 2131362653;
        public static int h5_tv_nav_back = 2131362656;
        public static int h5_tv_subtitle = 2131362661;
        public static int h5_tv_title = 2131362662;
        public static int h5_tv_title_img = 2131362663;
        public static int h5_v_divider = 2131362664;
        public static int keyboard_layout = 2131362938;
        public static int keyboard_view = 2131362940;
        public static int my_longclickdialog_itemtxt = 2131363165;

        private id() {
        }
    }

    /**
     * Here too the values follow name order, from default_nebulaadapter_loading_icon at 2131231079
     * up to mpadapter_iconfont_enter at 2131231737.
     */
    public static final class drawable {
        public static int default_nebulaadapter_loading_icon = 2131231079;
        public static int h5_title_bar_back_btn = 2131231331;
        public static int h5_title_bar_back_btn_press = 2131231333;
        public static int mp_nebula_adapter_h5_title_bar_back_btn_bg_selector = 2131231729;
        public static int mp_nebula_adapter_h5_title_bar_back_btn_selector = 2131231730;
        public static int mpaas_default_title_back = 2131231733;
        public static int mpaas_default_title_close = 2131231734;
        public static int mpadapter_btn_keyboard_key = 2131231735;
        public static int mpadapter_ic_ime_delete = 2131231736;
        public static int mpadapter_iconfont_enter = 2131231737;

        private drawable() {
        }
    }

    /**
     * The values jump from 2131165570 to 2131165574, so this group is not a contiguous block
     * either.
     */
    public static final class dimen {
        public static int h5_loading_back_button_width = 2131165570;
        public static int h5_loading_divider_height = 2131165574;
        public static int h5_loading_divider_width = 2131165575;
        public static int h5_loading_dot_margin = 2131165576;
        public static int h5_loading_dot_margin_center = 2131165577;
        public static int h5_loading_dot_margin_top = 2131165578;
        public static int h5_loading_dot_margin_top_new = 2131165579;
        public static int h5_loading_dot_size = 2131165580;
        public static int h5_loading_icon_margin_top = 2131165581;
        public static int h5_loading_icon_size = 2131165582;
        public static int h5_loading_title_height = 2131165583;
        public static int h5_loading_title_margin_left = 2131165584;
        public static int h5_loading_title_margin_top = 2131165585;
        public static int h5_loading_title_margin_top_new = 2131165586;
        public static int h5_loading_title_width = 2131165587;
        public static int h5_loading_titlebar_height = 2131165588;

        private dimen() {
        }
    }

    /**
     * The upper-case names come first because ASCII sorts capital letters before lower-case ones,
     * and they hold the lowest values, 2131099709 and 2131099710.
     */
    public static final class color {
        public static int H5_AU_COLOR_SEARCH_INPUT_HINT = 2131099709;
        public static int H5_AU_COLOR_SEARCH_INPUT_ICON = 2131099710;
        public static int h5_web_loading_default_bg = 2131099926;
        public static int h5_web_loading_dot_dark = 2131099927;
        public static int h5_web_loading_dot_dark_new = 2131099928;
        public static int h5_web_loading_dot_light = 2131099929;
        public static int h5_web_loading_dot_light_new = 2131099930;
        public static int h5_web_loading_text = 2131099931;
        public static int mpadapter_UIControlStateHighlighted = 2131100583;
        public static int mpadapter_black = 2131100584;
        public static int mpadapter_gray = 2131100585;

        /**
         * Closes the last group; like the others it cannot be instantiated and holds only mutable
         * static fields.
         */
        private color() {
        }
    }
}
