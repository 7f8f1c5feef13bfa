/*
 * Shows a one-line announcement banner: a speaker icon on the left, scrolling text in the middle,
 * and an optional right icon (an arrow or a close glyph), with one-pixel divider lines at the top
 * and bottom. Callers set the text with setAnnouncement and then call the public
 * setAnnouncementType. That call hides the banner and resets its colours, then shows it either at
 * once or after a delay through the private setAnnouncementType. Showing picks the right icon from
 * the style flags and may start an auto-hide timer or a countdown that rewrites the text each
 * second. The three Runnables are posted on this view, and all of them are removed on every type
 * call and on detach.
 */
package com.mpaas.cdp.ui;

import com.mpaas.cdp.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * [用于展示公告信息的自定义view]
 * 
 */
public class APAnnouncementView extends AURelativeLayout {
    /** 公告类型：不隐藏 */
    public static final int STYLE_HIDE_NONE           = 0x01;
    /** 公告类型：可点击X关闭 */
    public static final int STYLE_HIDE_BY_CLICK_CLOSE = 0x02;
    /** 公告类型：自动定时消失 */
    public static final int STYLE_HIDE_AUTO           = 0x04;
    /** 公告类型：点击跳转并隐藏 */
    public static final int STYLE_HIDE_BY_CLICK       = 0x08;
    /** 公告类型：支持跳转标识 */
    public static final int STYLE_JUMP_ENABLE         = 0x10;
    /** 公告类型：倒计时 */
    public static final int STYLE_COUNT_DOWN          = 0x20;
    /** 收起状态颜色 */
    public static final String COLORNORMAL = "#FEFCEC";
    /** 弹开状态颜色 */
    public static final String  COLORPRESS ="#FEF7D5";

    /**
     * Placeholder inside the announcement text; on a countdown show its first occurrence is
     * replaced by an integer format spec such as "%02d".
     */
    private static final String COUNTDOWN_TAG = "#cdtime#";
    
    /** 收起箭头图标大小 */
    private static final int                     ICON_ARROW_SIZE        = 13;
    /** 关闭X图标大小 */
    private static final int                     ICON_X_SIZE            = 10;
    /** 声音图标resId */
    private static final int                     RESID_SPEAKERICON      = 0x321;
    /** 右侧图标resId */
    private static final int                     RESID_RIGHTICON        = 0x322;
    /** 所有用到的图标字体 */
    private static Map<String, Typeface>         iconFontTypeFaces      = new HashMap<String, Typeface>();
    /** 点击公告事件监听的类 */
    public interface UserBehaviorCallBack {
        /** 点击公告触发的动作 */
        public void onJump();
        /** 自动隐藏的回调 */
        public void onAutoHide();
        /** 点击\收起按钮触发的动作 */
        public void onCloseButtonClick();
    }
    /** 回调监听 */
    private UserBehaviorCallBack callBack;
    /** 展示的公告内容 支持文本 */
    private AUTextView           content;
    /**
     * Text from setAnnouncement with each percent sign doubled. After a countdown show it holds a
     * format string with the tag already replaced, so later shows find no tag and leave it
     * unchanged.
     */
    private String               contentString;
    /** 公告样式 */
    private int                  type                   = STYLE_HIDE_BY_CLICK_CLOSE;
    /** 倒数计时间隔,单位秒 */
    private int                  hoverTime              = 0;
    /** 开始计数时间 */
    private long                 startTime;
    /** 左侧声音图标，以及右侧显示的箭头或x */
    private AUTextView speakerIcon;
    /**
     * Visibility, glyph, size and click listener are set per style flag in the private
     * setAnnouncementType; onLayout widens its touch area for the close style.
     */
    private AUTextView rightIcon;
    
    /**
     * Every constructor runs initView, so content, speakerIcon and rightIcon exist before any
     * public setter dereferences them.
     */
    public APAnnouncementView(Context context) {
        super(context);
        initView(context, null);
    }
    
