/*
 * Holds integer identifiers for a capture screen, one static nested holder class for each kind:
 * animations, colors, dimensions, drawables, view ids, layouts, strings and a style. Callers read
 * a field such as R_2.color.captureBlue directly. Nothing here computes or looks anything up, and
 * the static fields are the only state. The fields are public static int without final, so they
 * are not compile-time constants: every read fetches the current value, and any assignment made
 * elsewhere is seen by every later reader. None of the nine classes can be instantiated, because
 * each constructor is private.
 */
package com.alipay.mobile.beecapture;

/**
 * The outer class declares no fields of its own and only groups the nested holders, so every
 * identifier is reached through a nested class name such as R_2.id or R_2.string.
 */
public final class R_2 {


	/**
	 * Animation identifiers. The three values run consecutively from 2130772031 to 2130772033 in
	 * field order.
	 */
	public static final class anim {

		public static int mp_beecaptuer_effect_select_pop_up = 2130772031;
		public static int mp_beecapture_effect_select_pop_down = 2130772032;
		public static int mp_beecapture_record_count_down_bar = 2130772033;

		/**
		 * The private constructor means this holder is used only through its static fields.
		 */
		private anim() {}
	}

	/**
	 * Color identifiers, listed in ascending value order. The values have gaps, for example
	 * 2131099806 for colorWhite and 2131099828 for default_cover_color, so code must not step
	 * through them or derive one identifier from another by arithmetic.
	 */
	public static final class color {

		/**
		 * None of these fields is final, so each is read at run time rather than inlined at
		 * compile time. For the same reason it cannot be a case label in a switch statement, so
		 * dispatching on a color id needs if/else comparisons.
		 */
		public static int captureBlue = 2131099789;
		public static int colorLandscapeBarBg = 2131099798;
		public static int colorPortraitBarBg = 2131099800;
		public static int colorRecordCancel = 2131099802;
		public static int colorRecordNormal = 2131099803;
		public static int colorRed = 2131099804;
		public static int colorWhite = 2131099806;
		

		public static int default_cover_color = 2131099828;
		public static int default_drawable_color = 2131099829;
		public static int effect_package_bg = 2131099874;
		public static int et_hint_color = 2131099879;
		public static int feed_content_user_name_color = 2131099888; //用户名颜色
		public static int feed_message_left_text_delete = 2131099889; //删除按钮文字颜色
		public static int feed_message_left_text_normal = 2131099890;

		public static int feed_option_seprator = 2131099891; // 分隔线颜色
		
		public static int filter_et_bg = 2131099893;  //滤镜编辑框背景色
		public static int filter_genericbtn_color = 2131099894;
		public static int filter_selected_color = 2131099895;  //滤镜选中字体色
		public static int filter_unselected_color = 2131099896;  //滤镜未选中字体色
		public static int home_feed_name_link_pressed = 2131099935; //点击超链接后字体颜色
		public static int home_feed_text_pressed = 2131099936;
		public static int home_header_seprator_line = 2131099937;  //home界面店头下的横线颜色

		public static int item_update_bg_normal = 2131099944;
		public static int item_update_bg_pressed = 2131099945;

		public static int life_emotion_line_color = 2131099947;
		public static int life_item_text_color = 2131099948;
		public static int life_item_unknown_back_color = 2131099949;
		public static int life_item_unknown_text_color = 2131099950;
		

		public static int list_background = 2131099953;
		public static int list_divider = 2131099954;
		public static int list_footer_normal = 2131099955;
		public static int list_footer_pressed = 2131099956;
		public static int list_selected = 2131099958;
		public static int live_entrance_bg = 2131099959;
		public static int option_menu_normal = 2131100653;
		public static int option_menu_pressed = 2131100654;
		public static int option_str_color = 2131100655;
		public static int option_str_pressed_color = 2131100656;
		public static int personal_text_type_bg_color = 2131100659; //标签背景
		public static int press_cover_color = 2131100665;
		public static int press_personal_text_type_bg_color = 2131100666; //点击标签背景
		public static int record_btn_inside = 2131100682;
		public static int record_console_bg = 2131100683;
		public static int send_to_activity_name = 2131100695;
		public static int send_to_activity_permissions_tip = 2131100696;
		public static int send_to_activity_tip = 2131100697;
		public static int send_to_bg = 2131100698;
		public static int seprator_line = 2131100699;
		public static int social_searchTextColor = 2131100703;
		public static int social_searchTextColorHT = 2131100704;
		public static int social_search_Blue = 2131100705;
		public static int social_search_BlueHT = 2131100706;
		
