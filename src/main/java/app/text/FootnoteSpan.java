/*
 * Clickable footnote badge that opens a popup listing the references the badge points to. On click
 * it reads this badge's entry from the text view's footnote index lists and maps each numeric
 * 1-based entry to a ReferenceItem. It builds an ellipsized, one-line-per-item text with a link
 * span for each item and adds a full-size overlay holding the popup to the text view's pop
 * container. After layout it places the popup above the touch point. A draw listener and a
 * debounced main-thread task then shift the popup as the text view's height changes. Touching the
 * overlay or a link removes the popup and stops the tracking.
 */
package app.text;

import markdown.MarkdownLog;
import markdown.MarkdownUtils;
import app.util.SchemeHandler;
import app.style.StyleProvider;
import common.FootnoteConfig;
import reference.ReferenceItem;
import style.BadgeStyle;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.myassistant.chat.markdown.widget.BaseMarkdownTextView;
import com.alipay.android.phone.myassistant.chat.markdown.widget.PopUpWindowManager;
import com.alipay.mobile.antui.pop.AUPopTipItemView;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理角标问题：
 * 1、引用弹窗
 * 2、引用角标数字组
 */
public class FootnoteSpan extends ClickableSpan {
    /**
     * Log tag for every message this class writes.
     */
    private static final String TAG = "c";
    /**
     * Bound to the main looper, so position updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single pending position update; replaced on each draw, cleared by removeListeners.
     */
    private Runnable updateTask;
    /**
     * Registered only while a popup is shown; removeListeners unregisters it.
     */
    private ViewTreeObserver.OnDrawListener drawListener;
    /**
     * Set by onClick and read later by isTextVisible, removeListeners and the posted positioning
     * task.
     */
    private BaseMarkdownTextView textView;
    //气泡布局初始位置
    private int popTop;

    /**
     * Text view height when the popup was first placed; later height changes are measured against
     * it.
     */
    private int originalHeight; // 原始布局高度

    //引用序号
    int indexSequence ;

    /**
     * May be null; then text is 11sp and the background stays white.
     */
    private BadgeStyle style;

    /**
     * Creates a badge with no style, so the popup uses the default size and colour.
     */
    public FootnoteSpan(int indexSequence) {
        this.indexSequence = indexSequence;
    }

    /**
     * 拼接截断后的参考文献文本
     */
    public static String ellipsizeItems(TextView tv, int width, List list) {
        // Each item becomes "index. title", cut to width pixels with a trailing ellipsis using
        // tv's paint. The result is stored in displayText, whose length onClick uses to place link
        // spans. Lines are joined by '\n'; an empty list returns "".
        StringBuilder displayBuilder = new StringBuilder();
        int count = list.size();
        for (int index = 0; index < count; index++) {
            ReferenceItem referenceItem = (ReferenceItem) list.get(index);
            //截断
            CharSequence ellipsize = TextUtils.ellipsize(referenceItem.index + ". " + referenceItem.title, tv.getPaint(), width, TextUtils.TruncateAt.END);
            referenceItem.displayText = ellipsize.toString();//记录截断后的文本
            // No newline after the last item, so the text has exactly one separator between items,
            // matching onClick's length + 1 step.
            if (index != count - 1) {
                displayBuilder.append(ellipsize);
                displayBuilder.append("\n");
            } else {
                displayBuilder.append(ellipsize);
            }
        }
        return displayBuilder.toString();
    }

    /**
     * 不光判断是否显示，还要判断是否在屏幕范围内
     */
    private boolean isTextVisible() {
        // Tests the last character: x from getPrimaryHorizontal, y at the top of its line, both
        // shifted by the view's screen position and compared with the display size. No layout or
        // empty text counts as not visible.
        Layout layout = textView.getLayout();
        String text = textView.getText().toString();

        if (layout == null || text.isEmpty()) return false;

        int length = text.length();
        int line = layout.getLineForOffset(length - 1);
        float x = layout.getPrimaryHorizontal(length - 1);
        // Line ascent is negative, so baseline plus ascent is the top of that line.
        int y = layout.getLineBaseline(line) + layout.getLineAscent(line);

        int[] location = new int[2];
        textView.getLocationOnScreen(location);

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen bounds come from the top activity's default display.
        LauncherApplicationAgent.getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        boolean result = (location[0] + Math.round(x)) >= 0 && (location[0] + Math.round(x)) <= metrics.widthPixels
                && (location[1] + y) >= 0 && (location[1] + y) <= metrics.heightPixels;

        return result;
    }


