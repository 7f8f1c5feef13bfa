/*
 * Holds integer resource identifiers as static fields in eight nested holder classes: animations,
 * colors, dimensions, drawables, view ids, layouts, strings and styles. Every value in one nested
 * class shares the same upper sixteen bits, and no two classes share that prefix, so the class a
 * caller names decides which kind of resource it gets. This matters because several names appear
 * in more than one class. None of the types can be instantiated, and nothing here computes
 * anything; the only state is the fields, which are static and not final, so any reassignment is
 * seen by every later reader.
 */
package com.alipay.mobile.beephoto;

/**
 * Final so the holder cannot be subclassed. The nested classes are static, so callers reach a
 * value through the class name alone, as in R_2.layout.photo_grid, without any instance of the
 * outer class.
 */
public final class R_2 {
    /**
     * The private constructor is the only constructor, so no code outside this class can create an
     * R_2 object; the class exists only as a namespace for the nested holders.
     */
    private R_2() { }

    /**
     * Animation identifiers, all with the prefix 0x7f01. As in every group here, the values run in
     * ascending order as listed but are not contiguous. For example, fade_out is 0x7f010028 and
     * the next entry, pb_default, is 0x7f010045, so code must not step from one entry to the next
     * by adding one.
     */
    public static final class anim {
        /**
         * Each nested holder repeats this private no-argument constructor so it too cannot be
         * instantiated; only its static fields are meant to be read.
         */
        private anim() {}
        /**
         * The fields are static but not final, so they are not constant expressions. They cannot
         * serve as case labels in a switch statement, and each read fetches the field's current
         * value. If any code assigns one, every later reader sees the new number.
         */
        public static int effect_select_pop_down = 0x7f010025;
        /**
         * This value is exactly one above effect_select_pop_down, 0x7f010026 against 0x7f010025,
         * and the two names differ only in their last word. Even so, a paired lookup should name
         * each field rather than derive one from the other.
         */
        public static int effect_select_pop_up = 0x7f010026;
        public static int fade_in = 0x7f010027;
        public static int fade_out = 0x7f010028;
        /**
         * This entry starts a gap in the anim sequence, jumping from 0x28 in the low bits to 0x45,
         * a difference of twenty-nine. The listed ids are not a dense range that could be iterated
         * or used as array indexes.
         */
        public static int pb_default = 0x7f010045;
        public static int record_count_down_bar = 0x7f010046;
        public static int slide_down = 0x7f010048;
        public static int slide_up = 0x7f01004f;
    }

    /**
     * Color identifiers with the prefix 0x7f06. The seven entries span 0x7f06009e to 0x7f06044e,
     * so a value in this group only has to be matched exactly, not bounded by a small range.
     */
    public static final class color {
        private color() {}
        public static int colorWhite = 0x7f06009e;
        public static int custom_text_color = 0x7f0600b2;
        /**
         * The field name is used exactly as spelled; any reference elsewhere must match this
         * spelling, or the lookup fails to compile rather than falling back to a similar name.
         */
        public static int custon_text_backgroud = 0x7f0600b3;
        /**
         * photo_background and photo_foreground_pressed sit next to each other, at 0x7f0603f4 and
         * 0x7f0603f5. The same is true of the two titlebar entries further down, at 0x44d and
         * 0x44e.
         */
        public static int photo_background = 0x7f0603f4;
        public static int photo_foreground_pressed = 0x7f0603f5;
        public static int titlebar_btn_press = 0x7f06044d;
        public static int titlebar_btn_trans = 0x7f06044e;
    }