		public static int textBlack = 2131100726;
		public static int textBlack_username_shadow = 2131100727;
		public static int textColorRed = 2131100728;
		public static int text_color_grey = 2131100730;
		public static int text_color_red = 2131100731;
		public static int title_resource_alpha = 2131100748;
		public static int tl_edit_line_color = 2131100751;
		public static int tl_home_background = 2131100752;
		public static int tl_homeline_edit_color = 2131100753;
		public static int tl_life_personal_bg = 2131100754;		
		public static int tl_life_personal_list_pull_bg = 2131100755;
		public static int tl_reply_bg = 2131100756;

		/**
		 * The holder is not meant to be created; only its static ints are read.
		 */
		private color() {}
	}

	/**
	 * Dimension identifiers, again in ascending order. record_btn_diameter through ring_width run
	 * consecutively from 2131166292 to 2131166297, and target_circle_radius then jumps to
	 * 2131166547.
	 */
	public static final class dimen {
		public static int cancel_record_distance = 2131165410;
		public static int capture_console_height = 2131165411;
		public static int circle_radius = 2131165419;
		public static int di_bottom_control_height = 2131165494;
		public static int di_center_tip_height = 2131165495;
		public static int di_center_tip_margin = 2131165496;
		public static int di_landscape_left_control_panel_width = 2131165498;
		public static int di_landscape_top_control_panel_height = 2131165499;
		public static int di_portrait_extend_hint_height = 2131165500;
		public static int di_preview_action_btn_gap = 2131165501;
		public static int di_preview_action_btn_w_h = 2131165502;
		public static int di_top_control_height = 2131165503;
		public static int drawable_ring_size = 2131165512;
		public static int latest_record_margin_left = 2131165622;
		/**
		 * Together with the three record_btn_inside fields that follow, this names a dimension by
		 * identifier only; the size itself is not held here, so changing it does not involve this
		 * class.
		 */
		public static int record_btn_diameter = 2131166292;
		public static int record_btn_inside_bg = 2131166293;
		public static int record_btn_inside_corner_to = 2131166294;
		public static int record_btn_inside_rec = 2131166295;
		public static int ring_radius = 2131166296;
		public static int ring_width = 2131166297;
		public static int target_circle_radius = 2131166547;
		public static int target_ring_radius = 2131166548;
		public static int target_ring_width = 2131166549;

		/**
		 * The private constructor keeps the dimension holder non-instantiable, like its siblings.
		 */
		private dimen() {}
	}

	/**
	 * Drawable identifiers. On and off images are separate fields, for example ic_beauty_off and
	 * ic_beauty_on (2131231419 and 2131231420) or ic_flash_off and ic_flash_on (2131231485 and
	 * 2131231486). Code that toggles an icon therefore has to pick one of the two fields from its
	 * own state.
	 */
	public static final class drawable {
		
		public static int beauty_seek = 2131230911;

		public static int bg_capture_tips = 2131230926;
		public static int bg_effect = 2131230938;

		public static int capture_indicator = 2131231034;

		public static int dr_latest_record_media = 2131231108;
		public static int dr_preview_btn_bg_normal = 2131231110;
		public static int dr_preview_btn_bg_selected = 2131231111;

		public static int drawable_default = 2131231121;

		public static int ic_beauty_off = 2131231419;
		public static int ic_beauty_on = 2131231420;
		public static int ic_beauty_seek_thumb = 2131231421;
		public static int ic_camera_prepare = 2131231433;
		/**
		 * The normal and pressed capture images are adjacent values, 2131231435 and 2131231436,
		 * but they are still independent fields and should be named explicitly rather than reached
		 * by adding one.
		 */
		public static int ic_capture_normal = 2131231435;
		public static int ic_capture_pressed = 2131231436;
		public static int ic_change_camera = 2131231437;

		public static int ic_clear = 2131231460;
		public static int ic_close_panel = 2131231467;
		public static int ic_download = 2131231478;

		public static int ic_effect = 2131231481;

