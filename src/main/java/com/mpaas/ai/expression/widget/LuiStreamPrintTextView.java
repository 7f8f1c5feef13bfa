/*
 * A TextView that reveals a string one character at a time: updateData stores the text and starts
 * a ValueAnimator whose integer values are prefix lengths, and each new value replaces the shown
 * text with that prefix. One animator is created on the first start and reused after that,
 * resuming from the last shown index, so text that grows while streaming continues instead of
 * restarting. While the reveal runs, a layout listener on the parent scrolls the chat controller
 * by any height gained. The animator's start and end move the controller between PROCESSING and
 * FINISH. reset is the only place that attaches the layout listener, so it must run before a
 * message; onStreamAnimFinish detaches it.
 */
package com.mpaas.ai.expression.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.common.Utils;

import java.util.ArrayList;

public class LuiStreamPrintTextView extends TextView {
    /**
     * Milliseconds per character; a whole reveal lasts this times the number of characters still
     * to show.
     */
    private static final int SINGLE_CHARACTER_DURATION = 25;
    private static final String TAG = "MA_StreamPrintTextView";

    private boolean isNeedForbiddenRemovePopUpWindow;

    private TextAnimationListener textAnimationListener;
    private String data;
    private Context context;
    private IChatController chatController;
    private ValueAnimator textAnimation;
    private ValueAnimator.AnimatorUpdateListener animationUpdateListener;
    private View.OnLayoutChangeListener onLayoutChangeListener;
    private SpannableStringBuilder spannableStringBuilder;
    private StringBuffer stringBuffer = new StringBuffer();

    private int textCount;
    /**
     * -1 means nothing has been shown yet; otherwise it is the prefix length last rendered.
     */
    private int currentIndex = -1;
    /**
     * Per-character time in milliseconds, read only when startAnimationInner sets the animator's
     * duration.
     */
    private int duration = SINGLE_CHARACTER_DURATION;

    private boolean isAutoFinish = true;
    private ViewGroup parentContainer;
    ArrayList<ArrayList<String>> mFootnoteIndexes;

    private float touchX;
    private float touchY;

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public ArrayList<ArrayList<String>> getFootnoteIndexes() {
        return mFootnoteIndexes;
    }

    public void setFootnoteIndexes(ArrayList<ArrayList<String>> mFootnoteIndexes) {
        MALogger.d(TAG, "setFootnoteIndexes size = " + mFootnoteIndexes);
        this.mFootnoteIndexes = mFootnoteIndexes;
    }

    private int getMsgLength() {
        return data == null ? 0 : data.length();
    }

    /**
     * Set false when a reveal starts and true on cancel, end or reset; the layout listener scrolls
     * only while it is false.
     */
    private boolean isAnimationFinished;