    /**
     * Dimension identifiers with the prefix 0x7f07. Shifting any value here right by sixteen bits
     * gives 0x7f07; for example, 0x7f0700a1 >>> 16 is 0x7f07. That is what separates these from
     * the color ids just above, whose values carry 0x7f06.
     */
    public static final class dimen {
        private dimen() {}
        public static int albumitem_height = 0x7f0700a1;
        public static int custom_text_size = 0x7f0700fb;
        public static int di_font_video_edit_hint = 0x7f070139;
        public static int di_video_cut_progress_line_width = 0x7f070140;
        public static int di_video_list_margin = 0x7f070141;
        public static int dot_width = 0x7f070147;
        /**
         * The horizontal and vertical spacing ids are consecutive, at 0x7f070550 and 0x7f070551,
         * but each is still a separate field. Changing one name leaves the other untouched.
         */
        public static int sticky_item_horizontalSpacing = 0x7f070550;
        public static int sticky_item_verticalSpacing = 0x7f070551;
        /**
         * The last dimen entry, 0x7f07059b, is also the largest in the group, in keeping with the
         * ascending order every holder class follows.
         */
        public static int video_pregress_radius = 0x7f07059b;
    }

    /**
     * Drawable identifiers with the prefix 0x7f08; at eighty entries this is the second-largest
     * holder after id. Many images come in normal, pressed and selector triples with adjacent
     * values, so a caller choosing the state-switching version must name the selector field
     * explicitly.
     */
    public static final class drawable {
        private drawable() {}
        public static int album_item_bg = 0x7f080088;
        public static int album_selected = 0x7f08008a;
        /**
         * The collect triple runs normal, pressed, selector as 0x10e, 0x10f, 0x110 in the low
         * bits. The delete, save and share triples that follow continue without gaps up to 0x119,
         * so twelve adjacent values cover four icons in three states.
         */
        public static int bottom_collect_normal = 0x7f08010e;
        public static int bottom_collect_pressed = 0x7f08010f;
        public static int bottom_collect_selector = 0x7f080110;
        public static int bottom_delete_normal = 0x7f080111;
        public static int bottom_delete_pressed = 0x7f080112;
        public static int bottom_delete_selector = 0x7f080113;
        public static int bottom_save_normal = 0x7f080114;
        public static int bottom_save_pressed = 0x7f080115;
        public static int bottom_save_selector = 0x7f080116;
        public static int bottom_share_normal = 0x7f080117;
        public static int bottom_share_pressed = 0x7f080118;
        public static int bottom_share_selector = 0x7f080119;
        public static int btn_blue_selector = 0x7f08011c;
        public static int btn_camera_selector = 0x7f08011d;
        public static int btn_text_selector = 0x7f08012f;
        public static int bucket_item_bg = 0x7f080130;
        public static int bucket_item_bg_normal = 0x7f080131;
        public static int bucket_item_bg_press = 0x7f080132;
        public static int bucket_triangle_normal = 0x7f080133;
        public static int bucket_triangle_pressed = 0x7f080134;
        public static int bucket_triangle_selector = 0x7f080135;
        public static int camera = 0x7f080136;
        public static int cancel_download = 0x7f080138;
        public static int dark_selector = 0x7f080163;
        public static int default_photo = 0x7f080168;
        /**
         * The dr_ entries from 0x17f to 0x183 are adjacent, but dr_media_download_entry is 0x185,
         * skipping 0x184. Adjacency within a name family is therefore not guaranteed.
         */
        public static int dr_audio_seek_bar = 0x7f08017f;
        public static int dr_col_bfbfbf = 0x7f080180;
        public static int dr_col_ffffff = 0x7f080181;
        public static int dr_compress_video_bg = 0x7f080182;
        public static int dr_histroy_media_entry = 0x7f080183;
        public static int dr_media_download_entry = 0x7f080185;
        public static int edit_btn_bg = 0x7f08019f;
        /**
         * The name edit_icon also appears in the id holder, as 0x7f0a01f1. The drawable version
         * here is 0x7f0801a0, so R_2.drawable.edit_icon and R_2.id.edit_icon are different numbers
         * and cannot stand in for each other.
         */
        public static int edit_icon = 0x7f0801a0;
        public static int eye = 0x7f0801f1;
        public static int grid_group_normal = 0x7f0801fd;
        public static int grid_group_pressed = 0x7f0801fe;
        public static int grid_group_selector = 0x7f0801ff;
        public static int ic_add_image = 0x7f0802a1;
        public static int ic_camera_normal = 0x7f0802c8;
        public static int ic_camera_pressed = 0x7f0802ca;
        public static int ic_delete_image = 0x7f0802ef;
        public static int ic_download_clicked = 0x7f0802f7;
        public static int ic_download_normal = 0x7f0802f8;
        public static int ic_grid_clicked = 0x7f0802ff;
        public static int ic_grid_normal = 0x7f080300;
        public static int ic_history_media_entry = 0x7f080304;
        public static int ic_loading_white = 0x7f08030a;
        public static int ic_refresh = 0x7f080332;
        public static int ic_seek_dot = 0x7f080336;
        public static int ic_stream_video_shadow = 0x7f080340;
        public static int ic_video_cut_window = 0x7f080352;
        public static int ic_video_cut_window_bg = 0x7f080353;
        public static int ic_video_pause = 0x7f080354;
        public static int ic_video_play = 0x7f080355;
        public static int ic_video_top_shadow = 0x7f08035d;
        public static int image_foreground_selector = 0x7f080372;
        public static int image_place_holder = 0x7f080373;
        public static int indicator_normal = 0x7f080376;
        public static int indicator_selected = 0x7f080378;
        public static int load_fail = 0x7f08038b;
        public static int more = 0x7f0803ed;
        /**
         * The origin entries run selected, selector, unselect at 0x441 to 0x443. They are followed
         * directly by pause at 0x444 and by the photo entries in the same selected, selector,
         * unselect order at 0x445 to 0x447.
         */
        public static int origin_selected = 0x7f080441;
        public static int origin_selector = 0x7f080442;
        public static int origin_unselect = 0x7f080443;
        public static int pause = 0x7f080444;
        public static int photo_selected = 0x7f080445;
        public static int photo_selector = 0x7f080446;
        public static int photo_unselect = 0x7f080447;
        public static int picture_loading = 0x7f080448;
        public static int play = 0x7f080449;
        public static int share_friends = 0x7f0804a2;
        public static int show_origin_normal = 0x7f0804a7;
        public static int show_origin_pressed = 0x7f0804a8;
        public static int show_origin_selector = 0x7f0804a9;
        public static int title_bar_btn_bg_selector = 0x7f0804d2;
        public static int video_bottom_shadow = 0x7f0804f1;
        public static int video_play = 0x7f0804f2;
        public static int video_size_bg = 0x7f0804f3;
    }