		public static int ic_filter = 2131231484;
		public static int ic_flash_off = 2131231485;
		public static int ic_flash_on = 2131231486;
		public static int ic_no_face = 2131231518;
		public static int ic_record_disabled = 2131231535;

		public static int ic_scan_effect = 2131231540;
		public static int ic_take_picture = 2131231556;

		public static int ic_ue_clear = 2131231562;

		public static int ic_ue_close_pannel = 2131231563;
		public static int ic_ue_i_konw = 2131231564;

		public static int ic_used = 2131231567;
		public static int ic_used_selected = 2131231568;

		public static int selector_capture_v2_btn = 2131231901;

		public static int transeparent = 2131231968;

		public static int video_tips_common_bg = 2131231988;
		public static int video_tips_waring_bg = 2131231989;

		/**
		 * The private constructor means only the static drawable ids are used.
		 */
		private drawable() {}
	}

	/**
	 * View identifiers. Unlike most holders here, field order does not strictly follow value
	 * order. title_panel is 2131363669 but comes before takeAgain at 2131363603, and tips_common
	 * at 2131363647 comes before tips at 2131363646. The position of a field therefore says
	 * nothing about its number.
	 */
	public static final class id {
		public static int bottomBar = 2131361997;
		public static int bt_latest_record_entry = 2131362013;
		public static int btnEffectSelect = 2131362023;
		public static int btnEffectSelect2 = 2131362024;
		public static int btnFilter = 2131362025;
		public static int btnRecord = 2131362029;
		public static int btn_capture = 2131362038;
		public static int cameraContainer = 2131362065;
		public static int capture_mask = 2131362074;
		public static int clear = 2131362110;
		public static int clearHint = 2131362112;
		public static int control_panel = 2131362149;
		public static int coverView = 2131362160;
		public static int effectGuide = 2131362294;
		public static int effectIKnow = 2131362295;
		public static int effectSelectView = 2131362296;
		public static int effect_list = 2131362297;

		/**
		 * 滤镜集合
		 */
		public static int filterList = 2131362380;

		/**
		 * 滤镜选择视图
		 */
		public static int filterSelectView = 2131362381;
		public static int fl_center_image_container = 2131362400;

		/**
		 * 引导页面
		 */
		public static int guideViewStub = 2131362503;

		/**
		 *	底栏隐藏提示
		 */
		public static int hideHint = 2131362677;
		public static int hidePannel = 2131362678;

		/**
		 * 底部选择栏滚动指示
		 */
		public static int indicator_capture = 2131362786;
		/**
		 * This value is one above indicator_capture (2131362787 against 2131362786). It is a
		 * separate identifier, so a view lookup with one never finds the view registered under the
		 * other.
		 */
		public static int indicator_video = 2131362787;

		/**
		 * 顶部栏返回按钮
		 */
		public static int ivBack = 2131362839;

		/**
		 * 底部美颜按钮
		 */
		public static int ivBeauty = 2131362840;
		public static int ivCameraPrepare = 2131362842;
		public static int ivChangeCamera = 2131362843;

		/**
		 * 底部下载按钮
		 */
		public static int ivDownload = 2131362847;

		/**
		 * 底部美特效按钮
		 */
		public static int ivEffect = 2131362848;

		/**
		 * 底部美滤镜按钮
		 */
		public static int ivFilter = 2131362850;
		public static int ivFlash = 2131362851;
		public static int ivHideFilterPanel = 2131362853;
		public static int ivHidePanel = 2131362854;
		public static int ivNoFace = 2131362858;

		/**
		 * 底部美特效包按钮
		 */
		public static int ivPackage = 2131362859;
		public static int iv_capture_image = 2131362879;
		public static int iv_flash = 2131362897;
		public static int iv_focus = 2131362898;
		public static int iv_guide = 2131362903;
		public static int iv_preview = 2131362921;
		public static int iv_sample = 2131362924;
		public static int iv_scan_effect = 2131362925;
		public static int llOptions = 2131362999;
		public static int ll_action_btn_zone = 2131363007;
		public static int mode_index = 2131363125;
		public static int package_list = 2131363249;

		/**
		 * 竖屏美拍活动布局
		 */
		public static int portrait_content_container = 2131363306;
		public static int previewIv = 2131363310;

		public static int progress = 2131363313;
		public static int pure_tip_panel = 2131363328;
		public static int recordProgress = 2131363343;

