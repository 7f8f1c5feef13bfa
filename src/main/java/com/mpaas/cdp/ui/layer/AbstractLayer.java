/*
 * Builds a full-screen dimmed overlay that shows one ad object from a space, with a close button
 * and a clickable content view. The constructor creates the shared parts: the backdrop colour, a
 * centred vertical centerContainer, closeBtn, and contentView made by the ILayoutContent picked
 * for the resource type. Subclasses then arrange these views and call loadRes. The layer only
 * joins the activity once loading succeeds: show() tags it with the space code and adds it to the
 * content root. close() later finds it by that tag and removes it, and click handlers report
 * AdShow, AdClose and AdClick feedback.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpUiResourceIds;
import com.mpaas.cdp.ui.layer.substance.ILayoutContent;
import com.mpaas.cdp.ui.layer.substance.ILayoutContentLoadCallback;
import com.mpaas.cdp.ui.layer.substance.SubstanceCreator;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

/**
 * layer 窗口
 */
public abstract class AbstractLayer extends AURelativeLayout {

	/**
	 * ARGB string: alpha c0 (192 of 255, about 75% opaque) over black, dimming the activity behind
	 * the layer.
	 */
	final String BACKGROUND_COLOR = "#c0000000";
	/**
	 * These sizes are dp values; callers convert them to pixels before building layout params.
	 */
	protected final int TEXT_HEIGHT = 53;
	protected final int CLOSE_BTN_WIDTH = 28;
	protected final int CLOSE_LINE_HEIGHT = 28;
	protected LinearLayout centerContainer;
	protected ImageView closeBtn;
	protected RelativeLayout.LayoutParams centerContainerParam;
	protected View contentView;

	protected LinearLayout closeContainer;

	protected ImageView closeLine;

	protected TextView textView;
	/**
	 * Chosen in the constructor from resType and from whether a bitmap cache was supplied; it
	 * creates contentView and later loads it.
	 */
	private ILayoutContent mILayoutContent;

	protected SpaceInfo spaceInfo;
	protected SpaceObjectInfo spaceObjectInfo;
	protected Activity ctx;
	protected ResType resType;//资源类型
	/**
	 * Stays null until the content loads successfully; the load callback fills it.
	 */
	protected ContentSize contentRealSize;