    /**
     * View identifiers with the prefix 0x7f0a. This is the largest holder, with one hundred fifty
     * fields running from 0x7f0a007f to 0x7f0a08a1. The order is strictly ascending, and it
     * follows character codes, so a capitalised name such as eVideoPlayView, at 0x1e9, comes
     * before edit_icon, at 0x1f1.
     */
    public static final class id {
        private id() {}
        /**
         * async_gif_view holds the smallest id value, 0x7f0a007f. A search over these values by
         * magnitude would find it first.
         */
        public static int async_gif_view = 0x7f0a007f;
        public static int bgView = 0x7f0a00c8;
        public static int bt_back = 0x7f0a00d8;
        public static int bt_cancel = 0x7f0a00d9;
        public static int bt_delete = 0x7f0a00da;
        public static int bt_done = 0x7f0a00db;
        public static int bt_finish = 0x7f0a00dc;
        public static int bt_rotate = 0x7f0a00de;
        public static int bt_select = 0x7f0a00df;
        public static int cameraIv = 0x7f0a0112;
        public static int cashier_top_bar = 0x7f0a0120;
        public static int cb_origin = 0x7f0a0122;
        public static int cb_select = 0x7f0a0123;
        public static int cb_select_top = 0x7f0a0124;
        public static int cb_selected = 0x7f0a0125;
        public static int container = 0x7f0a0157;
        public static int custom_img = 0x7f0a0178;
        public static int custom_text = 0x7f0a0179;
        public static int custom_video_icon = 0x7f0a017a;
        public static int custom_video_img = 0x7f0a017b;
        public static int eVideoPlayView = 0x7f0a01e9;
        /**
         * This id shares its name with drawable.edit_icon. Shifting each value right by sixteen
         * bits tells them apart: 0x7f0a01f1 gives 0x7f0a and 0x7f0801a0 gives 0x7f08.
         */
        public static int edit_icon = 0x7f0a01f1;
        public static int edit_textview = 0x7f0a01f5;
        /**
         * empty_tips is also a field of the string holder, at 0x7f1200e8. The id here, 0x7f0a01fe,
         * is a different value in a different holder.
         */
        public static int empty_tips = 0x7f0a01fe;
        public static int finishHint = 0x7f0a0252;
        public static int fl_buckets = 0x7f0a025f;
        public static int fl_need_cut_zone = 0x7f0a0262;
        public static int fl_no_need_cut_zone = 0x7f0a0263;
        public static int fl_stream_play_content = 0x7f0a0264;
        public static int fl_top_control_zone = 0x7f0a0265;
        public static int gif_download_progress = 0x7f0a029a;
        public static int gif_indicator_stub = 0x7f0a029b;
        public static int gif_stub = 0x7f0a029c;
        public static int gv_photo = 0x7f0a02dc;
        public static int ib_cancel_show = 0x7f0a03b2;
        /**
         * The five id_ entries from here are consecutive, 0x3bc through 0x3c0. They precede image1
         * at 0x3c6, so the numbering skips five values between them.
         */
        public static int id_download_play_original_video_view_holder = 0x7f0a03bc;
        public static int id_download_play_small_video_view_holder = 0x7f0a03bd;
        /**
         * id_photo_info_tag, at 0x7f0a03be, and tag_id_photo_info, at 0x7f0a0706, are separate
         * fields with separate values, even though their names use the same words.
         */
        public static int id_photo_info_tag = 0x7f0a03be;
        public static int id_stream_play_view_holder = 0x7f0a03bf;
        public static int id_video_preview_view_holder = 0x7f0a03c0;
        public static int image1 = 0x7f0a03c6;
        public static int image2 = 0x7f0a03c7;
        public static int image_couple_container = 0x7f0a03d1;
        public static int iv_album = 0x7f0a042e;
        public static int iv_bottom_play_btn = 0x7f0a043d;
        public static int iv_bucket = 0x7f0a043e;
        public static int iv_center_play_btn = 0x7f0a0440;
        public static int iv_content = 0x7f0a0448;
        public static int iv_delete = 0x7f0a044a;
        public static int iv_download_entry = 0x7f0a044e;
        public static int iv_gif_logo = 0x7f0a0453;
        public static int iv_grid = 0x7f0a0456;
        public static int iv_icon = 0x7f0a045c;
        public static int iv_indicator = 0x7f0a045e;
        public static int iv_photo = 0x7f0a0466;
        public static int iv_play_btn = 0x7f0a0468;
        public static int iv_selected = 0x7f0a046e;
        public static int iv_thumb = 0x7f0a0470;
        public static int iv_top_finish_play = 0x7f0a0471;
        public static int iv_video_cover = 0x7f0a0474;
        public static int ll_bottom_bar = 0x7f0a04c4;
        public static int ll_bottom_menu = 0x7f0a04c5;
        public static int ll_bottom_text = 0x7f0a04c6;
        public static int ll_buckets = 0x7f0a04c7;
        public static int ll_camera = 0x7f0a04c8;
        public static int ll_error_hint = 0x7f0a04cf;
        public static int ll_origin = 0x7f0a04dd;
        public static int ll_select = 0x7f0a04e0;
        public static int ll_select_original_photo = 0x7f0a04e1;
        public static int ll_video_control_zone = 0x7f0a04e5;
        public static int loading_text = 0x7f0a04e7;
        /**
         * The name loading_view also appears in the layout holder, as 0x7f0d0140. The id value
         * here is 0x7f0a04e8; passing one where the other is expected yields a different resource,
         * not an error from this class.
         */
        public static int loading_view = 0x7f0a04e8;
        public static int lv_buckets = 0x7f0a04f1;
        public static int lv_photos = 0x7f0a04f2;
        public static int lv_thumb_list = 0x7f0a04f3;
        /**
         * The seven entries from oPProgressBar to oSVideoThumb run without gaps, 0x571 to 0x577.
         * Their single-capital second letters sort before option_bar_divider, at 0x5a6, because
         * uppercase character codes are lower than lowercase ones.
         */
        public static int oPProgressBar = 0x7f0a0571;
        public static int oPStart = 0x7f0a0572;
        public static int oPVideoThumb = 0x7f0a0573;
        public static int oPVideoTime = 0x7f0a0574;
        public static int oSExtraInfo = 0x7f0a0575;
        public static int oSStart = 0x7f0a0576;
        public static int oSVideoThumb = 0x7f0a0577;
        public static int option_bar_divider = 0x7f0a05a6;
        public static int option_bt_back = 0x7f0a05a7;
        public static int oriVideoPreviewZone = 0x7f0a05ac;
        public static int pb_buffering = 0x7f0a05ca;
        public static int pb_exactly_progress = 0x7f0a05cb;
        public static int pb_loading = 0x7f0a05cc;
        public static int pb_loading_data = 0x7f0a05cd;
        public static int pb_show_origin = 0x7f0a05ce;
        public static int photoZone = 0x7f0a05d6;
        public static int photo_browse_view = 0x7f0a05d7;
        public static int photo_match_layout = 0x7f0a05d8;
        public static int pullrefreshview = 0x7f0a05ff;
        public static int rl_bottom_bar = 0x7f0a064d;
        public static int rl_option_bar = 0x7f0a0653;
        public static int rl_photo = 0x7f0a0654;
        public static int rl_select = 0x7f0a0658;
        public static int rl_select_bar = 0x7f0a0659;
        public static int rl_show_origin = 0x7f0a065a;
        public static int rl_top_bar = 0x7f0a065b;
        /**
         * sProgressBar and sStart, at 0x66a and 0x66b, sort ahead of sb_progress_control, at
         * 0x670, for the same character-code reason.
         */
        public static int sProgressBar = 0x7f0a066a;
        public static int sStart = 0x7f0a066b;
        public static int sb_progress_control = 0x7f0a0670;
        public static int single_image = 0x7f0a06b7;
        public static int smallVideoZone = 0x7f0a06bc;
        public static int tag_id_photo_info = 0x7f0a0706;
        public static int tips = 0x7f0a073e;
        /**
         * title_bar is also a field of the string holder, at 0x7f120473. The id here, 0x7f0a0749,
         * and that string are not interchangeable.
         */
        public static int title_bar = 0x7f0a0749;
        public static int tv_album_count = 0x7f0a07ad;
        public static int tv_album_name = 0x7f0a07ae;
        public static int tv_bucket = 0x7f0a07c1;
        public static int tv_compress_progress = 0x7f0a07c9;
        public static int tv_cover = 0x7f0a07d4;
        public static int tv_divider = 0x7f0a07da;
        public static int tv_edit = 0x7f0a07dd;
        public static int tv_edit_hint = 0x7f0a07de;
        public static int tv_edit_need = 0x7f0a07df;
        public static int tv_edit_no_need = 0x7f0a07e0;
        public static int tv_edit_photo = 0x7f0a07e1;
        public static int tv_error_hint = 0x7f0a07e6;
        public static int tv_gif_size = 0x7f0a07eb;
        public static int tv_index = 0x7f0a07f2;
        public static int tv_left = 0x7f0a07f8;
        public static int tv_mobile_network_hint = 0x7f0a0800;
        public static int tv_no_photo = 0x7f0a080d;
        public static int tv_origin = 0x7f0a0810;
        public static int tv_preview = 0x7f0a081a;
        public static int tv_right = 0x7f0a0820;
        public static int tv_select = 0x7f0a0823;
        public static int tv_text_divider = 0x7f0a083d;
        public static int tv_text_indicator = 0x7f0a083e;
        public static int tv_time_indicator = 0x7f0a0840;
        public static int tv_timetext = 0x7f0a0841;
        public static int tv_title = 0x7f0a0844;
        public static int tv_video_duration = 0x7f0a0851;
        public static int tv_video_played_time = 0x7f0a0852;
        public static int v_compress_progress = 0x7f0a0876;
        public static int v_place_holder = 0x7f0a0879;
        public static int v_pull_back = 0x7f0a087a;
        public static int v_sight_play = 0x7f0a087b;
        /**
         * videoPlayView, at 0x87c, and videoTimeTv, at 0x87f, come before video_cut_view, at
         * 0x881, because an uppercase letter's code is below that of the underscore.
         */
        public static int videoPlayView = 0x7f0a087c;
        public static int videoTimeTv = 0x7f0a087f;
        public static int video_cut_view = 0x7f0a0881;
        public static int video_play_view = 0x7f0a0883;
        public static int viewstub_edit = 0x7f0a0891;
        public static int vp_base_app = 0x7f0a089e;
        public static int vs_video_download_play_zone = 0x7f0a089f;
        public static int vs_video_stream_play_zone = 0x7f0a08a0;
        /**
         * The last id entry, vwv_video_window, at 0x7f0a08a1, is the highest value in the group,
         * closing a span of 0x822 positions of which only one hundred fifty are named.
         */
        public static int vwv_video_window = 0x7f0a08a1;
    }