		public static int rl_capture_content = 2131363406;

		/**
		 * 横屏模式美拍活动布局
		 */
		public static int rl_landscape_content = 2131363408;
		public static int rl_portrait_capture_content = 2131363413;

		/**
		 * 顶部操作栏
		 */
		public static int title_panel = 2131363669;
		public static int takeAgain = 2131363603;
		public static int takePicture = 2131363604;

		/**
		 * 录制提示
		 */
		public static int tips_common = 2131363647;

		public static int tips = 2131363646;
		public static int title = 2131363650;

		public static int top_tips = 2131363686;

		/**
		 * 滤镜名
		 */
		public static int tvFilterName = 2131363720;
		public static int tvTitle = 2131363744;
		public static int tv_center_tip = 2131363778;
		public static int tv_scene = 2131363874;
		public static int tv_tips = 2131363907;
		public static int usePhoto = 2131363952;
		public static int v_full_screen_top_place_holder = 2131363959;
		public static int v_left_mask = 2131363960;

		public static int videoRecord = 2131363966;

		/**
		 * The private constructor means only the static id fields are used.
		 */
		private id() {}
	}

	/**
	 * 页面布局
	 */
	public static final class layout {

		/**
		 * This is paired by name with activity_capture_v2_landscape. Their values, 2131558437 and
		 * 2131558438, are adjacent but unrelated as far as this class goes, so the caller has to
		 * choose one of the two explicitly.
		 */
		public static int activity_capture_v2 = 2131558437;

		/**
		 * 横屏模式界面
		 */
		public static int activity_capture_v2_landscape = 2131558438;
		public static int activity_landscape_capture_preview = 2131558462;

		/**
		 * 竖屏模式美拍预览界面
		 */
		public static int activity_portait_capture_preview = 2131558483;

		/**
		 * 竖屏幕扩展信息，用来显示额外的提示文字和提示图片等
		 */
		public static int activity_portrait_capture_extend = 2131558484;

		/**
		 * Three mp_beecapture activity layouts follow consecutively, from 2131558742 to
		 * 2131558744. mp_beecapture_guide_view at 2131558745 continues the same run.
		 */
		public static int mp_beecapture_activity_capture = 2131558742;
		public static int mp_beecapture_activity_capture_for_car_insurance = 2131558743;
		public static int mp_beecapture_activity_record_preview = 2131558744;

		/**
		 * 用户引导页
		 */
		public static int mp_beecapture_guide_view = 2131558745;

		/**
		 * 录制底部动作条
		 */
		public static int view_capture_btn = 2131558843;

		/**
		 * 录制过程中中间显示的一条信息
		 */
		public static int view_center_tips = 2131558847;

		/**
		 * 转场特效下的每个特效图标
		 */
		public static int view_effect_item = 2131558852;

		/**
		 * 转场特效下的特效素材包图标
		 */
		public static int view_effect_package_item = 2131558853;

		/**
		 * 录制视频时的转场特效选择视图
		 */
		public static int view_effect_select = 2131558854;

		/**
		 * 滤镜列表中的单个滤镜
		 */
		public static int view_filter_item = 2131558856;

		/**	
		 * 录制视频时的滤镜选择视图
		 */
		public static int view_filter_select = 2131558857;

		/**
		 * 录制过程中的引导界面
		 */
		public static int view_guide = 2131558860;

		/**
		 * 录制界面的操作栏布局
		 */
		public static int view_title_bar = 2131558866;

		/**
		 *  录制界面横屏模式的操作栏布局
		 */
		public static int view_title_bar_landscape = 2131558867;

		/**
		 * The private constructor means only the static layout ids are used.
		 */
		private layout() {}
	}

	/**
	 * String identifiers. Each field holds only an int, not the text itself, so showing a message
	 * still needs a separate lookup using the identifier.
	 */
	public static final class string {

		/**
		 * 后退
		 */
		public static int back = 2131886206;

		/**
		 * 取消
		 */
		public static int cancel = 2131886236;

		/**
		 * 拍摄
		 */
		public static int capture = 2131886241;

		/**
		 * 清除水印
		 */
		public static int clear_water_mark = 2131886252;

		/**
		 * 确定
		 */
		public static int confirm = 2131886266;