    /**
     * 增加上下分割线
     */
    private void addDividedLine() {
        // Each line is one pixel high, not one dp, and spans the full width; the top and bottom
        // rules pin the lines to the banner's edges.
        View topLine = AdContent.getDividerLine(getContext());
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(topLine, topParams);

        View bottomLine = AdContent.getDividerLine(getContext());
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomLine, bottomParams);
    }

    /**
     * The fixed ids matter because the content wrapper is placed with RIGHT_OF the speaker icon
     * and LEFT_OF the right icon, so the text fills the space between them.
     */
    private void createView() {
        speakerIcon = new AUTextView(getContext());
        speakerIcon.setId(RESID_SPEAKERICON);
        speakerIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Loads the glyph from the "speaker" icon font; if the font can't be loaded, the icon is
        // left without text.
        setIconFont(speakerIcon, "speaker", "\ue6dc");
        LayoutParams speakerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        speakerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        speakerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        speakerParams.leftMargin = DensityUtil.dip2px(getContext(), 14);
        speakerParams.rightMargin = DensityUtil.dip2px(getContext(), 6);

        // arrow or x
        rightIcon = new AUTextView(getContext());
        rightIcon.setId(RESID_RIGHTICON);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.rightMargin = DensityUtil.dip2px(getContext(), 14);

        // content
        content = new AUTextView(getContext());
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentParams.addRule(RelativeLayout.RIGHT_OF, speakerIcon.getId());
        contentParams.addRule(RelativeLayout.LEFT_OF, rightIcon.getId());
        contentParams.rightMargin = DensityUtil.dip2px(getContext(), 13);
        // A TextView marquee only scrolls while the view is focused or selected; the show path
        // also calls setSelected(true) to start it.
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        content.setSingleLine();
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        
        // The RelativeLayout rules go on this wrapper (contentParams), not on content; content's
        // own params come from the wrapper, which is what setHorizontalMargin later edits.
        AULinearLayout contentLayoutOut = new AULinearLayout(getContext());
        contentLayoutOut.addView(content, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(speakerIcon, speakerParams);
        addView(rightIcon, rightParams);
        addView(contentLayoutOut, contentParams);
        
        // The two icons and the banner itself are passed to AccessibilityUtil.setDisable; the text
        // view is not.
        AccessibilityUtil.setDisable(speakerIcon);
        AccessibilityUtil.setDisable(rightIcon);
        AccessibilityUtil.setDisable(this);
    }

    private void initView(Context context, AttributeSet attrs) {
        createView();
        // 设置背景
        setBackgroundColor(Color.parseColor(COLORNORMAL), Color.parseColor(COLORPRESS));
        // The divider lines are added after the icons and text, so they come last in drawing
        // order.
        addDividedLine();
    }
    
    /**
     * 解注册延时任务
     */
    private void removeAllCallbacks() {
        // Called at the start of every type call, so a timer from an earlier show cannot hide the
        // banner or overwrite the text of a newer one.
        removeCallbacks(autoHideRunnable);
        removeCallbacks(countDownLoop);
        removeCallbacks(autoShowRunnable);
    }
    
    /**
     * 定时隐藏公告
     */
    private Runnable autoHideRunnable = new Runnable() {

                                          @Override
                                          public void run() {
                                              // The listener is told before the view is hidden;
                                              // this is the only hide path that calls onAutoHide.
                                              if (callBack != null) {
                                                  callBack.onAutoHide();
                                              }
                                              hideAnnouncement();
                                          }
                                      };

    /**
     * 设置倒计时公告隐藏
     */
    private Runnable countDownLoop    = new Runnable() {
                                          @Override
                                          public void run() {
                                              // Remaining seconds are counted from startTime. For
                                              // example, with hoverTime 30 and 12,400 ms elapsed,
                                              // pastTime is 12 and rest is 18; with format "%02d"
                                              // the text shows "18". A negative rest is clamped to
                                              // 0.
                                              int pastTime = (int) (TimeUtil.currentTimeMillis() - startTime);
                                              pastTime /= 1000;
                                              int rest = hoverTime - pastTime;
                                              rest = rest < 0 ? 0 : rest;
                                              content.setText(String.format(contentString, rest));
                                              if (rest > 0) {
                                                  // Reposts itself every second until rest reaches 0.
                                                  // Because hoverTime is read from the field on each
                                                  // tick, setHoverTime changes a running count.
                                                  postDelayed(countDownLoop, 1000);
                                              } else {
                                                  // When the count ends, the banner is hidden without
                                                  // calling onAutoHide.
                                                  hideAnnouncement();
                                              }
                                          }
                                      };

    /**
     * Typefaces are cached in a static map shared by all instances and keyed by font name, loaded
     * from "iconfont/com.mpaas.cdp/<name>.ttf". A null view, an empty name or an empty glyph
     * returns without change. Any exception is swallowed, so a font that fails to load is not
     * cached and is tried again on the next call.
     */
    private void setIconFont(TextView view, String fontName, String unicode) {
        Typeface typeface;
        if (null == view || StringUtils.isEmpty(fontName) || StringUtils.isEmpty(unicode)) {
            return;
        }
        
        try {
            if (null == iconFontTypeFaces.get(fontName)) {
                typeface = Typeface.createFromAsset(getResources().getAssets(), "iconfont/com.mpaas.cdp/" + fontName + ".ttf");
                iconFontTypeFaces.put(fontName, typeface);
            }
            else {
                typeface = iconFontTypeFaces.get(fontName);
            }
            
            // A null typeface leaves the view's current font and text untouched.
            if (null == typeface) {
                return;
            }
            view.setTypeface(typeface);
            view.setText(unicode);
        } catch (Exception ex) {
        }
    }

    /**
     * The context is cast to Activity, so the banner must be created with one. A view in that
     * activity whose id equals this banner's hash code, if there is one, is hidden along with the
     * banner.
     */
    protected void hideAnnouncement() {
        Activity pageActivity = (Activity)getContext();
        View adNotifyView = pageActivity.findViewById(this.hashCode());
        if(adNotifyView != null) {
            adNotifyView.setVisibility(View.GONE);
        }
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending auto-hide, countdown and delayed-show tasks are dropped, so none of them runs
        // for a detached view.
        removeAllCallbacks();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only for the close style: AdMisc.adjustTouchDelegate gets the banner height as both
        // sizes for the right icon, so the small X is easier to hit.
        if ((type & STYLE_HIDE_BY_CLICK_CLOSE) == STYLE_HIDE_BY_CLICK_CLOSE) {
            float h = bottom - top;
            AUTextView btnClose = rightIcon;
            AdMisc.adjustTouchDelegate(btnClose, h, h);
        }
    }

    /**
     * 设置展示内容
     * 
     * @param text
     */
    public void setAnnouncement(String text) {
        // Shown at once. For a countdown style it is replaced on show by the formatted
        // contentString.
        content.setText(text);
        // Call this before setAnnouncementType. The countdown formats contentString, not the text
        // already on screen, so a percent sign of the text is kept as a literal one there.
        this.contentString = text == null ? null : text.replace("%", "%%");
    }

    /**
     * 设置公告展示的类型
     * 
     * @param type 公告样式(STYLE_*)
     * @param hoverTime 倒数计时间隔,单位秒
     * @param delay 公告类型展示的延期时间，单位毫秒
     */
    public void setAnnouncementType(int type, int hoverTime, int delay) {
        // The steps below reset the colours to fixed values, so custom colours must be applied
        // after this call. The single-argument View.setBackgroundColor also replaces the
        // pressed-state background set in initView with one flat colour.
        removeAllCallbacks();
        setBackgroundColor(0xFFFEFCEC);
        content.setTextColor(0xFFF85800);
        rightIcon.setTextColor(0xFFF85800);
        rightIcon.postInvalidate();
        setVisibility(View .GONE);
        this.hoverTime = hoverTime;
        this.type = type;
        // The countdown is measured from here, including any delay. For example, with delay 2000
        // ms and hoverTime 10, the first value shown is 8.
        this.startTime = TimeUtil.currentTimeMillis();
        if (delay > 0) {
            // autoShowRunnable reads the type and hoverTime fields when it runs, so changes made
            // to them before then take effect.
            postDelayed(autoShowRunnable, delay);
        } else {
            setAnnouncementType(type, hoverTime);
        }
    }

    /**
     * 设置背景色，正常态的颜色和按下的颜色
     * @param normal 常态的颜色
     * @param press 按下态的颜色
     */
    public void setBackgroundColor(int normal, int press) {
        // A StateListDrawable uses the first entry that matches. Pressed+enabled and
        // enabled+focused get the press colour, any other enabled state gets the normal colour,
        // focused alone gets the press colour, and every other state gets the normal colour.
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
     * 设置状态符的颜色
     * 
     * @param textColor
     */
    public void setBtnColor(int textColor){
        // Colours both icons but not the text, which setTextColor handles. A later
        // setAnnouncementType resets the right icon's colour.
        this.speakerIcon.setTextColor(textColor);
        this.rightIcon.setTextColor(textColor);
    }
    
    /**
     * 设置回调监听
     *
     * @param callBack
     */
    public void setCallBack(UserBehaviorCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置文本内容排列方式
     *
     * @param textEllipsize
     */
    public void setContentEllipsize(TextUtils.TruncateAt textEllipsize){
        content.setEllipsize(textEllipsize);
    }
    
    /**
     * 设置内容的左右边距
     * 
     * @param leftMargin
     * @param rightMargin
     */
    public void setHorizontalMargin(float leftMargin,float rightMargin){
        // Values are dp converted to pixels. The fields are written in place with no layout
        // request, so they take effect on the next layout pass.
        ViewGroup.MarginLayoutParams contentMarginParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        if(contentMarginParams != null){
            contentMarginParams.leftMargin = DensityUtil.dip2px(getContext(), leftMargin);
        }

        LayoutParams rightBtnMarginParams = (LayoutParams) rightIcon.getLayoutParams();
        if(rightBtnMarginParams != null){
            rightBtnMarginParams.rightMargin = DensityUtil.dip2px(getContext(), rightMargin);
        }
    }
    
    /**
     * Also changes a pending delayed show or a running countdown, because both read this field.
     */
    public void setHoverTime(int time) {
        this.hoverTime = time;
    }

    /**
     * 弹开的状态符
     *
     * @param visibility
     */
    public void setSpeakerIconVisibility(int visibility){
        if(null != speakerIcon){
            speakerIcon.setVisibility(visibility);
        }
    }

    public void setTextColor(int textColor){
        this.content.setTextColor(textColor);
    }
    
    /**
     * 设置内容文字的排列方式
     *
     * @param textEllipsize
     */
    public void setTextEllipsize(TextUtils.TruncateAt textEllipsize) {
        // A null ellipsize is ignored here, unlike setContentEllipsize, which passes any value
        // through.
        if (null != content && textEllipsize != null) {
            content.setEllipsize(textEllipsize);
        }
    }
    
    /**
     * 设置文本大小
     * 
     * @param textSize 文字大小
     */
    public void setTextSize(double textSize) {
        // The size is in dp; zero or negative sizes are ignored.
        if (content != null && textSize > 0) {
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)textSize);
        }
    }

    /**
     * showDividedLine is only logged; initView adds the divider lines in every case.
     */
    public APAnnouncementView(Context context, boolean showDividedLine) {
        super(context);
        AdLog.d("APAnnouncementView showDividedLine:" + showDividedLine);

        initView(context, null);
    }
    
    /**
     * 展示公告
     * 
     * @param type
     */
    private void setAnnouncementType(int type, int hoverTime) {
        // The right icon is hidden first, then the flags are checked in order (jump, close,
        // hide-by-click), and a later match overrides the glyph and size. For example, type 0x0A
        // (close plus hide-by-click) ends with the arrow glyph, but tapping it still runs the
        // close listener.
        removeAllCallbacks();
        setVisibility(android.view.View.VISIBLE);
        this.hoverTime = hoverTime;
        this.type = type;

        rightIcon.setVisibility(View.GONE);
        
        // A tap anywhere on the banner calls onJump for every style; this listener does not hide
        // the banner.
        this.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onJump();
                }
            }
        });

        if ((type & STYLE_JUMP_ENABLE) == STYLE_JUMP_ENABLE) {
            rightIcon.setVisibility(View.VISIBLE);
            setIconFont(rightIcon, "arrow", "\ue639");
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ICON_ARROW_SIZE);
        }

        if ((type & STYLE_HIDE_BY_CLICK_CLOSE) == STYLE_HIDE_BY_CLICK_CLOSE) {
            rightIcon.setVisibility(View.VISIBLE);
            setIconFont(rightIcon, "x", "\ue675");
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ICON_X_SIZE);
            rightIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onCloseButtonClick();
                    }
                    hideAnnouncement();
                }
            });
        }
        // The close-button description is applied whatever glyph the right icon ends up showing.
        AccessibilityUtil.setImportantForAccessibility(rightIcon);
        AccessibilityUtil.setContentDesc(rightIcon, getResources().getString(R.string.mcdp_close_button));

        if ((type & STYLE_HIDE_BY_CLICK) == STYLE_HIDE_BY_CLICK) {
            rightIcon.setVisibility(View.VISIBLE);
            setIconFont(rightIcon, "arrow", "\ue639");
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ICON_ARROW_SIZE);
        }
        
        if ((type & STYLE_HIDE_AUTO) == STYLE_HIDE_AUTO) {
            // Only the parameter is clamped; the hoverTime field keeps the value passed in.
            if (hoverTime < 0) {
                hoverTime = 0;
            }
            // Seconds are converted to milliseconds from this show. For example, hoverTime 5 hides
            // the banner 5000 ms later.
            postDelayed(autoHideRunnable, hoverTime * 1000);
        }

        content.setSelected(true);
        content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll forever while selected.
        content.setMarqueeRepeatLimit(-1);
        if ((type & STYLE_COUNT_DOWN) == STYLE_COUNT_DOWN) {
            // The field width follows the size of hoverTime. At 100 or more it is "%03d" (7 shows
            // as "007"), from 10 to 99 it is "%02d", and below 10 it is "%d". Only the first tag
            // is replaced.
            int digit = hoverTime / 100;
            if(digit > 0){
                contentString = contentString.replaceFirst(COUNTDOWN_TAG, "%03d");
            }else{
                digit = hoverTime / 10;
                if(digit > 0){
                    contentString = contentString.replaceFirst(COUNTDOWN_TAG, "%02d");
                }else{
                    contentString = contentString.replaceFirst(COUNTDOWN_TAG, "%d");
                }
            }
            if (hoverTime > 0) {
                // startTime is normally set by the public type call; a non-positive value is
                // replaced with the current time so the count starts now.
                if (startTime <= 0) {
                    startTime = TimeUtil.currentTimeMillis();
                }
                if (startTime > 0) {
                    int pastTime = (int) (TimeUtil.currentTimeMillis() - startTime);
                    pastTime /= 1000;
                    int rest = hoverTime - pastTime;
                    rest = rest < 0 ? 0 : rest;
                    // The first value is shown at once, and the loop takes over one second later.
                    content.setText(String.format(contentString, rest));
                    postDelayed(countDownLoop, 1000);
                }
            }
        }
    }

    private Runnable autoShowRunnable = new Runnable() {

                                          @Override
                                          public void run() {
                                              // Runs the showing half of the type call with the
                                              // field values current at run time.
                                              setAnnouncementType(type, hoverTime);
                                          }
                                      };

    /**
     * Layout-inflation constructor; attrs reach initView but no attributes are read from them.
     */
    public APAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public APAnnouncementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }
}
