/*
 * Shows a floating notice bar: an icon on the left, single-line white text, and a small self-drawn
 * button centred in a 32 dp tap area on the right. setType stores the style flags and display
 * seconds, which are read in onAttachedToWindow, so it must be called before the view is attached.
 * Attaching plays a top-down grow animation and, for STYLE_HIDE_AUTO, schedules autoHideRunnable.
 * When that runnable plays the shrink animation, the animation's end hides the bar and asks the ad
 * service for the next notice in the "CDP_NOTIFY" space. Taps are reported through
 * APAnnouncementView.UserBehaviorCallBack.
 */
package com.mpaas.cdp.ui;

import com.mpaas.cdp.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

/**
 * 全局公告
 * 
 */
public class APNotifyView extends AUFrameLayout {
    /** 收起状态颜色 */
    public static final String              COLORNORMAL            = "#801b1b11";
    /** 小公告牌默认配置 */
    public static final String            	DEFAULT_NOTIFY_SPACECODE  = "CDP_NOTIFY";
    /** 展示内容 */
    private AUTextView                     mContentView;
    /** 左侧公告icon */
    private AUImageView                    mIconView;
    /** 右侧非status状态图标 支持关闭按钮，跳转箭头 */
    private APSelfDrawIconButton        mRightBtn;
    /** 公告动态隐藏动画 */
    private ScaleAnimation                 hideAnimation;
    /** 动态显示的公告动画 */
    private ScaleAnimation                 showAnimation;
    /** 公告样式 */
    private int                            showType;
    /** 展示时长,单位秒 */
    private int                            showTimes;
    /** 点击公告事件监听的类 */
    private APAnnouncementView.UserBehaviorCallBack callBack;
    
