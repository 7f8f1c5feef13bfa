/*
 * Full-screen splash ad view: it covers the host activity with a dark scrim, shows ad content
 * built by SubstanceCreator, and places a countdown skip label near the bottom right. The
 * constructor builds the content view, then initView turns the object's behaviors into show-type
 * flags, wires the click listeners, starts the countdown and asks the content to load. Only when
 * loading succeeds does show() attach the view to the activity's content root. Closing, jumping
 * and timing out all finish the activity. When the activity was not already finishing, they also
 * report feedback and notify the ISplashCallback.
 */
package com.mpaas.cdp.ui.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpUiResourceIds;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.substance.ILayoutContent;
import com.mpaas.cdp.ui.layer.substance.ILayoutContentLoadCallback;
import com.mpaas.cdp.ui.layer.substance.SubstanceCreator;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.DeviceUtil;
import com.mpaas.cdp.util.TimeUtil;

import java.util.List;
import java.util.Map;

public class NormalSplash extends RelativeLayout {
    /**
     * Style flags are distinct bits (1, 2, 4, 8, 16, 32), so setBehaviors can OR several into one
     * int and the checks mask them out with a bitwise and.
     */
    public static final int STYLE_HIDE_NONE = 0x1;

    public static final int STYLE_HIDE_BY_CLICK_CLOSE = 2;
    /**
     * 悬停一段时间再关闭
     */
    public static final int STYLE_HIDE_AUTO = 0x4;

    public static final int STYLE_HIDE_BY_CLICK = 8;
    /**
     * 是否显示倒计时
     */
    public static final int STYLE_COUNT_DOWN = 32;
    /**
     * 是否可以跳转
     */
    public static final int STYLE_JUMP_ENABLE = 16;
    /**
     * onClose runs after a close has finished the activity. The value onJump returns decides
     * whether a tap counts as a jump, which reports AdClick and finishes the activity.
     */
    public interface ISplashCallback{
        /**  splash 关闭 */
        public void onClose(SpaceInfo spaceInfo);

        /** splash 跳转*/
        public boolean onJump(SpaceInfo spaceInfo);

    }

    private static final String COUNTDOWN_TAG = "#cdtime#";

    private ISplashCallback mSplashCallback;
    protected AbstractLayer.ContentSize contentRealSize;

    protected ImageView closeBtn;

    protected View contentView;

    private ILayoutContent mILayoutContent;

    /**
     * 容器
     */
    protected LinearLayout centerContainer;

    protected RelativeLayout.LayoutParams centerContainerParam;

    protected final int IMG_WIDTH = 253;
    protected final int IMG_HEIGHT = 316;

    protected final int TEXT_HEIGHT = 53;
    protected final int CLOSE_BTN_WIDTH = 30;
    protected final int CLOSE_LINE_HEIGHT = 28;

    /**
     * ARGB hex with alpha c0 over black, giving a mostly opaque dark scrim behind the content.
     */
    final String BACKGROUND_COLOR = "#c0000000";

    /**
     * spaceInfo
     */
    protected SpaceInfo spaceInfo;
    /**
     * spaceOjectInfo
     */
    protected SpaceObjectInfo spaceObjectInfo;
    /**
     * activity
     */
    protected Activity ctx;
    /**
     * 资源类型
     */
    protected AbstractLayer.ResType resType;

    /**
     * 有倒计时时用于展示倒计时
     */
    private TextView skipTextView;

    /**
     * Countdown length in seconds, copied from ShowType in setShowType. startTime is the
     * millisecond clock reading taken the first time the countdown runs, and stays zero until
     * then.
     */
    private int hoverTime = 0;
    private long startTime;