	public AbstractLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
		this(ctx, spaceInfo, spaceObjectInfo, null);
	}

	public AbstractLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, Map<String, Bitmap> bitmaps) {
		super(ctx);
		this.ctx = ctx;
		this.spaceInfo = spaceInfo;
		this.spaceObjectInfo = spaceObjectInfo;
		// Only the Lottie content type selects LOTTIE; every other contentType value gets IMAGE.
		this.resType = TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE) ? ResType.LOTTIE : ResType.IMAGE;

		setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
		centerContainer = new LinearLayout(ctx);
		centerContainer.setOrientation(LinearLayout.VERTICAL);
		centerContainerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerContainerParam.addRule(RelativeLayout.CENTER_VERTICAL);
		// A 56dp top padding shifts the centred column down within the layer.
		int l = DensityUtil.dip2px(ctx, 56);
		centerContainer.setPadding(0, l, 0, 0);
		closeBtn = new ImageView(ctx);
		// Passing whether bitmaps is non-null lets SubstanceCreator choose a variant that reads
		// from the preloaded bitmap map.
		mILayoutContent = SubstanceCreator.create(resType, bitmaps != null);
		mILayoutContent.setBitmapCache(bitmaps);
		contentView = mILayoutContent.createView(ctx, spaceInfo, spaceObjectInfo);
		// A clickable root consumes touches, so taps on the dimmed backdrop do not reach the
		// activity underneath.
		setClickable(true);
		setFocusable(true);//用于辅助功能
		setFocusableInTouchMode(true);
		AccessibilityUtil.setContentDesc(this, getResources().getString(CdpUiResourceIds.string.mcdp_fullscreen_ad));
		// Must run after centerContainer and closeBtn exist, since it reads their ids.
		lockAccessibilityFocus(); //强制设置焦点排序
	}

	/**
	 * 辅助功能，锁定焦点顺序时使用
	 */
	private void lockAccessibilityFocus() {
		// Links the root, centerContainer and closeBtn in a fixed traversal order in both
		// directions. Any error, such as these methods being absent on older platform levels, is
		// only logged, and the layer works without the ordering.
		try {
			this.setAccessibilityTraversalAfter(centerContainer.getId());
			centerContainer.setAccessibilityTraversalAfter(closeBtn.getId());
			closeBtn.setAccessibilityTraversalAfter(this.getId());

			this.setAccessibilityTraversalBefore(closeBtn.getId());
			closeBtn.setAccessibilityTraversalBefore(centerContainer.getId());
			centerContainer.setAccessibilityTraversalBefore(this.getId());
		} catch (Throwable throwable) {
			AdLog.e("lockAccessibilityFocus", throwable);
		}
	}

	/**
	 * Removes whichever view carries this space's tag from the activity's content root, which is
	 * the view that show() added. If that fails, for example because ctx was cleared on detach,
	 * the layer is made invisible instead.
	 */
	void close() {
		try {
			ViewGroup parent = (ViewGroup) ctx.findViewById(android.R.id.content);
			View view = parent.findViewWithTag(spaceInfo.spaceCode);
			if (view != null) {
				AdHelper.removeParentView(parent, view);
			}
		} catch (Exception e) {
			AdLog.e("layer close error", e);
			this.setVisibility(View.INVISIBLE);
		}
	}

	protected void loadImage(int width, int height, View view) {
		mILayoutContent.loadImage(width, height, view, spaceObjectInfo.getHrefUrl(), new ILayoutContentLoadCallback() {

			@Override
			public void onSuccess(ContentSize lottieContentSize) {
				contentRealSize = lottieContentSize;

				// show() returns false when a layer for this space is already attached or the
				// activity check fails; AdShow is reported only when the layer was actually added.
				if (!show()) {
					AdLog.w("layer had show " + spaceInfo.spaceCode);
				} else {
					AdLog.d("layer show!objectid:" + spaceObjectInfo.objectId);
					AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow", spaceInfo.spaceCode, spaceObjectInfo.objectId);
				}
			}
		});
	}

	protected void loadRes(int width, int height) {
		loadImage(width, height, contentView);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the activity reference on detach, so show() and close() cannot reach the activity
		// after that.
		ctx = null;
	}

	protected void setAccessibility() {
		if (closeBtn != null) {
			//强制单独描述，不与父视图粘连
			AccessibilityUtil.setContentDesc(closeBtn, getResources().getString(CdpUiResourceIds.string.mcdp_close));
		}
		if (contentView != null) {
			// Accessibility text for the content comes from the ad object rather than from the
			// layer's own description.
			AdMisc.setAccessibilityInfo(contentView, spaceObjectInfo);
		}
	}

	protected void setClickClose(final View view) {
		if (view == null)
			return;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				AdLog.d("layer closeBtn clicked!objectid:" + spaceObjectInfo.objectId);
				//行为反馈
				AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceInfo.spaceCode, spaceObjectInfo.objectId);
			}
		});
	}

	protected void setClickJump(final View view) {
		if (view == null)
			return;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action runs and the layer closes only when actionUrl is non-empty. The
				// AdClick feedback below is sent on every tap, even when no action runs.
				if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) {
					AdMisc.executeAction(spaceInfo, spaceObjectInfo, spaceObjectInfo.actionUrl);
					close();
				}
				AdLog.d("layer clicked!objectid:" + spaceObjectInfo.objectId);
				//行为反馈
				AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", spaceInfo.spaceCode,
						spaceObjectInfo.objectId);
			}
		});
	}

	/**
	 * Adds this layer to the activity at most once per space code. It returns true only when the
	 * view was actually added.
	 */
	boolean show() {
		if (
				!AdHelper.checkMainActivity(ctx, spaceInfo)) {
			return false;
		}

		ViewGroup parent = (ViewGroup) ctx.findViewById(android.R.id.content);
		// The space code acts as the duplicate key: an existing view with this tag means the space
		// is already on screen.
		View view = parent.findViewWithTag(spaceInfo.spaceCode);
		if (view != null) {
			return false;
		}
		// The tag must be set before adding, because close() and later show() calls find the layer
		// by it.
		this.setTag(spaceInfo.spaceCode);

		AdHelper.parentAddView(parent, ctx, spaceInfo, this, null);
		AdHelper.recordLastPopupAdInMainActivity(ctx, this);
		return true;
	}

	/**
	 * Pixel size reported by the content loader when loading succeeds.
	 */
	public static class ContentSize {

		public int width;
		public int height;
	}

	public enum ResType {

		IMAGE,//图片
		LOTTIE, //lottie
	}

}