    private void init(Context context) {
        this.context = context;
        spannableStringBuilder = new SpannableStringBuilder();
        onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft,
                    int oldTop, int oldRight, int oldBottom) {
                // Only growth scrolls the list, by exactly the pixels added, so new lines stay in
                // view; a first layout from zero height is skipped.
                int newHeight = bottom - top;
                int oldHeight = oldBottom - oldTop;
                if (newHeight > oldHeight) {
                    if (data != null && !isAnimationFinished) {
                        if (oldHeight == 0) {
                            return;
                        }
                        if (chatController != null) {
                            chatController.scrollVerticallyBy(newHeight - oldHeight);
                        }
                    }
                }
            }
        };
        animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int index = (int) valueAnimator.getAnimatedValue();
                // Updates from any animator other than the current one are dropped.
                if (valueAnimator != textAnimation) {
                    MALogger.d(TAG, "valueAnimator != textAnimation; " + valueAnimator.toString());
                    return;
                }
                if (context instanceof Activity) {
                    // Once the host activity is gone, cancelling stops further setText calls; the
                    // cancel callback marks the reveal finished.
                    if (!Utils.isActivityAlive((Activity) context)) {
                        textAnimation.cancel();
                        return;
                    }
                }
                // Redraws only when the prefix changed, but always when it reaches full length, so
                // the final frame is drawn even if that index repeats.
                if (currentIndex != index || currentIndex == getMsgLength()) {
                    setStreamingPrintText(index);
                    currentIndex = index;
                    setText(spannableStringBuilder, BufferType.SPANNABLE);
                }
            }
        };
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        setLineSpacing(Utils.dpToPx(context, 3f), 1.2f);
    }

    /**
     * Runs only after an end that was not a cancel: it scrolls to the last item, detaches the
     * layout listener, hands the full data to the listener and restores the default speed.
     */
    private void onStreamAnimFinish() {
        MALogger.d(TAG, "onStreamAnimFinish");
        spannableStringBuilder.clear();
        setRecyclerViewScrollToBottom();
        textAnimation.cancel();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeOnLayoutChangeListener(onLayoutChangeListener);
        }
        if (textAnimationListener != null) {
            textAnimationListener.animationFinish(data);
        }
        resetStreamOutput();
    }

    public ViewGroup getParentContainer() {
        return parentContainer;
    }

    /**
     * Rebuilds the builder as the first index characters of data; null or empty data leaves it
     * empty.
     */
    private void setStreamingPrintText(int index) {
        spannableStringBuilder.clear();
        if (!TextUtils.isEmpty(data)) {
            try {
                spannableStringBuilder.append(data.substring(0, index));
            } catch (Throwable e) {
                MALogger.e(TAG, "animationUpdateListener" + "--" + "spannableStringBuilder:", e);
                if (index <= data.length()) {
                    spannableStringBuilder.append(data.substring(0, index));
                } else {
                    spannableStringBuilder.append(data);
                    MALogger.e(TAG, "animationUpdateListener:index >= data.msg.length()");
                }
            }
        }
    }

    private void startAnimationInner() {
        // If the new data is shorter than the prefix already shown, the reveal starts over from
        // zero.
        if (currentIndex > textCount) {
            currentIndex = -1;
            MALogger.d(TAG, "currentIndex > textCount: " + textCount + ", currentIndex=" + currentIndex);
        }
        // The first start builds the animator and its listeners once, at the default speed; later
        // starts take the else branch and reuse it.
        if (textAnimation == null) {
            resetStreamOutput();
            currentIndex = -1;
            textAnimation = ValueAnimator.ofInt(0, textCount);
            textAnimation.setInterpolator(new LinearInterpolator());
            textAnimation.removeUpdateListener(animationUpdateListener);
            textAnimation.addUpdateListener(animationUpdateListener);
            textAnimation.addListener(new AnimatorListenerAdapter() {
                boolean isCancelled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isAnimationFinished = true;
                    setRecyclerViewScrollToBottom();
                    MALogger.e(TAG, "onAnimationCancel:" + isAnimationFinished);
                    isCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimationFinished = true;
                    MALogger.e(TAG, "onAnimationEnd:" + isAnimationFinished);
                    // onAnimationEnd also runs after a cancel; this flag limits the finish
                    // callback to a natural end or end(), while FINISH is still set in both cases.
                    if (!isCancelled) {
                        onStreamAnimFinish();
                    }
                    if (chatController != null) {
                        Log.i(TAG, "onAnimationEnd FINISH");
                        chatController.setChatState(IChatController.ChatState.FINISH, null);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isAnimationFinished = false;
                    MALogger.e(TAG, "onAnimationStart:" + isAnimationFinished);
                    isCancelled = false;
                    if (chatController != null) {
                        chatController.setChatState(IChatController.ChatState.PROCESSING, null);
                    }
                }
            });
        } else {         // 已有动画时复用，不重新初始化 textAnimation
            // Cancelling fires the cancel and end callbacks, so FINISH is set before start sets
            // PROCESSING again. Example: 10 characters shown and data grown to 40 gives values 10
            // to 40.
            textAnimation.cancel();
            if (currentIndex != -1) {
                textAnimation.setIntValues(currentIndex, textCount);
            } else {
                textAnimation.setIntValues(0, textCount);
            }
        }
        // Duration scales with what is left: resuming at 10 of 40 at 25 ms gives 25 × 30 = 750 ms;
        // from -1 it counts textCount + 1 characters, e.g. 25 × 41 = 1025 ms.
        int distance = duration * (textCount - currentIndex);
        textAnimation.setDuration(distance);
        isAnimationFinished = false;
        textAnimation.start();
        MALogger.d(TAG, "startAnimationInner: setDuration=" + distance + "; setIntValues: " + currentIndex + "/" + textCount + ",duration:" + duration);
    }

    public void setRecyclerViewScrollToBottom() {
        if (chatController != null) {
            chatController.scrollToLastPosition(true);
        }
    }

    public void accelerateStreamOutput() {
        // Integer division gives 12 ms per character; it applies from the next start, since only
        // startAnimationInner sets the duration.
        duration = SINGLE_CHARACTER_DURATION / 2;
    }

    public void resetStreamOutput() {
        duration = SINGLE_CHARACTER_DURATION;
    }

    /***
     * 设置流式文字响应下的每个文字的输出时间
     * @param duration : 每个文字多少毫秒
     */
    public void setStreamOutputDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAnimationFinished() {
        return isAnimationFinished;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records the screen position of the last press for getTouchX and getTouchY; returning
        // false leaves the touch to normal handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    touchX = location[0] + event.getX();
                    touchY = location[1] + event.getY();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Clears the text and stops any running reveal, then attaches the layout listener to the
     * parent, removing it first so repeated resets do not register it twice.
     */
    public void reset() {
        setText("");
        data = null;
        spannableStringBuilder.clear();
        currentIndex = -1;
        textCount = 0;
        if (textAnimation != null && textAnimation.isRunning()) {
            textAnimation.cancel();
        }
        isAnimationFinished = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeOnLayoutChangeListener(onLayoutChangeListener);
            ((ViewGroup) getParent()).addOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    public void setChatController(IChatController chatController) {
        this.chatController = chatController;
    }

    public LuiStreamPrintTextView(Context context) {
        super(context);
        init(context);
    }

    public LuiStreamPrintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LuiStreamPrintTextView setTextAnimationListener(TextAnimationListener textAnimationListener) {
        this.textAnimationListener = textAnimationListener;
        return this;
    }


    public interface TextAnimationListener {
        void animationFinish(String msg);
    }


    /**
     * Each call with longer text resumes from the current index rather than replaying the text.
     */
    public LuiStreamPrintTextView updateData(String data) {
        this.data = data;
        startStreamPrintAnimation();
        return this;
    }

    public LuiStreamPrintTextView startStreamPrintAnimation() {
        textCount = getMsgLength();
        MALogger.d(TAG, "new startAnimationInner");
        startAnimationInner();
        return this;
    }

    public LuiStreamPrintTextView stopStreamPrintAnimation() {
        if (textAnimation != null && textAnimation.isRunning()) {
            // end() jumps to the final value, so the full text is drawn and the finish path runs,
            // unlike cancel.
            textAnimation.end();
        }
        return this;
    }

    public void setDuration() {
        // Needs an animator from an earlier start; the 2000 ms holds only until the next start
        // recomputes the duration.
        textAnimation.setDuration(2000);
    }

    public String formatText(String text, int limit) {
        // Splits on newlines, cuts lines longer than limit to limit characters plus "...", then
        // rejoins: "abcdef\nxy" with limit 3 gives "abc...\nxy". split drops trailing empty lines.
        String[] lines = text.split("\n");
        // 使用 StringBuilder 来构建新的字符串
        StringBuilder formattedText = new StringBuilder();

        for (String line : lines) {
            // 如果当前行长度小于等于 limit，直接添加到结果中
            if (line.length() <= limit) {
                formattedText.append(line).append("\n");
            } else {
                // 否则，截取前 limit 个字符并添加到结果中
                String truncatedLine = line.substring(0, limit);
                // 在前 limit 个字符后添加省略号，即 3 个点
                formattedText.append(truncatedLine).append("...").append("\n");
            }
        }

        // 移除末尾的换行符
        if (formattedText.length() > 0) {
            // Removes the newline appended after the last line.
            formattedText.setLength(formattedText.length() - 1);
        }

        return formattedText.toString();
    }
}
