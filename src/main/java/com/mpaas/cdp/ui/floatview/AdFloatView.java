/*
 * Shows a draggable floating ad on an Activity's content view, snaps it to the nearer side when it
 * is released, and reports show and click feedback. init stores the space and object, picks Lottie
 * or image content, creates the content view and starts loading it. When the load succeeds, show
 * runs on the UI thread: it sizes the view, sets up dragging, positions the view by the space's
 * location and registers it with FloatViewManager. initView throws unless the context is an
 * Activity. show returns early if a view tagged with the same space code is already in the content
 * root.
 */
package com.mpaas.cdp.ui.floatview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.substance.ILayoutContent;
import com.mpaas.cdp.ui.layer.substance.ILayoutContentLoadCallback;
import com.mpaas.cdp.ui.layer.substance.SubstanceCreator;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

public class AdFloatView extends AUFrameLayout {

    /**
     * Default side length in pixels, used when the space gives no positive height.
     */
    public static final int LOTTIE_WIDTH = 144;
    public static final int LOTTIE_HEIGHT = 144;
    int floatViewWidth;
    int floatViewHeight;

    public AdFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public AdFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AdFloatView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * TOP_PADDING is converted from dp before use, while BOTTOEM_PADDING is subtracted as raw
     * pixels when computing the lower drag border.
     */
    private static final int TOP_PADDING = 72;
    private static final int BOTTOEM_PADDING = 80;

    private SpaceInfo mSpaceInfo;
    private Context mContext;

    private SpaceObjectInfo mSpaceObjectInfo;

    private View imageView;
    private String mTraceId;
    protected AbstractLayer.ResType resType;


    private ILayoutContent mILayoutContent;

    /**
     * show calls this only after floatViewWidth and floatViewHeight are set, because the drag
     * border below depends on them.
     */
    private void initTouchMoveDetector() {
        TouchMoveDetector touchMoveDetector = new TouchMoveDetector(new TouchMoveDetector.Callback() {
            @Override
            public void onPressDown(View v, MotionEvent event) {

            }

            @Override
            public void onLongClick(View v, MotionEvent event) {

            }

            @Override
            public void onRelease(View v, MotionEvent event) {
                // 以view宽度一半的中点距离屏幕中线来判断view是在哪一侧，然后动画移动到边上
                float x = AdFloatView.this.getX() + AdFloatView.this.getWidth() / 2;
                final int phoneWidth = mContext.getResources().getDisplayMetrics().widthPixels;

                final int finalX;
                // For example, on a 1080 px screen with a 144 px view centred at 700, 700 > 540,
                // so finalX = 936; a centre at or left of 540 gives 0.
                if (x > phoneWidth / 2) {
                   finalX = phoneWidth - AdFloatView.this.getWidth();
                } else {
                    finalX = 0;
                }

                // Animates only leftMargin, from its current value to finalX over 500 ms, and
                // reapplies the layout params on each frame. The top margin stays where the drag
                // left it.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(((MarginLayoutParams) getLayoutParams()).leftMargin, finalX);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        MarginLayoutParams mg = (MarginLayoutParams) getLayoutParams();
                        mg.leftMargin = (Integer) animation.getAnimatedValue();
                        setLayoutParams(mg);
                        invalidate();
                    }
                });
                valueAnimator.setDuration(500);
                valueAnimator.start();
            }

            @Override
            public void onClick(View v) {
                onImageClick(v);
            }

