/*
 * Builds a layer that stacks the ad image, a coloured text button and a close line with its close
 * button in one centred column. The image gets the configured content size, with the text height
 * taken off the height. Tapping the text runs the ad action, and tapping the close button closes
 * the layer. Loading starts only after every view has been added.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpUiResourceIds;

/**
 * 退出浮窗
 */
public class BtnLayer extends AbstractLayer {

	private final int RADIUS_DP = 7;

	/**
	 * GradientDrawable corner radii as x/y pairs for top-left, top-right, bottom-right and
	 * bottom-left. initRadius fills indices 4–7, so only the two bottom corners are rounded.
	 */
	private float[] rids = {0, 0, 0, 0, 0, 0, 0, 0};

	public BtnLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
		super(ctx, spaceInfo, spaceObjectInfo);
		initRadius(ctx);
		initView();
	}

	/**
	 * 初始化圆角
	 * @param ctx
	 */
	private void initRadius(Context ctx) {
		// 7dp converted to pixels; for example, at density 3 this gives 21px for both the x and y
		// radius.
		float radius = DensityUtil.dip2px(ctx, RADIUS_DP);
		rids[4] = radius;
		rids[5] = radius;
		rids[6] = radius;
		rids[7] = radius;
	}

	/**
	 * 初始化根容器
	 */
	private void initView() {
		//除去按钮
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
		int limitWidth = ContentSizeApi.size(ctx, ContentSizeApi.API.width());
		// Reserves TEXT_HEIGHT for the button from the configured height. With the default 316
		// this leaves 263, then converted by the configured mode.
		int limitHeight = ContentSizeApi.size(ctx, ContentSizeApi.API.height() - TEXT_HEIGHT);

		LinearLayout.LayoutParams contentImageParam = new LinearLayout.LayoutParams(limitWidth, limitHeight);
		contentImageParam.gravity = Gravity.CENTER_HORIZONTAL;

		//文案
		textView = new TextView(ctx);
		// Button text fallback order: the object's content, then bizExtInfo "LAYER_BUTTON_TEXT",
		// then the bundled resource string.
		String content = spaceObjectInfo.content;
		if (TextUtils.isEmpty(content)) {
			if (spaceObjectInfo.bizExtInfo != null) {
				content = spaceObjectInfo.bizExtInfo.get("LAYER_BUTTON_TEXT");
			}
		}
		if (TextUtils.isEmpty(content)) {
			content = getResources().getString(CdpUiResourceIds.string.mcdp_detail_info);
		}
		textView.setText(content);
		// TextView treats this size as sp.
		textView.setTextSize(19);
		LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ctx, TEXT_HEIGHT));
		textView.setGravity(Gravity.CENTER);

		int textColor = Color.parseColor("#562020");
		// Color.parseColor throws on a malformed string. The empty catch then keeps the default
		// colour instead of failing layout.
		try {
			if (!TextUtils.isEmpty(spaceObjectInfo.textColor)) {
				textColor = Color.parseColor(spaceObjectInfo.textColor);
			}
		} catch (Exception e) {
		}
		textView.setTextColor(textColor);
		int bgColor = Color.parseColor("#FFC82F");
		try {
			if (!TextUtils.isEmpty(spaceObjectInfo.bgColor)) {
				bgColor = Color.parseColor(spaceObjectInfo.bgColor);
			}
		} catch (Exception e) {
		}

		GradientDrawable shape = new GradientDrawable();
		shape.setColor(bgColor);
		shape.setCornerRadii(rids);
		textView.setBackground(shape);

		// Child order fixes the visual stack: image on top, text button below it, then the close
		// group.
		centerContainer.addView(contentView, contentImageParam);
		centerContainer.addView(textView, textViewParam);

		closeContainer.addView(closeLine, closeLineParam);
		closeContainer.addView(closeBtn, closeBtnParam);
		centerContainer.addView(closeContainer, closeContainerParam);
		addView(centerContainer, centerContainerParam);

		setClickClose(closeBtn);
		// In this layer the text button, not the image, carries the jump action.
		setClickJump(textView);
		setAccessibility();
		// Runs last, so the views are in place before the load callback can call show().
		loadRes(limitWidth, limitHeight);
	}

}