		/**
		 * Four filter-name ids run consecutively from 2131886379 to 2131886382 in field order.
		 */
		public static int filter_name_heibai = 2131886379;
		public static int filter_name_rixi = 2131886380;
		public static int filter_name_tianmei = 2131886381;
		public static int filter_name_yuanpian = 2131886382;
		/**
		 * flashlight_closed (2131886389) and flashlight_opend (2131886390) form a pair. The opend
		 * spelling is the field's actual name, so callers must write it exactly as it stands.
		 */
		public static int flashlight_closed = 2131886389;

		/**
		 * 启用闪光灯
		 */
		public static int flashlight_opend = 2131886390;

		public static int latest_14day_video = 2131886815;

		/**
		 * 最近使用
		 */
		public static int latest_used = 2131886816;
		public static int loading = 2131886826;

		/**
		 * 未检测到人脸
		 */
		public static int no_face_detected = 2131887009;
		public static int open_filter_panel = 2131887036;
		public static int open_water_mark_panel = 2131887039;

		/**
		 * record_again and record_video sit next to each other at 2131887073 and 2131887074, but a
		 * caller must name the one it wants rather than step between them.
		 */
		public static int record_again = 2131887073;
		public static int record_video = 2131887074;
		public static int remove_filter_panel = 2131887084;
		public static int remove_guide = 2131887085;
		public static int remove_water_mark_panel = 2131887086;
		public static int send = 2131887115;

		/**
		 * 再加一个
		 */
		public static int str_add_one_more = 2131887152;

		/**
		 * 完成
		 */
		public static int str_done = 2131887156;

		/**
		 * 反转摄像头
		 */
		public static int switch_to_back_camera = 2131887186;
		/**
		 * This is one above switch_to_back_camera (2131887187 against 2131887186). Choosing which
		 * text to show is up to the caller.
		 */
		public static int switch_to_front_camera = 2131887187;

		public static int take_photo = 2131887190;
		public static int tips_beauty_off = 2131887206;
		public static int tips_beauty_on = 2131887207;

		/**
		 * 启动相机失败！
		 */
		public static int tips_camera_error = 2131887208;

		/**
		 * 启动相机失败，请检查相机权限设置！
		 */
		public static int tips_camera_error_default = 2131887209;

		/**
		 * 松开手指，取消录制
		 */
		public static int tips_leave_to_cancel = 2131887210;

		/**
		 * 启动录音失败，请检查麦克风权限设置！
		 */
		public static int tips_mic_error = 2131887211;

		/**
		 * 按住录制
		 */
		public static int tips_press_to_record = 2131887212;

		/**
		 * 录制时间过短
		 */
		public static int tips_record_too_short = 2131887213;

		/**
		 * 没有媒体空间，无法拍摄！
		 */
		public static int tips_sdcard_error = 2131887214;

		/**
		 * 媒体空间不足，无法拍摄！
		 */
		public static int tips_sdcard_not_enough = 2131887215;

		/**
		 * 拍摄错误
		 */
		public static int tips_take_pic_error = 2131887216;
		public static int tips_unable_to_flush = 2131887217;

		/**
		 * 手指上滑，取消录制
		 */
		public static int tips_up_to_cancel = 2131887218;

		/**
		 * 关闭美颜
		 */
		public static int turn_off_beauty = 2131887228;
		/**
		 * Values follow the alphabetical field order, so the off and on entries for the same
		 * feature are two apart. turn_off_flash is 2131887229 and turn_on_flash is 2131887231,
		 * with turn_on_beauty at 2131887230 between them.
		 */
		public static int turn_off_flash = 2131887229;
		public static int turn_on_beauty = 2131887230;
		public static int turn_on_flash = 2131887231;
		public static int use_photo = 2131887242;
		public static int video = 2131887252;
		public static int video_tips_double_click = 2131887257;

		/**
		 * The private constructor means only the static string ids are used.
		 */
		private string() {}
	}

	/**
	 * Holds a single style identifier. As with the others, it is an int that names the style
	 * rather than the style itself.
	 */
	public static final class style {

		public static int sty_capture_preview_action_btn = 2131952896;

		/**
		 * The private constructor keeps the style holder non-instantiable.
		 */
		private style() {}
	}

	/**
	 * This private constructor is the last of the nine, so none of the classes here can be created
	 * with new.
	 */
	private R_2() {}
}