    /**
     * 公告消失隐藏控制任务
     */
    private Runnable autoHideRunnable = new Runnable() {

        @Override
        public void run() {
            // Does nothing if the bar is already hidden, for example after the close area was
            // tapped.
            if (getVisibility() == View.VISIBLE) {
                // 仅当顶部页面为公告所在页面时播放隐藏动画，否则直接隐藏
                Activity topActivity = (Activity)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .getTopActivity().get();
                // The animation runs only when the top activity has the same class as this view's
                // context. Otherwise the bar is hidden at once, so checkHasMoreNotify, which only
                // the animation's end calls, is not run on that path.
                if(topActivity != null && topActivity.getClass().equals(getContext().getClass())){
                    startAnimation(hideAnimation);
                }else{
                    setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Inflation constructor; attrs reach initView but are not read there.
     */
    public APNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public APNotifyView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {

        // The icon is 18 dp square and sits 14 dp from the left edge.
        mIconView = new AUImageView(context);
        LayoutParams iconParams = new LayoutParams(DensityUtil.dip2px(context, 18),
            DensityUtil.dip2px(context, 18));
        iconParams.leftMargin = DensityUtil.dip2px(context, 14);
        iconParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        mIconView.setImageResource(R.drawable.mdefault_notice_icon);
        addView(mIconView, iconParams);

        mContentView = new AUTextView(context);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        // The 42 dp left margin is the icon's 14 dp offset plus its 18 dp width plus a 10 dp gap.
        // The 32 dp right margin matches the width of the right tap area, so the text ends before
        // it.
        contentParams.leftMargin = DensityUtil.dip2px(context, 42);
        contentParams.rightMargin = DensityUtil.dip2px(context, 32);
        contentParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        mContentView.setTextColor(Color.parseColor("#ffffff"));
        // The single-argument setTextSize uses sp units.
        mContentView.setTextSize(12);
        mContentView.setSingleLine(true);
        mContentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mContentView, contentParams);

        // This wrapper gives the 8 dp button a 32 dp wide, full-height tap target; the close
        // listener is attached to the wrapper, not to the button.
        FrameLayout rightLayout = new FrameLayout(context); 
        mRightBtn = new APSelfDrawIconButton(context);
        LayoutParams btnParams = new LayoutParams(DensityUtil.dip2px(context, 8),
            DensityUtil.dip2px(context, 8));
        btnParams.gravity = Gravity.CENTER;
        mRightBtn.setColor(Color.WHITE);
        rightLayout.addView(mRightBtn, btnParams);

        LayoutParams rightLayoutParams = new LayoutParams(DensityUtil.dip2px(context, 32), LayoutParams.MATCH_PARENT);
        rightLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(rightLayout, rightLayoutParams);

        ((View) mRightBtn.getParent()).setOnClickListener(new OnClickListener() {

                                                              @Override
                                                              public void onClick(View v) {
                                                                  // The bar is hidden without the shrink animation and
                                                                  // before the callback runs, and no next notice is
                                                                  // requested on this path.
                                                                  setVisibility(View.GONE);
                                                                  if (callBack != null) {
                                                                      callBack.onCloseButtonClick();
                                                                  }
                                                              }
                                                          });
        this.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // A tap on the bar body only calls onJump; the bar stays
                                        // visible.
                                        if (callBack != null) {
                                            callBack.onJump();
                                        }
                                    }
                                });
        
        // In ScaleAnimation(fromX, toX, fromY, toY), x stays at 1 and y grows from 0 to 1 over 500
        // ms. With the default pivot (0, 0) the bar unrolls from its top edge.
        showAnimation = new ScaleAnimation(1, 1, 0, 1);
        showAnimation.setDuration(500);
        // The reverse motion: y shrinks from 1 to 0 over 500 ms toward the top edge.
        hideAnimation = new ScaleAnimation(1, 1, 1, 0);
        hideAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

                                               @Override
                                               public void onAnimationStart(Animation animation) {
                                               }

                                               @Override
                                               public void onAnimationRepeat(Animation animation) {
                                               }

                                               @Override
                                               public void onAnimationEnd(Animation animation) {
                                                   // Hiding at the end of the animation keeps the bar
                                                   // from showing again at full size once the animation
                                                   // finishes.
                                                   setVisibility(View.GONE);
                                                   // 公告消失后调用hasmore来显示更多公告
                                                   checkHasMoreNotify();
                                               }
                                           });

    }

    /**
     * 检测是否存在更多公告，如果有则展示下一个公告
     */
    public void checkHasMoreNotify() {
        AdLog.d("checkHasMoreNotify");
        // The service may be absent; in that case nothing is requested.
        final CdpAdvertisementService cdpAdvertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (cdpAdvertisementService == null) {
            AdLog.w("cdpAdvertisementService == null");
            return;
        }
        // The null and false arguments are passed to the service as they are. An empty or null
        // result, or onFail, leaves the screen unchanged.
        cdpAdvertisementService.getSpaceInfoByCode(DEFAULT_NOTIFY_SPACECODE, null, false, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(final SpaceInfo spaceInfo) {
                if (spaceInfo != null 
                        && spaceInfo.spaceObjectList != null 
                        && spaceInfo.spaceObjectList.size() != 0) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the CdpAdvertisementServiceImpl implementation can show the
                            // next notice; any other implementation leaves the screen unchanged.
                            if (cdpAdvertisementService instanceof CdpAdvertisementServiceImpl) {
                                ((CdpAdvertisementServiceImpl) cdpAdvertisementService).showDynamicAdvertisement((Activity) getContext(), spaceInfo);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail() {
            }
        });
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if ((showType & APAnnouncementView.STYLE_HIDE_AUTO) == APAnnouncementView.STYLE_HIDE_AUTO) {
            // A showTimes of zero or less counts as 1 second. The delay is 500 ms shorter than the
            // display time so that the 500 ms hide animation ends on time. For example, showTimes
            // 3 posts the runnable at 2500 ms, and the bar disappears at 3000 ms.
            int rightTime = showTimes <= 0 ? 1 : showTimes;
            postDelayed(autoHideRunnable, rightTime * 1000 - 500);
        }
        // Runs on every attach, so re-adding the bar replays the grow animation.
        startAnimation(showAnimation);
    }

    /**
     * 设置背景色，正常态的颜色和按下的颜色
     * @param normal 常态的颜色
     * @param press 按下态的颜色
     */
    public void setBackgroundColor(int normal, int press) {
        // Same state list as in APAnnouncementView: the first matching entry wins, with the press
        // colour for pressed or focused states and the normal colour otherwise.
        StateListDrawable bgColor = new StateListDrawable();
        ColorDrawable nomalDrawable = new ColorDrawable(normal);
        ColorDrawable pressDrawable = new ColorDrawable(press);
        bgColor.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
            pressDrawable);
        bgColor.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused },
            pressDrawable);
        bgColor.addState(new int[] { android.R.attr.state_enabled }, nomalDrawable);
        bgColor.addState(new int[] { android.R.attr.state_focused }, pressDrawable);
        bgColor.addState(new int[] {}, nomalDrawable);
        this.setBackgroundDrawable(bgColor);
    }

    /**
     * 设置回调监听
     * 
     * @param callBack
     */
    public void setCallBack(APAnnouncementView.UserBehaviorCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 是否显示关闭按钮
     * 
     * @param visable
     */
    public void setColseBtnVisable(boolean visable) {
        // GONE hides only the 8 dp button; its 32 dp wrapper stays in place and still takes close
        // taps.
        if (visable) {
            mRightBtn.setVisibility(View.VISIBLE);
        } else {
            mRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 展示正文内容
     * 
     * @param content
     */
    public void setContent(String content) {
        mContentView.setText(content);
    }

    /**
     * 设置正文颜色
     * 
     * @param color
     */
    public void setContentColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, such as an
        // empty one.
        mContentView.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置icon
     * 
     * @param resId
     */
    public void setIcon(int resId) {
        mIconView.setImageResource(resId);
    }

    /**
     * 设置右侧非status状态图标的颜色
     * 
     * @param color
     */
    public void setRightIconColor(String color) {
        // Uses the same parsing as setContentColor, so the same input rule applies.
        mRightBtn.setColor(Color.parseColor(color));
    }

    /**
     * 设置公告的显示类型
     * 展示时长 ，单位秒，在STYLE_HIDE_AUTO时有效
     * @param type
     */
    public void setType(int type,int times) {
        // 显示关闭按钮
        setColseBtnVisable((type & APAnnouncementView.STYLE_HIDE_BY_CLICK_CLOSE) == APAnnouncementView.STYLE_HIDE_BY_CLICK_CLOSE);
        // 记录公告type
        this.showType = type;
        // The close button shows only when the STYLE_HIDE_BY_CLICK_CLOSE bit is set. The stored
        // type and seconds matter only for STYLE_HIDE_AUTO, and only if set before the bar is
        // attached.
        this.showTimes = times;
    }

}