    /**
     * Layout identifiers with the prefix 0x7f0d, ascending from 0x7f0d0040 to 0x7f0d01d7 across
     * thirty-one fields.
     */
    public static final class layout {
        private layout() {}
        public static int activity_list_browse_photo = 0x7f0d0040;
        public static int activity_photo_edit = 0x7f0d0050;
        public static int activity_photo_preview = 0x7f0d0051;
        public static int activity_photo_select = 0x7f0d0052;
        public static int activity_remote_photo_grid = 0x7f0d0056;
        public static int activity_video_preview = 0x7f0d005b;
        public static int activity_video_preview_edit = 0x7f0d005c;
        public static int album_item = 0x7f0d0064;
        public static int dialog_video_compress_progress = 0x7f0d00d4;
        public static int item_photo = 0x7f0d0130;
        public static int layout_photo_grid_match = 0x7f0d013d;
        /**
         * This loading_view is 0x7f0d0140, distinct from the id of the same name, 0x7f0a04e8. The
         * upper sixteen bits, 0x7f0d here and 0x7f0a there, place each in its own holder.
         */
        public static int loading_view = 0x7f0d0140;
        /**
         * The five entries from photo_bottom_menu_item to photo_preview are consecutive, 0x199 to
         * 0x19d. The next value, remote_photo_grid at 0x1a5, leaves a gap of seven.
         */
        public static int photo_bottom_menu_item = 0x7f0d0199;
        public static int photo_browse = 0x7f0d019a;
        public static int photo_grid = 0x7f0d019b;
        public static int photo_less_than_two_layout = 0x7f0d019c;
        public static int photo_preview = 0x7f0d019d;
        public static int remote_photo_grid = 0x7f0d01a5;
        public static int view_bottom_add = 0x7f0d01b9;
        public static int view_custom_image_text = 0x7f0d01c0;
        public static int view_custom_image_video = 0x7f0d01c1;
        public static int view_custom_title_bar = 0x7f0d01c2;
        public static int view_edit_button = 0x7f0d01c3;
        public static int view_enhanced_video_play_view = 0x7f0d01c7;
        public static int view_gif_image = 0x7f0d01ca;
        public static int view_gif_indicator = 0x7f0d01cb;
        public static int view_ori_video_select_preview = 0x7f0d01ce;
        public static int view_video_cut_wrap = 0x7f0d01d4;
        public static int view_video_download_play = 0x7f0d01d5;
        public static int view_video_stream_play = 0x7f0d01d6;
        public static int view_video_thumb_item = 0x7f0d01d7;
    }