            @Override
            public void onMove(View v, MotionEvent event, int dx, int dy) {

            }
        });

        Rect activityContentRect = new Rect();
        // widget在activity中得范围
        View tabView = ((Activity) mContext).findViewById(Window.ID_ANDROID_CONTENT).findViewById(android.R.id.tabs);
        ((Activity) mContext).findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(activityContentRect);
        // For example, a content bottom of 2000 with a 144 px view, 80 px padding and no tabs
        // gives a lowest top margin of 1776.
        int mMaxY = activityContentRect.bottom - floatViewHeight - BOTTOEM_PADDING -
                (tabView != null ? tabView.getHeight() : 0);

        int toppadding = DensityUtil.dip2px(mContext, TOP_PADDING);
        // The horizontal range ends at the right edge minus the view width, so the view cannot be
        // dragged past either side.
        touchMoveDetector.setBorder(activityContentRect.left, activityContentRect.right - floatViewWidth,
                toppadding, mMaxY);

        // The detector consumes every touch and reports taps through its onClick callback, so the
        // earlier click listener is removed to avoid a second click path.
        imageView.setOnClickListener(null);
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View parent = (View) v.getParent();
                // The parent passed in is this float view, whose margins the detector rewrites
                // while dragging.
                return touchMoveDetector.onTouch(v, event, parent);
            }
        });
    }

    private void initView(Map<String, Bitmap> map) {
        if (!(mContext instanceof Activity)) {
            throw new IllegalArgumentException("AdFloatView must use activity context");
        }

        mILayoutContent = SubstanceCreator.create(resType, true);
        mILayoutContent.setBitmapCache(map);


        imageView = mILayoutContent.createView(mContext, mSpaceInfo, mSpaceObjectInfo);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(v);
            }
        });

        addView(imageView);

        // Loading starts at once, but the view is attached to the Activity only when the load
        // succeeds and show runs.
        loadImage(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private void onImageClick(View v) {
        // Without an action URL, a click only logs. It runs no action and sends no AdClick
        // feedback.
        if (mSpaceObjectInfo != null && !TextUtils.isEmpty(mSpaceObjectInfo.actionUrl)) {
            AdMisc.executeAction(mSpaceInfo, mSpaceObjectInfo, mSpaceObjectInfo.actionUrl);
            AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", mSpaceInfo.spaceCode, mSpaceObjectInfo.objectId);
        }

        AdLog.d("AdFloatView clicked!" + "objectid:" + mSpaceObjectInfo.objectId);
    }

    public void init(String tracId, SpaceInfo senceInfo, SpaceObjectInfo objectInfo, Map<String, Bitmap> map) {
        mSpaceInfo = senceInfo;
        mSpaceObjectInfo = objectInfo;
        mTraceId = tracId;


        // Only a content type equal to the Lottie constant selects LOTTIE; any other value,
        // including null, selects IMAGE.
        resType = TextUtils.equals(objectInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE) ? AbstractLayer.ResType.LOTTIE : AbstractLayer.ResType.IMAGE;

        initView(map);
    }

    /**
     * When no space is held, the result is true only for a non-null argument. Otherwise it depends
     * on SpaceInfo.equals, and a null argument compares unequal under the equals contract.
     */
    public boolean isNewSpaceInfo(SpaceInfo senceInfo) {
        if (mSpaceInfo == null) {
            return senceInfo != null;
        }

        return !mSpaceInfo.equals(senceInfo);
    }

    protected void loadImage(int width, int height) {

        mILayoutContent.loadImage(width, height, imageView, mSpaceObjectInfo.getHrefUrl(), new ILayoutContentLoadCallback() {

            @Override
            public void onSuccess(AbstractLayer.ContentSize size) {
                // show adds and changes views, so it is posted to the UI thread. The reported
                // content size is not used.
                AdExecutorService.getInstance().excuteOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
            }

        });
    }

    /**
     * Sends the same AdShow feedback that show sends after attaching the view.
     */
    public void notifyHasShowed() {

        AdLog.d("layer notifyHasShowed!" + "objectid:" + mSpaceObjectInfo.objectId);
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow", mSpaceInfo.spaceCode, mSpaceObjectInfo.objectId);
    }

    void show() {
        Activity activity = (Activity) mContext;
        // If the main-activity check fails, nothing is attached, recorded or reported.
        if (!AdHelper.checkMainActivity(activity, mSpaceInfo)) {
            return;
        }
        ViewGroup activityRoot = (ViewGroup) activity.findViewById(android.R.id.content);


        //如果已经有该位置的节点，则不重复显示
        View existFloatView = activityRoot.findViewWithTag(mSpaceInfo.spaceCode);
        if (existFloatView != null) {
            return;
        }



        //打tag
        this.setTag(mSpaceInfo.spaceCode);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        floatViewHeight = mSpaceInfo.height;
        // Both dimensions come from mSpaceInfo.height, so the float view is square.
        floatViewWidth = mSpaceInfo.height;

        // 未配置大小时使用默认浮层大小
        if(floatViewHeight <= 0)  {
            floatViewHeight = LOTTIE_HEIGHT;
        }
        if(floatViewWidth <= 0)  {
            floatViewWidth = LOTTIE_WIDTH;
        }

        initTouchMoveDetector();
        // The view is added only when the content root is a FrameLayout. The recording, AdShow
        // feedback and FloatViewManager registration below still happen in either case.
        if (activityRoot instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(floatViewWidth, floatViewHeight);
            params.gravity = Gravity.NO_GRAVITY;
            // Margins come from the configured location string; see AdFloatViewLocation for the
            // mapping.
            int top = AdFloatViewLocation.locationTop(screenHeight, mSpaceInfo.location);
            params.topMargin = top;

            int left = AdFloatViewLocation.locationLeft(screenWidth, floatViewWidth, mSpaceInfo.location);
            params.leftMargin = left;
            AdHelper.parentAddView(activityRoot, activity, mSpaceInfo, this, params);
            if (activityRoot.isDirty()) {
                activityRoot.invalidate();
            }
        }
        //记录最后一次浮层
        AdHelper.recordLastFloatViewInMainActivity(activity, this);

        //log
        AdLog.d("AdFloatView show!" + "objectid:" + mSpaceObjectInfo.objectId + ", width: " + floatViewWidth + ", height: " + floatViewHeight);
        // 上报
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow", mSpaceInfo.spaceCode, mSpaceObjectInfo.objectId);


        //添加到已展示集合
        FloatViewManager.ShowingFloatViewInfo showingFloatViewInfo = new FloatViewManager.ShowingFloatViewInfo();
        showingFloatViewInfo.spaceInfo = mSpaceInfo;
        // Keyed by space code, the same key used for the view's tag.
        FloatViewManager.addShowingInfo(mSpaceInfo.spaceCode, showingFloatViewInfo);
    }
}
