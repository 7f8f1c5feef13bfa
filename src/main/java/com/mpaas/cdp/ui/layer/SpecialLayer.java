/*
 * Builds a layer with the image at the full configured size and a close button either above or
 * below it. The bizExtInfo entry "LAYER_CLOSE_LOACTION" equal to "right" puts the button first,
 * right-aligned with a bottom margin. Any other value puts it after the image, centred with a top
 * margin. Tapping the image runs the ad action, and loading starts once the views are added.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpUiResourceIds;
import com.mpaas.cdp.util.AdLog;

/**
 * 中间透图样式
 */
public class SpecialLayer extends AbstractLayer {

	public SpecialLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
		super(ctx, spaceInfo, spaceObjectInfo);
		initView();
	}

	private void initView() {
		boolean isClosedLeft = false;
		//特殊初始化项
		if (spaceObjectInfo.bizExtInfo != null && TextUtils.equals(spaceObjectInfo.bizExtInfo.get("LAYER_CLOSE_LOACTION"), "right")) {
			isClosedLeft = true;
			AdLog.d("layer initView change ");
		}

		//关闭按钮
		closeBtn.setImageResource(CdpUiResourceIds.drawable.mcdp_native_close_btn);
		LinearLayout.LayoutParams closeBtnParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH), DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH));
		if (isClosedLeft) {
			// The margin equals the button's own 28dp size, separating the button from the image.
			closeBtnParam.bottomMargin = DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH);
			closeBtnParam.gravity = Gravity.RIGHT;
		} else {
			closeBtnParam.topMargin = DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH);
			closeBtnParam.gravity = Gravity.CENTER_HORIZONTAL;
		}

		//图片
		int limitWidth = ContentSizeApi.size(ctx, ContentSizeApi.API.width());
		// Unlike BtnLayer, no text height is taken off, so the image gets the whole configured
		// height.
		int limitHeight = ContentSizeApi.size(ctx, ContentSizeApi.API.height());
		LinearLayout.LayoutParams contentImageParam = new LinearLayout.LayoutParams(limitWidth, limitHeight);
		contentImageParam.gravity = Gravity.CENTER_HORIZONTAL;

		// Child order in the vertical container decides whether the button sits above or below the
		// image.
		if (isClosedLeft) {
			centerContainer.addView(closeBtn, closeBtnParam);
			centerContainer.addView(contentView, contentImageParam);
		} else {
			centerContainer.addView(contentView, contentImageParam);
			centerContainer.addView(closeBtn, closeBtnParam);
		}

		addView(centerContainer, centerContainerParam);

		setClickClose(closeBtn);
		setClickJump(contentView);
		setAccessibility();
		loadRes(limitWidth, limitHeight);
	}

}