    /**
     * String identifiers with the prefix 0x7f12; one hundred nineteen fields span 0x7f12003c to
     * 0x7f1204a3 in ascending order. Several names, such as empty_tips and title_bar, also occur
     * in the id holder, so the holder name must always be written out.
     */
    public static final class string {
        private string() {}
        public static int add_by_take_photo = 0x7f12003c;
        public static int add_image = 0x7f120040;
        public static int add_photo = 0x7f120041;
        public static int all_bucket = 0x7f12004b;
        public static int all_bucket_with_video = 0x7f12004c;
        public static int app_name = 0x7f120079;
        public static int back = 0x7f12007e;
        public static int can_not_save_video = 0x7f12009b;
        public static int cancel = 0x7f12009c;
        public static int checkbox_selected = 0x7f1200a6;
        public static int checkbox_unSelected = 0x7f1200a7;
        public static int confirm = 0x7f1200ba;
        public static int confirm_delete = 0x7f1200bb;
        public static int current_limit = 0x7f1200bf;
        public static int decode_gif_error = 0x7f1200c3;
        public static int default_save_menu_title = 0x7f1200c6;
        public static int delete = 0x7f1200c7;
        public static int doodle = 0x7f1200d2;
        public static int download_fail = 0x7f1200d6;
        public static int download_failed_try_again_later = 0x7f1200d9;
        /**
         * The field name is kept exactly as spelled, since any reference must use the same
         * characters to compile.
         */
        public static int duraion = 0x7f1200e6;
        public static int edit = 0x7f1200e7;
        public static int empty_tips = 0x7f1200e8;
        public static int file_not_exist = 0x7f12012a;
        public static int finish = 0x7f12012f;
        public static int finished = 0x7f120131;
        public static int folder = 0x7f120137;
        public static int gif_decode_failed = 0x7f12013d;
        public static int gif_indicator = 0x7f12013e;
        public static int gif_invalid = 0x7f12013f;
        public static int gif_resolution_too_large = 0x7f120140;
        public static int gif_resolution_too_large_to_display = 0x7f120141;
        public static int gif_size_prefix = 0x7f120142;
        public static int gif_size_too_large = 0x7f120143;
        public static int gif_size_too_large_to_display = 0x7f120144;
        /**
         * The h5_ entries, starting at 0x1de, all sort before the h5p_ entries, starting at 0x20f,
         * because an underscore's character code is lower than that of the letter p.
         */
        public static int h5_photo_address_suffix_not_support = 0x7f1201de;
        public static int h5_photo_image_info_download_err = 0x7f1201df;
        public static int h5_photo_image_info_fetch_err = 0x7f1201e0;
        public static int h5_photo_second = 0x7f1201e1;
        public static int h5_save_image_failed = 0x7f1201e8;
        public static int h5_save_image_to = 0x7f1201e9;
        public static int h5_save_video_failed = 0x7f1201ec;
        public static int h5_save_video_loading = 0x7f1201ed;
        public static int h5_save_video_to = 0x7f1201ee;
        public static int h5_save_video_to_phone = 0x7f1201ef;
        public static int h5p_record_video = 0x7f12020f;
        public static int h5p_select_photo_from_album = 0x7f120210;
        public static int h5p_select_video_from_album = 0x7f120211;
        public static int h5p_take_picture = 0x7f120212;
        public static int i_know = 0x7f12021c;
        public static int image_click_preview = 0x7f1202a8;
        public static int loading = 0x7f1202ea;
        public static int max_message = 0x7f120323;
        public static int max_message_with_video = 0x7f120324;
        public static int media_image = 0x7f12032a;
        public static int media_video = 0x7f12032b;
        public static int month = 0x7f12034d;
        public static int network_error = 0x7f12039e;
        public static int no_camera_permission = 0x7f1203a0;
        public static int no_photo = 0x7f1203a3;
        public static int no_suitable_video_player_hint = 0x7f1203a5;
        public static int origin_photo = 0x7f1203c8;
        public static int permisson_rationale = 0x7f1203d0;
        public static int photo_has_saved_to = 0x7f1203d1;
        public static int preview = 0x7f1203da;
        public static int rotate = 0x7f1203f4;
        public static int save_photo_failed = 0x7f1203fb;
        public static int save_video_failed = 0x7f1203fd;
        public static int select = 0x7f120406;
        public static int select_from_alum = 0x7f120407;
        public static int select_photo_count = 0x7f120408;
        public static int send = 0x7f12040b;
        public static int sequence = 0x7f12040f;
        public static int show_origin = 0x7f120421;
        /**
         * The twenty-six str_ fields from here are consecutive, 0x431 through 0x451 apart from a
         * single skipped value, 0x434. A count of str_ entries therefore cannot be computed by
         * subtracting the first value from the last.
         */
        public static int str_cant_choose_both = 0x7f120431;
        public static int str_compress_progress_pattern = 0x7f120432;
        public static int str_default_choose_img = 0x7f120433;
        public static int str_down_photo = 0x7f120435;
        public static int str_edit = 0x7f120436;
        public static int str_edit_video = 0x7f120437;
        public static int str_edit_video_hint = 0x7f120438;
        public static int str_error_file_io = 0x7f120439;
        public static int str_exit = 0x7f12043a;
        public static int str_failed_network_error = 0x7f12043b;
        public static int str_failed_other_reason = 0x7f12043c;
        public static int str_gif_download_failed = 0x7f12043d;
        public static int str_gif_pixcel_too_large = 0x7f12043e;
        public static int str_gif_size_too_large = 0x7f12043f;
        public static int str_history_pic = 0x7f120440;
        public static int str_invalid_file_type = 0x7f120441;
        public static int str_invalid_save_folder = 0x7f120442;
        public static int str_invalid_source_data = 0x7f120443;
        public static int str_media_time_pattern = 0x7f120444;
        public static int str_photo_desc = 0x7f120445;
        public static int str_recognize_code_from_pic = 0x7f120446;
        public static int str_retry = 0x7f120447;
        public static int str_save_gif = 0x7f120448;
        public static int str_save_to_album = 0x7f120449;
        public static int str_start_play_video = 0x7f12044a;
        public static int str_stop_play_video = 0x7f12044b;
        public static int str_using_mobile_network = 0x7f12044c;
        public static int str_video_compressing = 0x7f12044d;
        public static int str_video_desc = 0x7f12044e;
        public static int str_video_preview = 0x7f12044f;
        public static int str_video_thumb = 0x7f120450;
        public static int str_wait_photo_download = 0x7f120451;
        public static int take_photo = 0x7f120456;
        public static int talkback_picture = 0x7f120457;
        public static int talkback_video = 0x7f120458;
        public static int this_month = 0x7f12045a;
        public static int time_pattern = 0x7f12045c;
        public static int title_bar = 0x7f120473;
        public static int touch_to_exit = 0x7f120479;
        public static int unit_pic = 0x7f120480;
        public static int video_click_preview = 0x7f120495;
        public static int video_file_expired_or_deleted = 0x7f120496;
        public static int video_has_saved_to = 0x7f120497;
        public static int video_size = 0x7f120498;
        public static int year = 0x7f1204a3;
    }

    /**
     * Style identifiers with the prefix 0x7f13. This holder has one field, the only value in the
     * class with that prefix.
     */
    public static final class style {
        private style() {}
        /**
         * The single style id, 0x7f1304f8, shifts right sixteen bits to 0x7f13, a prefix no other
         * holder here uses.
         */
        public static int mp_beephoto_sty_video_progress_seek = 0x7f1304f8;
    }

}
