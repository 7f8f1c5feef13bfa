/*
 * Builds the plain layer: an image sized from the ad object's picture dimensions, bounded by the
 * container height and the global pixel limits. The close line and button are only added for a
 * full-location space with banner multi-style. Tapping the image runs the ad action, and loading
 * starts last with the final size. Height and width are worked out separately, then both are
 * scaled by the same ratio, so the aspect ratio is kept.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.CdpAdPosition;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpUiResourceIds;

import java.util.Map;

/**
 * 普通样式浮窗
 */
public class NormalLayer extends AbstractLayer {

	public NormalLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, Map<String, Bitmap> bitmaps) {
		super(ctx, spaceInfo, spaceObjectInfo, bitmaps);
		initView();
	}

	/**
	 * 初始化根容器
	 */
	private void initView() {
		//除去按钮后对内容物进行排列
		closeContainer = new LinearLayout(ctx);
		closeContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams closeContainerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		closeContainerParam.gravity = Gravity.CENTER_HORIZONTAL;
		//关闭按钮
		closeBtn.setImageResource(CdpUiResourceIds.drawable.mcdp_native_close_btn);
		LinearLayout.LayoutParams closeBtnParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH), DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH));
		closeBtnParam.gravity = Gravity.CENTER_HORIZONTAL;
		//关闭位置
		closeLine = new ImageView(ctx);
		closeLine.setImageResource(CdpUiResourceIds.drawable.mcdp_native_line);
		LinearLayout.LayoutParams closeLineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(ctx, CLOSE_LINE_HEIGHT));
		closeLineParam.gravity = Gravity.CENTER_HORIZONTAL;

		//图片
		int height = calculatePicHeight(spaceObjectInfo);
		int width = calculatePicWidth(spaceObjectInfo);

		// Both limit methods take the same inputs and apply the same ratio, so the final size
		// keeps the computed proportions.
		int pictureWidth = limitWidth(height, width);
		int pictureHeight = limitHeight(height, width);

		LinearLayout.LayoutParams contentImageParam = new LinearLayout.LayoutParams(pictureWidth, pictureHeight);
		// The same params object is assigned here and changed on the next line, so the centred
		// gravity still applies.
		contentView.setLayoutParams(contentImageParam);
		contentImageParam.gravity = Gravity.CENTER_HORIZONTAL;

		// Only this location and style combination gets the close line and button; for any other,
		// closeBtn gets a click handler but is not added here.
		if (TextUtils.equals(spaceInfo.location, CdpAdPosition.FULL.name())
				&& TextUtils.equals(spaceInfo.multiStyle, CdpConstant.MULTI_STYLE_BANNER)) {
			closeContainer.addView(closeLine, closeLineParam);
			closeContainer.addView(closeBtn, closeBtnParam);
			centerContainer.addView(closeContainer, closeContainerParam);
		}

		addView(centerContainer, centerContainerParam);

		setClickClose(closeBtn);
		setClickJump(contentView);
		setAccessibility();
		loadRes(pictureWidth, pictureHeight);

	}

	/**
	 * If the picture height is missing (zero or less) or taller than the container, the container
	 * height is used. For example, a 400 picture height with a 316 container gives size(316),
	 * while 200 gives size(200).
	 */
	private int calculatePicHeight(SpaceObjectInfo spaceObjectInfo) {
		int feedHeight = SpaceObjectInfo.picHeight(spaceObjectInfo);
		int contentHeight = contentHeight(spaceObjectInfo);//获取容器限制的高度
		int calculate;
		if (feedHeight > contentHeight || feedHeight <= 0) {//取容器默认取值
			calculate = contentHeight;
			calculate = ContentSizeApi.size(ctx, calculate);
		} else {
			calculate = ContentSizeApi.size(feedHeight);
		}
		return calculate;
	}

	private int calculatePicWidth(SpaceObjectInfo spaceObjectInfo) {
		int feedWidth = SpaceObjectInfo.picWidth(spaceObjectInfo);
		int contentHeight = contentHeight(spaceObjectInfo);//获取容器限制的高度
		int feedHeight = SpaceObjectInfo.picHeight(spaceObjectInfo);
		int calculate;
		// When the height was capped or the width is missing, the width follows the capped height.
		// If both dimensions are known, the ratio is kept: a 500×400 picture with a 316 container
		// gives size(395), and otherwise the configured width is used.
		if (feedHeight > contentHeight || feedWidth <= 0) {
			if (feedWidth > 0 && feedHeight > 0) {//配比放大
				calculate = ContentSizeApi.size((double) (feedWidth / (feedHeight * 1.0f) * contentHeight));
			} else {
				calculate = ContentSizeApi.size(ContentSizeApi.API.width());
			}
		} else {
			calculate = ContentSizeApi.size(feedWidth);
		}
		return calculate;
	}

	private int contentHeight(SpaceObjectInfo spaceObjectInfo) {
		// A non-positive height on the object falls back to the height in the app configuration.
		if (spaceObjectInfo.contentHeight() <= 0) {
			return ContentSizeApi.API.height();
		} else {
			return spaceObjectInfo.contentHeight();
		}

	}

	private int limitWidth(int height, int width) {
		ContentSizeApi api = ContentSizeApi.API;
		//超出限制时按比例缩放
		boolean limitSize = (height > api.heightLimit()) || (width > api.widthLimit());
		if (limitSize) {
			float heightPercent = api.heightLimit() / height;
			float widthPercent = api.widthLimit() / width;
			float percent = Math.min(heightPercent, widthPercent);
			// Compound assignment truncates the scaled float back to int pixels.
			width *= percent;
		}
		return width;
	}

	private int limitHeight(int height, int width) {
		ContentSizeApi api = ContentSizeApi.API;
		//超出限制时按比例缩放
		boolean limitSize = (height > api.heightLimit()) || (width > api.widthLimit());
		if (limitSize) {
			float heightPercent = api.heightLimit() / height;
			float widthPercent = api.widthLimit() / width;
			float percent = Math.min(heightPercent, widthPercent);
			// With the same example the height becomes 316×0.5 = 158, keeping the 2:1 shape.
			height *= percent;
		}
		return height;
	}

}