    /**
     * Any touch on the overlay closes the popup and stops tracking; returning false leaves the
     * event unconsumed.
     */
    private boolean onPopTouch(BaseMarkdownTextView markdownTextView, View view, MotionEvent motionEvent) {
        ViewGroup popContainer = markdownTextView.getPopContainer();
        PopUpWindowManager.removePopUpViewImmediately(popContainer);
        removeListeners();
        return false;
    }

    /**
     * 添加绘制监听器,监听内容高度变化
     */
    private void attachDrawListener(BaseMarkdownTextView textView, AUPopTipItemView popTipView) {
        // Clears any earlier listener and task first, so only one pair is ever active.
        removeListeners();
        // Every frame drawn schedules a position update, which catches height changes as the text
        // grows.
        drawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // 延迟更新位置，避免过于频繁的操作
                scheduleUpdate(textView, popTipView);
            }
        };
        // A dead ViewTreeObserver throws on add, so registration is skipped in that case.
        if (textView.getViewTreeObserver().isAlive()) {
            textView.getViewTreeObserver().addOnDrawListener(drawListener);
        }
    }

    /**
     * Can be called repeatedly: both fields are nulled, so a second call does nothing.
     */
    private void removeListeners() {
        // 移除监听器和定时任务
        if (textView != null && textView.getViewTreeObserver().isAlive() && drawListener != null) {
            try {
                // A failed removal is logged, and drawListener is still cleared below.
                textView.getViewTreeObserver().removeOnDrawListener(drawListener);
            } catch (Exception e) {
                MarkdownLog.logError(TAG,"移除绘制监听器失败: " + e.getMessage());
            }
            drawListener = null;
        }
        if (handler != null && updateTask != null) {
            handler.removeCallbacks(updateTask);
            updateTask = null;
        }
    }
    /**
     * 安排更新任务，使用延迟更新位置，避免过于频繁的操作
     */
    private void scheduleUpdate(BaseMarkdownTextView textView, AUPopTipItemView popTipView) {
        // 移除之前的更新任务
        if (updateTask != null) {
            // Cancelling the previous task means a burst of draws within 16 ms produces one
            // update.
            handler.removeCallbacks(updateTask);
        }

        // 创建新的更新任务
        updateTask = new Runnable() {
            @Override
            public void run() {
                // Skips the update once the view is detached or a reference is missing.
                if (textView == null || popTipView == null || !textView.isAttachedToWindow()) {
                    return;
                }

                try {
                    // 检查文本是否可见，如果不可见则不更新位置
                    if (!isTextVisible()) {
                        return;
                    }

                    // 获取当前布局高度
                    int currentHeight = textView.getHeight();
                    // 计算高度差
                    int heightDiff = currentHeight - originalHeight;

                    // 获取布局参数
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) popTipView.getLayoutParams();
                    // setLayoutParams is called only when the margin really changes, which avoids
                    // relayout on every frame.
                    if (params != null) {
                        // 计算新的位置
                        int newTopMargin = popTop - heightDiff;

                        // 只有当位置发生变化时才更新
                        if (params.topMargin != newTopMargin) {
                            // 更新topMargin参数
                            params.topMargin = newTopMargin;

                            // 应用新的布局参数
                            popTipView.setLayoutParams(params);

                            MarkdownLog.logDebug(TAG,"更新悬浮框位置: 高度差=" + heightDiff +
                                    ", 新topMargin=" + newTopMargin + ", 原始高度=" + originalHeight +", 当前高度=" + currentHeight);
                        }
                    }
                } catch (Exception e) {
                    // Errors, such as params that are not MarginLayoutParams, are logged and the
                    // task simply ends.
                    MarkdownLog.logError(TAG,"更新悬浮框位置时发生错误: " + e.getMessage());
                }
            }
        };

        // 延迟执行更新任务，16ms延迟
        handler.postDelayed(updateTask, 16);
    }


    /**
     * Builds and shows the popup for this badge; returns early on a wrong view type, missing data
     * or no matching references.
     */
    @Override
    public void onClick(View view) {
        // Touch coordinates and pop container come from BaseMarkdownTextView, so other views are
        // ignored.
        if (!(view instanceof BaseMarkdownTextView)) {
            MarkdownLog.logError(TAG,"onClick widget is not StreamPrintTextView");
            return;
        }

        //获取点击TextView控件
        BaseMarkdownTextView baseMarkdownTextView = (BaseMarkdownTextView) view;

        // Stored for the later positioning, visibility and cleanup steps.
        textView = baseMarkdownTextView;

        //获取可视位置
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);

        MarkdownLog.logDebug(TAG,"onClick widget="+view);
        // Last touch point recorded by the text view; touchX sets the arrow and touchY the popup
        // bottom.
        int touchX = (int) baseMarkdownTextView.getTouchX();
        int touchY = (int) baseMarkdownTextView.getTouchY();

        //获取角标和参考文献
        List indexes = baseMarkdownTextView.getFootnoteIndexes();
        List references = baseMarkdownTextView.getReferenceItems();

        MarkdownLog.logDebug(TAG," location 0 = "+iArr[0] +" location 1 = "+iArr[1] +" touchx = "+touchX + " touchy = "+touchY);

        if (indexes == null || references == null || indexes.isEmpty() || references.isEmpty()) {
            MarkdownLog.logError(TAG,"onClick footnoteIndexes or referenceItems is null/empty");
            return;
        }

        MarkdownLog.logDebug(TAG,"mFootnoteIndexes.size()  = "+indexes.size() +" mReferenceItems.size() = "+references.size() + "mIndexSequence = "+indexSequence);

        //处理引用文献顺序问题
        ArrayList<ReferenceItem> relatedRefs = new ArrayList<>();

        // indexSequence must be a valid position in the index lists; the entry holds this badge's
        // reference numbers as strings.
        ArrayList<String> references_ = (ArrayList<String>) indexes.get(indexSequence);

        if (references_ == null || references_.isEmpty()) {
            MarkdownLog.logError(TAG,"onClick indexs is null/empty");
            return;
        }

        //通过角标找到对应参考文献项，按照顺序排列
        MarkdownLog.logDebug(TAG,"mIndexSequence = " + indexSequence+"indexs size = "+ references_.size() +"mFootnoteIndexes.size()  = "+indexes.size() +" mReferenceItems.size() = "+references.size());
        try {
            // Entries are 1-based: "3" selects references.get(2). Non-numeric entries and numbers
            // past the list end are skipped, and the list order is kept. An exception, such as
            // from "0", ends the loop, and items collected so far are kept.
            for (String index : references_) {
                if (MarkdownUtils.isNumeric(index)) {
                    Log.d(TAG, "index = " + index + "Integer.parseInt(index) = " + Integer.parseInt(index));
                    if (Integer.parseInt(index) - 1 < references.size()) {
                        ReferenceItem referenceItem = (ReferenceItem) references.get(Integer.parseInt(index) - 1);
                        MarkdownLog.logDebug(TAG, "get " + index + " refer content item url = " + referenceItem.url + " item title = "+referenceItem.title);
                        relatedRefs.add(referenceItem);
                    }
                }
            }
        }catch (Exception e) {
            MarkdownLog.logError(TAG,"relatedReferenceItems errors:" + e);
        }

        ReferenceItem refer = (ReferenceItem) references.get(0);

        baseMarkdownTextView.isComposeFootnote();
        // No matching reference means no popup.
        if (relatedRefs.isEmpty()) {
            MarkdownLog.logError(TAG,"relatedReferenceItems is empty");
            return;
        }
        baseMarkdownTextView.isComposeFootnote();

        AUPopTipItemView auPopTipView = new AUPopTipItemView(view.getContext());
        auPopTipView.setBgColor(Color.WHITE);
        auPopTipView.getTipTextView().setMovementMethod(LinkMovementMethod.getInstance());

        //设置参考文字大小
        BadgeStyle style_ = style;
        // A nonzero style size is taken as pixels; otherwise 11sp is used.
        if(style_ != null && style_.getTextSize() != 0){
            auPopTipView.getTipTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, style_.getTextSize());
        }else {
            auPopTipView.getTipTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }

        auPopTipView.getTipTextView().setTextColor(Color.parseColor("#0e489a"));
        auPopTipView.getTipTextView().setLineSpacing(6,1);
        auPopTipView.setTriangleVisible(-1);

        //获取背景色
        BadgeStyle localStyle = style;
        // The style background replaces the white set above.
        if(localStyle != null){
            auPopTipView.setBgColor(localStyle.getBackgroundColor());
        }

        //获取气泡宽度
        int screenWidth = MarkdownUtils.getScreenWidth(baseMarkdownTextView.getContext());

        // Assumes the text view is centred on screen. Example: screen 1080 and view 1000 give
        // edges 40 and 1040; with 12dp = 36 px the limits are 76 and 1004, so touchX 20 is clamped
        // to 76.
        int widthDifference = screenWidth - baseMarkdownTextView.getWidth();

        int leftMargin = widthDifference / 2;
        int rightMargin =  baseMarkdownTextView.getWidth() + leftMargin;

        int horizontalPadding = MarkdownUtils.dpToPx(baseMarkdownTextView.getContext(),12);

        int leftLimit = leftMargin + horizontalPadding;
        int rightLimit = rightMargin - horizontalPadding;
        int finalMargin = touchX;

        MarkdownLog.logDebug(TAG,"leftTextMargin = "+leftMargin + " rightTextMargin = "+rightMargin +"leftLimit = "+
                leftLimit+ " rightLimit = "+rightLimit +" finalMargin = "+finalMargin);


        if(finalMargin < leftLimit ){
            finalMargin = leftLimit;
        }else if (finalMargin > rightLimit){
            finalMargin = rightLimit;
        }


        // The clamped touch position keeps the arrow within the padded view edges.
        auPopTipView.setTriangleLeftMargin(finalMargin);

        //获取气泡文本宽度
        int textViewWidth = baseMarkdownTextView.getWidth() - baseMarkdownTextView.getPaddingLeft() - baseMarkdownTextView.getPaddingRight() - MarkdownUtils.dpToPx(baseMarkdownTextView.getContext(),33);

        // Lines are cut to the view width minus its padding and 33dp.
        String ret = ellipsizeItems(auPopTipView.getTipTextView(),textViewWidth,relatedRefs);

        SpannableString ss = new SpannableString(ret);

        MarkdownLog.logDebug(TAG,"finalMargin=" + finalMargin + "textViewWidth=" + textViewWidth + ", spannableString =" + ss);

        // Span offsets step by displayText length plus the newline: lengths 10 and 8 give spans
        // [0,10) and [11,19).
        int currentIndex = 0;

        for (ReferenceItem item :relatedRefs){

            int itemLength = item.displayText.length();

            // Tapping a line opens its url through SchemeHandler, then closes the popup and stops
            // tracking.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    MarkdownLog.logDebug(TAG,"onclick openurl = "+item.url);

                    SchemeHandler.handleUrl(item.url);

                    ViewGroup popContainer = baseMarkdownTextView.getPopContainer();
                    PopUpWindowManager.removePopUpViewImmediately(popContainer);

                    removeListeners();

                }
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // Links are drawn in the fixed blue with no underline.
                    super.updateDrawState(textPaint);
                    textPaint.setColor(android.graphics.Color.parseColor("#0e489a"));
                    textPaint.setUnderlineText(false);
                }
            };
            ss.setSpan(clickableSpan, currentIndex, currentIndex + itemLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentIndex += itemLength + 1;
        }

        auPopTipView.setTipText(ss);
        // Hidden until the posted task sets its margin, but still laid out so its height can be
        // read.
        auPopTipView.setVisibility(View.INVISIBLE);

        // Full-screen overlay that catches taps outside the popup to dismiss it.
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        frameLayout.setOnTouchListener((touchedView, motionEvent) -> onPopTouch(baseMarkdownTextView, touchedView, motionEvent));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        auPopTipView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 28dp side margins on the tip container.
        int margin = MarkdownUtils.dpToPx(view.getContext(), 28);

        layoutParams2.setMargins(margin,0,margin,0);
        auPopTipView.getTipContainer().setLayoutParams(layoutParams2);

        frameLayout.addView(auPopTipView);
        ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams3);
        ViewGroup popContainer = baseMarkdownTextView.getPopContainer();
        // The overlay is shown only when the text view provides a pop container.
        if (popContainer != null) {
            popContainer.addView(frameLayout);
        }

        // Runs after layout so getHeight is real. Example: touchY 900 and height 200 give
        // topMargin 700. The task records popTop and originalHeight as the baseline for later
        // shifts, then starts tracking.
        auPopTipView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) auPopTipView.getLayoutParams();
                MarkdownLog.logDebug(TAG,"auPopTipView.getHeight() = "+auPopTipView.getHeight() + " touchY = "+touchY);

                layoutParams.topMargin = touchY - auPopTipView.getHeight();

                popTop = layoutParams.topMargin;

                auPopTipView.setLayoutParams(layoutParams);
                MarkdownLog.logDebug(TAG,"params.topMargin = "+layoutParams.topMargin);
                auPopTipView.setVisibility(View.VISIBLE);

                originalHeight = textView.getHeight();
                // 添加绘制监听器来监听内容高度变化
                attachDrawListener(textView, auPopTipView);
            }
        });


        PopUpWindowManager.setPopTipView(frameLayout);
    }


    /**
     * Delegates with a null StyleProvider, so style stays null and the defaults apply.
     */
    public FootnoteSpan(int indexSequence, String footnoteText, FootnoteConfig config) {
        this(indexSequence, config, null);
    }

    public FootnoteSpan(int indexSequence, FootnoteConfig config, StyleProvider styleProvider) {
        this.indexSequence = indexSequence;
        // The badge style is read once here; later provider changes do not reach this span.
        this.style = styleProvider != null ? styleProvider.getBadgeStyle() : null;
    }


}
