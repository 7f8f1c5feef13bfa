/*
 * Mirrors the library's generated R resource ids as static fields, grouped into nested classes
 * named like R's own, so UI code refers to resources through this one class. Each nested class
 * copies its values from R when it is first initialized. The fields are static but not final, so
 * they can be reassigned at runtime.
 */
package com.mpaas.cdp.ui;

import com.mpaas.cdp.R;

public final class CdpUiResourceIds {

	public static final class attr {

		/**
		 * Attribute ids; the styleable index constants below address the same attributes inside
		 * their styleable arrays.
		 */
		public static int mcdp_circleBackground = R.attr.mcdp_circleBackground;

		public static int mcdp_circlePadding = R.attr.mcdp_circlePadding;

		public static int mcdp_roundHeight = R.attr.mcdp_roundHeight;

		public static int mcdp_roundWidth = R.attr.mcdp_roundWidth;

		public static int mcdp_showRound = R.attr.mcdp_showRound;

		public static int space_code = R.attr.space_code;
	}

	public static final class color {

		/**
		 * Color resource id, copied from R.color.
		 */
		public static int mcp_banner_background = R.color.mcp_banner_background;
	}

	public static final class dimen {

		/**
		 * Dimension resource ids, read as sizes through the context's resources.
		 */
		public static int mcdp_feedinfo_container_bottomshadow_width = R.dimen.mcdp_feedinfo_container_bottomshadow_width;

		public static int mcdp_feedinfo_container_leftshadow_width = R.dimen.mcdp_feedinfo_container_leftshadow_width;

		public static int mcdp_feedinfo_container_margin = R.dimen.mcdp_feedinfo_container_margin;

		public static int mcdp_feedinfo_container_padding = R.dimen.mcdp_feedinfo_container_padding;

		public static int mcdp_feedinfo_container_topshadow_width = R.dimen.mcdp_feedinfo_container_topshadow_width;

		public static int mcdp_feedinfo_corner_bottom_margin = R.dimen.mcdp_feedinfo_corner_bottom_margin;

		public static int mcdp_feedinfo_corner_max_width = R.dimen.mcdp_feedinfo_corner_max_width;

		public static int mcdp_feedinfo_img_bottom_margin = R.dimen.mcdp_feedinfo_img_bottom_margin;

		public static int mcdp_selfdraw_line_width = R.dimen.mcdp_selfdraw_line_width;
	}

	public static final class drawable {

		/**
		 * Drawable resource ids for the ad UI.
		 */
		public static int mcdp_feed_item_background = R.drawable.mcdp_feed_item_background;

		public static int mcdp_native_close_btn = R.drawable.mcdp_native_close_btn;

		public static int mcdp_native_line = R.drawable.mcdp_native_line;

		public static int mcp_splash_round_img = R.drawable.mcp_splash_round_img;

		public static int mdefault_notice_icon = R.drawable.mdefault_notice_icon;
	}

	public static final class string {

		/**
		 * String resource ids, resolved to text through the context's resources.
		 */
		public static int app_name = R.string.app_name;

		public static int mcdp_close = R.string.mcdp_close;

		public static int mcdp_close_button = R.string.mcdp_close_button;

		public static int mcdp_detail_info = R.string.mcdp_detail_info;

		public static int mcdp_fullscreen_ad = R.string.mcdp_fullscreen_ad;

		public static int mcdp_skip = R.string.mcdp_skip;
	}

	public static final class styleable {

		/**
		 * Used together with ad_space_code in initView: obtainStyledAttributes takes this array,
		 * and getString takes the index into the result.
		 */
		public static int[] ad = R.styleable.ad;

		public static int ad_space_code = R.styleable.ad_space_code;

		/**
		 * These are indexes into the mcdp_RoundAngleImageView array, not attribute ids, so each
		 * must be used with that array.
		 */
		public static int mcdp_RoundAngleImageView_mcdp_circleBackground = R.styleable.mcdp_RoundAngleImageView_mcdp_circleBackground;

		public static int mcdp_RoundAngleImageView_mcdp_circlePadding = R.styleable.mcdp_RoundAngleImageView_mcdp_circlePadding;

		public static int mcdp_RoundAngleImageView_mcdp_roundHeight = R.styleable.mcdp_RoundAngleImageView_mcdp_roundHeight;

		public static int mcdp_RoundAngleImageView_mcdp_roundWidth = R.styleable.mcdp_RoundAngleImageView_mcdp_roundWidth;

		public static int mcdp_RoundAngleImageView_mcdp_showRound = R.styleable.mcdp_RoundAngleImageView_mcdp_showRound;

		public static int[] mcdp_RoundAngleImageView = R.styleable.mcdp_RoundAngleImageView;
	}
}