    public NormalSplash(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, Map<String, Bitmap> bitmap) {
        super(ctx);
        this.ctx = ctx;
        this.spaceInfo = spaceInfo;
        this.spaceObjectInfo = spaceObjectInfo;

        // Only the Lottie content type selects the animation substance; any other type, including
        // null, is treated as an image.
        this.resType = TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE) ?
                AbstractLayer.ResType.LOTTIE : AbstractLayer.ResType.IMAGE;
        setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));


        centerContainer = new LinearLayout(ctx);
        centerContainer.setOrientation(LinearLayout.VERTICAL);
        centerContainerParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        centerContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerContainerParam.addRule(RelativeLayout.CENTER_VERTICAL);
        centerContainer.setPadding(0, DensityUtil.dip2px(ctx, 58), 0,0);

        closeBtn = new ImageView(ctx);

        // The content view is created here, before initView, because initView adds it as the first
        // child so the skip label draws above it.
        mILayoutContent = SubstanceCreator.create(resType, true);
        mILayoutContent.setBitmapCache(bitmap);
        contentView = mILayoutContent.createView(ctx, spaceInfo, spaceObjectInfo);

        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        AccessibilityUtil.setContentDesc(this, getResources().getString(CdpUiResourceIds.string.mcdp_fullscreen_ad));

        lockAccessibilityFocus();
        initView();

    }

    private void initView(){

        // Behaviors must be parsed first, because setShowType, called later in this method, reads
        // the resulting flags and hover time.
        setBehaviors(spaceObjectInfo.behaviors);

        int width = DeviceInfo.getInstance(getContext()).getScreenWidth();
        int height = DeviceInfo.getInstance(getContext()).getScreenHeight();



        //******contentView******//
        LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(contentViewParams);
        contentViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(contentView, contentViewParams);


        skipTextView = createSkipTextView();
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        btnParams.rightMargin = DensityUtil.dip2px(ctx, 20);
        // Puts the label 84dp plus the navigation bar height above the screen bottom. For example,
        // a height of 2000px, 84dp = 252px at density 3, and a 126px navigation bar give a
        // topMargin of 1622px.
        btnParams.topMargin = height - DensityUtil.dip2px(ctx, 84) - DeviceUtil.getNavigationBarHeight(MCdpApi.API.api().getApplicationContext());
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(skipTextView,btnParams);


        //******setCloseView 、setJumpView******//
        setCloseView(skipTextView);
        // The whole splash is the jump target, while the skip label has its own close listener, so
        // a tap on the label closes without jumping.
        setJumpView(this);

        //******行为******//
        setShowType();
        //*****content description******//
        setAccessibility();

        // Loading comes last, and the view is attached to the window only from the load success
        // callback.
        loadRes(width, height);
    }


    private void countDownTime(){
        // With no positive hover time, the label shows just the skip text and no timer is posted,
        // so the splash stays until the user taps.
        if (hoverTime <= 0){
            AdLog.e("count less than 0");
            skipTextView.setText(getResources().getString(CdpUiResourceIds.string.mcdp_skip));
            return;
        }
        if (startTime <= 0){
            startTime = TimeUtil.currentTimeMillis();
        }
        if (startTime > 0) {
            // Elapsed time is truncated to whole seconds, so the displayed number drops by one per
            // full second; a negative remainder is clamped to zero.
            int timeUsed = (int) (TimeUtil.currentTimeMillis() - startTime)/1000;
            int hoverTime1 =  hoverTime - timeUsed;
            hoverTime1 = hoverTime1 < 0 ? 0 : hoverTime1;
            String skipContent = String.format(getContentString(),hoverTime1);
            skipTextView.setText(skipContent);
            postDelayed(countDownLoop, 1000);
        }
    }

    private Runnable countDownLoop = new Runnable() {
        @Override
        public void run() {
            // Each tick recomputes the remaining time from startTime rather than decrementing a
            // counter, so late ticks do not drift. With hoverTime 3 and 3000 ms elapsed the result
            // is 0, which stops the reposting and closes the splash.
            int timeUsed = (int) (TimeUtil.currentTimeMillis() - startTime)/1000;
            int hoverTime1 =  hoverTime - timeUsed;
            hoverTime1 = hoverTime1 < 0 ? 0 : hoverTime1;
            String skipContent = String.format(getContentString(),hoverTime1);
            skipTextView.setText(skipContent);
            if (hoverTime1 > 0){
                postDelayed(this, 1000);
            }else {
                autoCloseSplash();
            }
        }
    };


    private String getContentString(){
        // Appends a %s placeholder that String.format fills with the remaining seconds.
        return getResources().getString(CdpUiResourceIds.string.mcdp_skip)+" %s";
    }

    private void autoCloseSplash() {
        closeThisSplash();
    }

    private void closeThisSplash() {

        // If the activity is null or already finishing, nothing is reported and onClose is not
        // called, so a second close path does not report twice.
        if (!justFinishSplash()) {
            AdLog.d("justFinishSplash return false ,please check activity");
            return;
        }
        reportAd("layer closeBtn clicked!objectid:", "AdClose");

        if (mSplashCallback != null) {
            mSplashCallback.onClose(spaceInfo);
        }
    }

    private boolean justFinishSplash() {

        if (ctx == null) {
            return false;
        } else if (ctx.isFinishing()) {
            return false;
        } else {
            ctx.finish();
            return true;
        }
    }

    private void reportAd(String message, String behavior) {
        AdLog.d(message + spaceObjectInfo.objectId);
        // Feedback is keyed by space code and object id, with a behavior name such as AdClose or
        // AdClick.
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(behavior, spaceInfo.spaceCode, spaceObjectInfo.objectId);
    }

    private void setCloseView(TextView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThisSplash();
            }
        });
    }

    private boolean isCanJump(int showType) {
        return (showType & STYLE_JUMP_ENABLE) == STYLE_JUMP_ENABLE;
    }

    private TextView createSkipTextView(){
        TextView view = new TextView(getContext());
        if (!TextUtils.isEmpty(spaceObjectInfo.textColor)){
            view.setTextColor(Color.parseColor(spaceObjectInfo.textColor));
        }else {
            view.setTextColor(Color.parseColor("#000041"));
        }
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setBackgroundResource(CdpUiResourceIds.drawable.mcp_splash_round_img);
        return view;
    }

    private void setJumpView(View view) {
        if (view == null){
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an action URL, a tap on the splash acts as a plain close.
                if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) {
                    onClickJumpView();
                }
                // After a successful jump the activity is already finishing, so this close finds
                // justFinishSplash false and sends no AdClose. If onJump returned false, this
                // close finishes the activity and reports AdClose.
                closeThisSplash();
            }
        });
    }

    private void onClickJumpView() {

        // Without a callback no jump is attempted, and the close that follows in the click
        // listener still ends the splash.
        if (mSplashCallback == null){
            AdLog.d("splash call back is null ,so not jump" + spaceObjectInfo.objectId);
            return;
        }
        if (mSplashCallback.onJump(spaceInfo)) {
            reportAd("layer clicked!objectid:", "AdClick");
            justFinishSplash();
        }
    }


    /**
     * Default flags, used when setBehaviors returns early on a null or empty list.
     */
    private ShowType type = new ShowType();

    /**
     * Holds the parsed flags and the hover seconds. showType starts as STYLE_COUNT_DOWN and
     * setBehaviors only ORs bits into it, so setShowType takes the countdown branch every time.
     */
    private static class ShowType {
        //默认显示倒计时
        int showType = STYLE_COUNT_DOWN;
        int hoverTime;
    }

    /**
     * 用不同标识值表示各种行为
     * 并且设置默认展示位倒计时
     *
     * @param behaviors
     */
    private void setBehaviors(List<SpaceObjectBehavior> behaviors) {
        if (behaviors == null || behaviors.isEmpty()) {
            return;
        }

        // A fresh instance is filled and then assigned at the end, so the field is replaced only
        // once parsing is complete.
        ShowType type = new ShowType();

        for (SpaceObjectBehavior behavior : behaviors) {
            if (CdpConstant.BEHAVIOR_ALWAYS.equals(behavior.behavior)) {
                type.showType |= STYLE_HIDE_NONE;
            } else if (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equals(behavior.behavior) ||
            CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equals(behavior.behavior) ||
            CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equals(behavior.behavior)) {
                type.showType |= STYLE_HIDE_BY_CLICK_CLOSE;
            }else if ("CLOSE_AFTER_JUMP".equals(behavior.behavior)){
                type.showType |= STYLE_HIDE_BY_CLICK;
            } else if (CdpConstant.BEHAVIOR_CLOSE_AFTER_MOMENT.equals(behavior.behavior)) {
                type.showType |= STYLE_HIDE_AUTO;
                // Hover time comes from showTimes; if several moment behaviors appear, the last
                // one wins.
                type.hoverTime = behavior.showTimes;
            }
        }
        // Jump is enabled by a non-empty action URL alone, whatever the behavior entries say.
        if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) {
            type.showType |= STYLE_JUMP_ENABLE;
        }
        this.type = type;
    }


    private void setShowType(){

        if ((type.showType & STYLE_COUNT_DOWN) == STYLE_COUNT_DOWN){
            this.hoverTime = type.hoverTime;
            countDownTime();
        }else {
            skipTextView.setVisibility(GONE);
        }
    }

    protected void loadRes(int width, int height) {

        loadImage(width, height, contentView);

    }

    protected void loadImage(int width, int height, View view) {

        // The callback runs when loading finishes; only then are contentRealSize set and show
        // attempted. AdShow is reported only when this view was actually added.
        mILayoutContent.loadImage(width, height, view, spaceObjectInfo.getHrefUrl(), new ILayoutContentLoadCallback() {
            @Override
            public void onSuccess(AbstractLayer.ContentSize outContentRealSize) {
                contentRealSize = outContentRealSize;
                if(!show()) {
                    AdLog.w("layer had show " + spaceInfo.spaceCode);
                } else {
                    AdLog.d("layer show!objectid:" + spaceObjectInfo.objectId);
                    AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow", spaceInfo.spaceCode, spaceObjectInfo.objectId);
                }
            }
        });

    }


    protected void setAccessibility() {
        if (closeBtn != null) {
            AccessibilityUtil.setContentDesc(closeBtn, getResources().getString(CdpUiResourceIds.string.mcdp_close));
        }
        if (contentView != null) {
            AdMisc.setAccessibilityInfo(contentView, spaceObjectInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it cannot close the activity after the view has left the window.
        removeAllCallbacks();
    }

    private void removeAllCallbacks() {
        removeCallbacks(countDownLoop);
    }

    public ISplashCallback getSplashCallback() {
        return mSplashCallback;
    }

    public void setSplashCallback(ISplashCallback callback) {
        mSplashCallback = callback;
    }


    boolean show() {
        // AdHelper decides whether this activity may host the space; when it refuses, the view is
        // never attached.
        boolean isCanShow = AdHelper.checkMainActivity(ctx, spaceInfo);
        if (!isCanShow) {
            return false;
        }

        ViewGroup rootViewGroup = (ViewGroup) ctx.findViewById(android.R.id.content);
        // A view already in the content root tagged with the same space code means this space is
        // showing, so a second copy is not added.
        View popupLayerViewWithTag = rootViewGroup.findViewWithTag(spaceInfo.spaceCode);

        if (popupLayerViewWithTag != null) {
            return false;
        }

        // Tagging before adding lets later show calls for the same space find this view.
        this.setTag(spaceInfo.spaceCode);

        AdHelper.parentAddView(rootViewGroup, ctx, spaceInfo, this, null);
        AdHelper.recordLastPopupAdInMainActivity(ctx, this);

        return true;
    }


    /**
     * ***************lock accessibility focus*************
     *
     */
    private void lockAccessibilityFocus() {
        // Links this view, the container and the close button in a traversal-before/after cycle.
        // Any failure is only logged, so construction continues.
        try {
            setAccessibilityTraversalAfter(centerContainer.getId());
            centerContainer.setAccessibilityTraversalAfter(closeBtn.getId());
            closeBtn.setAccessibilityTraversalAfter(getId());

            setAccessibilityTraversalBefore(closeBtn.getId());
            closeBtn.setAccessibilityTraversalBefore(centerContainer.getId());
            centerContainer.setAccessibilityTraversalBefore(getId());
        } catch (Throwable e) {
            AdLog.e("lockAccessibilityFocus", e);
        }
    }
}
