/*
 * Supplies the ad content size limits from the application's manifest meta-data, read once and
 * cached in this single-instance enum. width() and height() return the configured values,
 * defaulting to 253 by 316. size() turns a value into pixels with dip2px, unless the
 * "com.mpaas.cdp.space.dpmode" entry is "px", in which case the value is used as-is. The limit
 * methods combine the two to give pixel bounds for layers.
 */
package com.mpaas.cdp.ui.layer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.api.MCdpApi;

public enum ContentSizeApi {

	API;

	private static final String PX = "px";
	private static final String DP = "dp";
	/**
	 * 默认图片大小
	 */
	public static final int IMG_WIDTH = 253;
	public static final int IMG_HEIGHT = 316;



	/**
	 * Lazy caches: null means the manifest has not been read yet; after the first call the value
	 * stays fixed.
	 */
	private Integer defaultHeight = null;
	private Integer defaultWidth = null;
	private String mode = null;

	public final int height() {
		if (null == defaultHeight) {
			defaultHeight = contentHeight();
		}
		return defaultHeight;
	}

	public final float heightLimit() {
		// Pixel limit for the configured height. For example, in dp mode at density 2 the default
		// 316 gives 632.
		return size(height()) * 1.0f;
	}

	public final int width() {
		if (null == defaultWidth) {
			defaultWidth = contentWidth();
		}
		return defaultWidth;
	}

	public final float widthLimit() {
		return size(width()) * 1.0f;
	}

	public static int size(double dpSize) {
		return size(content(), dpSize);
	}

	private static Context content() {
		return MCdpApi.API.api().getApplicationContext();
	}

	/**
	 * Returns null when the package lookup fails, and callers then use the built-in defaults.
	 */
	private Bundle metaInfo() {
		Context context = content();
		Bundle bundle = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			bundle = appInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bundle;
	}


	/**
	 * In dp mode, dpSize is cut to an int before conversion, so 252.9 is converted as 252. In px
	 * mode it is only cast.
	 */
	public static int size(Context context, double dpSize) {
		if (TextUtils.equals(API.mode(), PX)) {
			return (int) dpSize;
		} else {
			return DensityUtil.dip2px(context, (int) dpSize);
		}
	}

	private int contentHeight() {
		Bundle bundle = metaInfo();
		if (null != bundle) {
			// getInt returns IMG_HEIGHT when the key is absent.
			return bundle.getInt("com.mpaas.cdp.space.height", IMG_HEIGHT);
		} else {
			return IMG_HEIGHT;
		}
	}

	private String contentPx() {
		Bundle bundle = metaInfo();
		if (null != bundle) {
			return bundle.getString("com.mpaas.cdp.space.dpmode", DP);
		} else {
			return DP;
		}
	}

	private int contentWidth() {
		Bundle bundle = metaInfo();
		if (null != bundle) {
			return bundle.getInt("com.mpaas.cdp.space.width", IMG_WIDTH);
		} else {
			return IMG_WIDTH;
		}
	}

	private String mode() {
		// The mode string is cached once read; the manifest default is "dp".
		if (TextUtils.isEmpty(mode)) {
			mode = contentPx();
		}
		return mode;
	}


}
