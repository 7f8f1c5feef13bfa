/*
 * Shows a streamed chat reply as a typewriter effect: a ValueAnimator counts an integer index up
 * from the already shown position to the text length, and its update listener shows that many
 * characters. In markdown mode the characters are cut from a prerendered Spanned handed to
 * startStreamPrintAnimation(Spanned, BufferType, Runnable). In raw mode, chosen when config forces
 * it, a table is detected or rendering throws, they are cut from data.msg and re-rendered on each
 * frame. Progress lives in currentIndex and is mirrored into data.currentPrintIndex and
 * data.status, so resetData can resume a message when a recycled view is rebound. Each run reports
 * PROCESSING and FINISH to the chat controller and calls processNext on the chat adapter.
 */
package com.mpaas.ai.expression.md;

import markdown.MarkdownParser;

import markdown.ConfigHelper;

import logging.Logger2;

import table.TableMovementMethodFactory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.alipay.android.phone.myassistant.chat.markdown.widget.BaseMarkdownTextView;
import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.api.ResourceIds;
import com.mpaas.ai.kernel.common.ResourceUtils;

import io.noties.markwon.core.spans.CodeBlockSpan;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LuiStreamPrintTextView extends BaseMarkdownTextView {
    /**
     * Used as both the text colour and the gradient base colour while deep thinking is on; its
     * alpha byte is 0x99, not opaque.
     */
    public static final int DEEP_THINKING_PRINT_TEXT_COLOR = 0x99_0E_48_9A;
    private static final String TAG = "MA_StreamPrintTextView";

    // 渐变颜色动画
    private static final int GRADIANT_COUNT = 10;
    private MarkdownParser markdownParser;
    private IChatController chatController;
    private IChatAdapter chatAdapter;
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * 根据字数变化每隔xx毫秒，展示一个字。可远程配置
     */
    private ValueAnimator textAnimation;
    /**
     * Last animator value that got past the frame throttle; an update with the same value is
     * dropped. restoreData sets it to the stored progress.
     */
    private int prevIndex = 0;
    /**
     * Number of characters currently shown. -1 means nothing is shown yet, and the next animation
     * run starts from the first character.
     */
    private int currentIndex = -1;
    /**
     * Target length of the previous run. startAnimationInner compares it with textCount to tell
     * that no new text arrived.
     */
    private int prevTextCount;
    /**
     * Target length of the current run: the markdown length in markdown mode and the data.msg
     * length in raw mode. The animator always ends on this value.
     */
    private int textCount;
    /**
     * Colour used for gradient characters that carry no ForegroundColorSpan; updateThinking
     * switches it between the two public colour constants.
     */
    private int DEFAULT_FONT_COLOR = DEFAULT_PRINT_TEXT_COLOR; // 深度思考文本颜色与正常输出不一样
    public static final int DEFAULT_PRINT_TEXT_COLOR = 0xff_1F_3B_63;
    /**
     * Holds the visible prefix. In markdown mode setStreamingPrintText replaces it with a fresh
     * subsequence on every frame, so gradient spans from earlier frames never pile up.
     */
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * Full rendered text of the current message. It is searched for code block and colour spans at
     * the print position, so it must be set before any markdown-mode frame.
     */
    private Spanned markdown;
    private TextView.BufferType bufferType;
    /**
     * True only after restoreData; it makes the next new animator start from currentIndex instead
     * of the beginning, and startAnimationInner clears it once used.
     */
    private boolean isViewReuse = false; // view状态 true can reuse; false can't reuse
    /**
     * 添加代码块，表格或者 md文本整合到流式输出中
     */
    private boolean forceUseOriginalTextAnimation = false;
    /**
     * Read once from remote config in init; when true, updateData never uses markdown mode.
     */
    private boolean configForceUseOriginalTextAnimation = false;
    /**
     * Once a render throws, this stays true until resetData, so later updates for the same message
     * go straight to raw mode.
     */
    private boolean markwonParseError = false;
    private TextAnimationListener textAnimationListener;
    /**
     * Run after each markdown-mode frame has been set as text; raw-mode frames do not call it.
     */
    private Runnable onComplete;
    /**
     * Default milliseconds per character. It is also the base from which the code block speed
     * offset is subtracted.
     */
    private static final int SINGLE_CHARACTER_DURATION = 10;
    /**
     * Frame throttle step: past the first few characters, only indices that are multiples of this
     * value or equal to textCount are drawn.
     */
    private static final int ONCE_TIME_PRINT_WORDS = 3;
    private static final int ONCE_TIME_PRINT_WORDS_N_THINK = 10;
    public StreamPrintTextData data;
    /**
     * Vertical inset of the thinking bar drawn in onDraw.
     */
    private static final int THINK_PADDING_SPACE = Utils.dpToPx(1f);
    private static final int THINK_LINE_WIDTH = 3;
    private View viewParent;
    private StreamPrintTextSpeedChecker speedChecker;
    private static final String KEY_FORCE_USE_ORIGINAL_TEXT_ANIMATOR = "use_original_text_animator";
    /**
     * Milliseconds per character. A run lasts duration × (textCount − currentIndex); for example,
     * 10 ms with 200 characters left gives 2000 ms.
     */
    private int duration = SINGLE_CHARACTER_DURATION;

    /**
     * UN_STARTED after resetData and STARTED while printing. FINISHED means a run ended and more
     * data may follow. COMPLETED is only set on data, when a run ended and data.data.hasNext was
     * false.
     */
    public enum StreamPrintStatus {
        UN_STARTED,
        STARTED,
        FINISHED,
        COMPLETED
    }

    private StreamPrintStatus textPrintStatus = StreamPrintStatus.UN_STARTED;

    private Context context;

    private boolean isThinking = false;
    private boolean hasDeepThinkingEnd = false;
    private boolean hasInitDurationConfig = false;

    // 监听布局变化
    private View.OnLayoutChangeListener onLayoutChangeListener;

    public LuiStreamPrintTextView(Context context) {
        this(context, null);
    }

    /**
     * Static, so it is read once per process by the first view that calls initSysAnimatorScale;
     * the value is only logged.
     */
    private static Float sysAnimatorScale = null;
    /**
     * Created once in init and attached to every animator this view builds. It drives all
     * per-frame drawing.
     */
    private ValueAnimator.AnimatorUpdateListener animationUpdateListener;
    /**
     * Create
     */
    public LuiStreamPrintTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * preloadCreate
     */
    public LuiStreamPrintTextView(Context context, AttributeSet attrs, Boolean isPreLoadCreate) {
        // Preload constructor: unlike the three-int constructor, it takes the preload flag from
        // the caller. Both turn the gradient on.
        super(context, attrs);
        this.isGradiantColorAnimate = true;
        this.isPreLoadCreate = isPreLoadCreate;
        init(context);
    }

    // 代码块加速动画
    private static final String KEY_CODE_BLOCK_STREAM_SPEED_OFFSET = "code_block_speed_offset";
    /**
     * Exclusive end of the code block span being printed. It stays set while currentIndex is below
     * it and is cleared when no block covers the print position.
     */
    private Integer codeBlockEndIndex; // 代码块结束下标
    /**
     * Inside a code block the per-character time becomes SINGLE_CHARACTER_DURATION minus this
     * value (10 − 5 = 5 ms with the default). A value of 0 turns the acceleration off.
     */
    private int codeBlockSpeedOffset; // 代码块速度正常速度 = speedOffset + duration

    public LuiStreamPrintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isPreLoadCreate = false;
        this.isGradiantColorAnimate = true;
        init(context);
    }

    private Boolean isPreLoadCreate;
    private Boolean isGradiantColorAnimate;

    /**
     * 初始化
     */
    private void init(Context context) {
        // Sets up config-driven speed, the parser, the layout logger, the per-frame listener and
        // the text styling. It must run before any data arrives, because the listener and the
        // parser are used by every update.
        long startTime = SystemClock.elapsedRealtime();
        this.context = context;
        // The starting config value goes through updateDuration. While thinking is on, that call
        // ignores the number and loads the thinking config instead. A config value that is not a
        // number is only logged.
        updateDuration(ZxbConfigService.instance().getConfigInt("single_character_duration", SINGLE_CHARACTER_DURATION, new ZxbConfigService.OnConfigChangeListener() {
            @Override
            public void onChanged(String value) {
                try {
                    int tempDuration = Integer.parseInt(value);
                    updateDuration(tempDuration);
                    Logger2.info(TAG, "onChanged duration=" + duration);
                } catch (Throwable e) {
                    Logger2.info(TAG, "onChanged e:" + e);
                }
            }
        }));
        spannableStringBuilder = new SpannableStringBuilder();
        markdownParser = MarkdownParserInitializer.get(getContext());

        // Only logs when the parent grows taller. resetData attaches it to the parent and
        // onStreamAnimFinish detaches it.
        onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 视图高度增加时记录
                if ((bottom - top) > (oldBottom - oldTop) && data != null) {
                    Logger2.info(TAG, "onLayoutChange: " + data.msg + ", oldBottom=" + oldBottom + ", bottom=" + bottom);
                }
            }
        };

        animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int index = (int) valueAnimator.getAnimatedValue();
                // The listener is shared, so updates from any animator other than the current
                // textAnimation are ignored.
                if (valueAnimator != textAnimation) { // 动画的对象不匹配
                    Logger2.info(TAG, "valueAnimator != textAnimation; " + valueAnimator.toString());
                    return;
                }
                //如果与之前的动画值一样，不进行刷新
                if (prevIndex == index) {
                    return;
                }
                // Throttle with step 3: indices 1 and 2 draw because they are below the step, 3
                // and 6 draw, 4 and 5 are skipped. textCount always draws, so the last characters
                // are never lost.
                if (index % ONCE_TIME_PRINT_WORDS != 0 && index >= ONCE_TIME_PRINT_WORDS && index != textCount) {
                    return; // 最后一帧必须刷新
                }
                prevIndex = index;
                // If the hosting Activity is no longer alive, the run is cancelled instead of
                // drawing into a dead screen.
                if (context instanceof Activity && !Utils.isActivityAlive((Activity) context)) {
                    textAnimation.cancel();
                    return;
                }
                // Drawing the frame equal to textCount again keeps the final text visible even
                // when currentIndex already sits at the end.
                if (currentIndex != index || currentIndex == textCount) {
                    setStreamingPrintText(index);
                    currentIndex = index;
                    if (data != null) {
                        // Saving the progress on data lets restoreData resume the same message
                        // after the view is rebound.
                        data.currentPrintIndex = currentIndex;
                    }
                    try {
                        // Raw mode re-renders the cut source text through the parser. Markdown
                        // mode may first speed up or restore the animator for code blocks, then
                        // tint the trailing characters and set the slice directly.
                        if (forceUseOriginalTextAnimation) {
                            // 直接解析截取后的md文本
                            markdownParser.render(LuiStreamPrintTextView.this, spannableStringBuilder.toString(), false, data.queryId);
                        } else {
                            // 代码块加速输出
                            accelerateCodeBlockAnimationSpeed();
                            // 渐变动画
                            if (getGradiantColorAnimate()) {
                                // The gradient spans are added to the builder before setText, so
                                // they appear on the frame they were computed for.
                                gradiantColorAnimateText();
                            }
                            LuiStreamPrintTextView.this.setText(spannableStringBuilder, bufferType);
                            if (onComplete != null) {
                                onComplete.run();
                            }
                        }
                        setRecyclerViewScrollToBottom();
                        if (speedChecker != null) {
                            speedChecker.checkIfStreamPrintSoSlow(currentIndex, textCount, data);
                        }
                    } catch (Throwable e) {
                        Logger2.error(TAG, "animationUpdateListener--:getMarkdownParser:" + e.getMessage(), e);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // If a frame fails to render, the same prefix is shown as HTML so the
                            // printed text keeps advancing.
                            LuiStreamPrintTextView.this.setText(Html.fromHtml(spannableStringBuilder.toString(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            LuiStreamPrintTextView.this.setText(Html.fromHtml(spannableStringBuilder.toString()));
                        }
                    }
                }
            }
        };

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setLineSpacing(Utils.dpToPx(context, 3f), 1.2f);
        // Read once per view, so a later config change does not affect views that already exist.
        codeBlockSpeedOffset = ConfigHelper.getIntConfig(KEY_CODE_BLOCK_STREAM_SPEED_OFFSET, 5, false);

        configForceUseOriginalTextAnimation = ConfigHelper.getBooleanConfig(KEY_FORCE_USE_ORIGINAL_TEXT_ANIMATOR, false, false);
        speedChecker = new StreamPrintTextSpeedChecker();
        // 读取系统动画缩放倍数
        initSysAnimatorScale();
        Logger2.info(TAG, "init costTime=" + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Returns early once the static value is set. If the setting is missing, the value stays null
     * and the next view tries again.
     */
    private void initSysAnimatorScale() {
        if (sysAnimatorScale != null) {
            return;
        }
        try {
            sysAnimatorScale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
            if (sysAnimatorScale == 0f) { // 只是上报，不做特殊处理
                Logger2.info(TAG, "initSysAnimatorScale is 0");
            }
            Logger2.info(TAG, "initSysAnimatorScale=" + sysAnimatorScale);
        } catch (Settings.SettingNotFoundException e) {
            Logger2.info(TAG, "initSysAnimatorScale e=" + e);
        }
    }

    private static final String KEY_THINK_DURATION = "single_character_duration_think";

    /**
     * Reached only through updateDuration while thinking is on, and only once per view. Its config
     * listener writes duration directly, bypassing updateDuration and the thinking check.
     */
    private void initDurationConfig() {
        if (hasInitDurationConfig) {
            return;
        }
        duration = ZxbConfigService.instance().getConfigInt(KEY_THINK_DURATION, SINGLE_CHARACTER_DURATION, new ZxbConfigService.OnConfigChangeListener() {
            @Override
            public void onChanged(String value) {
                try {
                    duration = Integer.parseInt(value);
                    Logger2.info(TAG, "updateDuration onChanged duration=" + duration);
                } catch (Throwable e) {
                    Logger2.info(TAG, "updateDuration onChanged e:" + e.getMessage());
                }
            }
        });
        hasInitDurationConfig = true;
    }

    /**
     * 重置数据；如果是streaming不重置，只更新对应的textview
     */
    public void resetData(StreamPrintTextData data) {
        // STARTED or FINISHED means the message was mid-output when the view was last bound, so
        // only the progress pointers are restored. Anything else, including null data, clears the
        // view completely.
        boolean isStreaming = data != null
                && (data.status == StreamPrintStatus.STARTED
                || data.status == StreamPrintStatus.FINISHED);
        if (isStreaming) {
            restoreData(data.currentPrintIndex, data.status);
            return;
        }
        Logger2.info(TAG, "textview reset");
        // The full reset undoes every per-message field, including the sticky parse error and
        // raw-mode flags, and cancels any running animator.
        this.setText("");
        this.spannableStringBuilder.clear();
        currentIndex = -1;
        prevIndex = 0;
        markdown = null;
        textCount = 0;
        prevTextCount = 0;
        codeBlockEndIndex = null;
        forceUseOriginalTextAnimation = false;
        markwonParseError = false;
        textPrintStatus = StreamPrintStatus.UN_STARTED;
        if (textAnimation != null && textAnimation.isRunning()) {
            textAnimation.cancel();
        }
        // The listener is removed and then re-added so that repeated resets never register it
        // twice on the same parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeOnLayoutChangeListener(onLayoutChangeListener);
            ((ViewGroup) getParent()).addOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    /**
     * 恢复正在输出中的进度
     */
    private void restoreData(int printIndex, StreamPrintStatus status) {
        // Also sets isViewReuse, so the next newly created animator starts at printIndex instead
        // of the beginning.
        Logger2.info(TAG, "resetData. current is streaming reallyPrintIndex=" + printIndex + ", status=" + status + ", currentIndex=" + currentIndex);
        currentIndex = printIndex;
        prevIndex = printIndex;
        textPrintStatus = status;
        isViewReuse = true;
    }

    public LuiStreamPrintTextView setTextAnimationListener(TextAnimationListener listener) {
        this.textAnimationListener = listener;
        return this;
    }

    public void setChatController(IChatController chatController) {
        this.chatController = chatController;
    }

    public void setChatAdapter(IChatAdapter mChatAdapter) {
        this.chatAdapter = mChatAdapter;
    }

    /**
     * Asks the chat controller to scroll to the last item; nothing happens if no controller has
     * been set.
     */
    public void setRecyclerViewScrollToBottom() {
        if (chatController != null) {
            chatController.scrollToLastPosition(true);
        }
    }

    /**
     * Entry point for each streamed increment: it records data, updates progress and status, then
     * either hands the text to the parser for markdown mode or starts raw-mode animation right
     * away.
     */
    public LuiStreamPrintTextView updateData(StreamPrintTextData data) {
        Logger2.info(TAG, "updateData msg = " + data.msg);
        // Empty text leaves the view and the stored data untouched.
        if (TextUtils.isEmpty(data.msg)) {
            return this;
        }
        this.data = data;
        // 修改状态：1.数据更新时，更新进程状态 2.然后完成后更新为finish
        if (data.currentPrintIndex > currentIndex &&
                (data.status == StreamPrintStatus.STARTED || data.status == StreamPrintStatus.FINISHED)
        ) {
            // Resumes only when the stored progress is ahead of the view's progress, so the view
            // never rewinds on a stale update.
            restoreData(data.currentPrintIndex, data.status);
        }
        this.textPrintStatus = StreamPrintStatus.STARTED;
        this.data.status = StreamPrintStatus.STARTED;
        if (this.data.data != null && this.data.data.extInfo != null) {
            // A response carrying the key "opType" replaces the earlier text, so printing starts
            // over from the first character.
            if (this.data.data.extInfo.containsKey("opType")) {
                // 返回字段包含opType时，从头重新输出
                currentIndex = -1;
                isViewReuse = false;
                Logger2.info(TAG, "updateData rewrite = " + data.msg);
            }
        }
        if (speedChecker != null) {
            speedChecker.notifyStreamPrintBegin(currentIndex, this.data);
        }
        notifyChatAdapterStreamStatus(true);
        // Markdown mode is used unless config forces raw mode, the text has a table separator row,
        // or an earlier render failed.
        if (!configForceUseOriginalTextAnimation && !hasMarkdownTable(this.data.msg) && !markwonParseError) {
            try {
                forceUseOriginalTextAnimation = false;
                markdownParser.render(this, this.data.msg, false, this.data.queryId);
                markwonParseError = false;
            } catch (Throwable e) {
                // The parser threw: raw mode is switched on for the rest of the message and the
                // raw-text animation starts at once.
                markwonParseError = true;
                forceUseOriginalTextAnimation = true; // 后续强制使用原始逻辑
                startStreamPrintAnimation();
                Logger2.error(TAG, "updateData e:" + e.getMessage(), e);
            }
        } else {
            // 配置强制或包含表格时，自己做流式输出
            forceUseOriginalTextAnimation = true;
            // Tables are rendered over the full available width before printing starts.
            setWidthMatchParent();
            startStreamPrintAnimation();
        }
        return this;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTextCount() {
        return textCount;
    }

    /**
     * Length in the active mode. Raw mode assumes data is set, which updateData ensures before it
     * enables that mode.
     */
    private int getMsgLength() {
        if (forceUseOriginalTextAnimation) {
            if (data.msg == null) {
                return 0;
            }
            return data.msg.length();
        }
        if (TextUtils.isEmpty(markdown)) {
            return 0;
        }
        return markdown.length();
    }

    /**
     * 不做动画，直接设置text
     */
    public void setTextWithMarkwon(String text) {
        // Shows the whole text at once and scrolls to the bottom.
        setTextWithMarkwon(text, true);
    }

    /**
     * 不做动画，直接设置text
     */
    public void setTextWithMarkwon(String text, boolean scrollToBottom) {
        // Replaces the content without animation and stores the source text as a view tag. On a
        // render failure, non-empty text falls back to HTML, and empty text leaves the old
        // display.
        Logger2.info(TAG, "setTextWithMarkwon text = " + text);
        if (text == null) {
            text = "";
        }
        spannableStringBuilder.clear();
        spannableStringBuilder.append(text);
        setTag(ResourceIds.id.markdown_original_text, text); // 保存原始文本
        try {
            if (hasMarkdownTable(text)) {
                setWidthMatchParent();
            }
            markdownParser.render(this, spannableStringBuilder.toString(), true, data != null ? data.queryId : "");
        } catch (Throwable e) {
            Logger2.warn(TAG, "setTextSafely...e:" + e);
            if (!TextUtils.isEmpty(text)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    this.setText(Html.fromHtml(text));
                }
            }
        }
        if (scrollToBottom) {
            setRecyclerViewScrollToBottom();
        }
    }

    /**
     * 设置viewParent
     */
    public void setParentContainer(View view) {
        viewParent = view;
    }

    /**
     * set table width match parent
     */
    private void setWidthMatchParent() {
        // Only runs once a container is set. It widens the direct parent (unless it is the
        // container itself), then the container, then this view, to MATCH_PARENT.
        if (viewParent != null) {
            View parent = (View) this.getParent();
            if (parent != null && parent.getLayoutParams() != null
                    && parent != viewParent
                    && parent.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT
            ) {
                parent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                Logger2.info(TAG, " setWidthMatchParent: set parent width");
            }
            ViewGroup.LayoutParams layoutParams = viewParent.getLayoutParams();
            if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewParent.setLayoutParams(layoutParams);
                Logger2.info(TAG, " setWidthMatchParent: set root width");
            }
            layoutParams = this.getLayoutParams();
            if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                this.setLayoutParams(layoutParams);
                Logger2.info(TAG, " setWidthMatchParent: set width");
            }
        }
    }

    /**
     * 开始流式文本展示的动画
     */
    public LuiStreamPrintTextView startStreamPrintAnimation(Spanned markdown, TextView.BufferType bufferType, Runnable onComplete) {
        // The old length is saved before the new one is measured, so startAnimationInner can see
        // whether this call brought new text.
        this.markdown = markdown;
        this.bufferType = bufferType;
        this.onComplete = onComplete;
        prevTextCount = textCount;
        textCount = getMsgLength();
        Logger2.info(TAG, "new startAnimationInner prevTextCount=" + prevTextCount + ", textCount=" + textCount + ",currentIndex=" + currentIndex);
        startAnimationInner();
        return this;
    }

    /**
     * 开始流式文本展示的动画
     */
    public LuiStreamPrintTextView startStreamPrintAnimation() {
        // Unlike the markdown overload, this keeps prevTextCount, so the no-new-text shortcut in
        // startAnimationInner compares against the last markdown-mode length.
        textCount = getMsgLength();
        Logger2.info(TAG, "old startAnimationInner textCount=" + textCount + ",currentIndex=" + currentIndex);
        startAnimationInner();
        return this;
    }

    /**
     * 停止流式文本展示的动画
     */
    public LuiStreamPrintTextView stopStreamPrintAnimation() {
        // end() jumps to the last frame and runs the normal end callback. If no run is active, the
        // adapter is still told to move to the next item.
        if (textAnimation != null) {
            if (textAnimation.isRunning()) {
                textAnimation.end();
            } else if (chatAdapter != null) {
                chatAdapter.processNext();
            }
        }
        return this;
    }

    /**
     * 开启文本动画
     */
    private void startAnimationInner() {
        // Nothing to print: no animator is created and the chat state is left alone.
        if (textCount <= 0) {
            // textCount小于0 不展示动画
            return;
        }
        // The text shrank below what is already shown, so printing backs off two characters, with
        // a floor of 1. For example, textCount 50 and currentIndex 60 give 48, while textCount 2
        // gives 0, raised to 1.
        if (textCount < currentIndex) {
            Logger2.info(TAG, "startAnimationInner textCount < currentIndex: , textCount=" + textCount + ",currentIndex=" + currentIndex);
            this.currentIndex = textCount - 2;
            if (this.currentIndex <= 0) {
                this.currentIndex = 1;
            }
        }
        // The first run builds the animator. Later runs reuse it with new bounds, so the listener
        // and its end handling are attached only once.
        if (textAnimation == null) {
            resetStreamOutput();
            int startIndex = currentIndex;
            // A newly bound view without restored progress always prints from the first character.
            if (!isViewReuse) {  //说明是view是新创建的，需要从头开始刷新
                startIndex = 1;
                currentIndex = -1;
            }
            isViewReuse = false;
            textAnimation = ValueAnimator.ofInt(startIndex, textCount);
            textAnimation.setInterpolator(new LinearInterpolator());
            // set数值动画刷新监听
            textAnimation.removeUpdateListener(animationUpdateListener);
            textAnimation.addUpdateListener(animationUpdateListener);

            // set数值动画执行结束监听
            textAnimation.addListener(new AnimatorListenerAdapter() {
                // 是否被取消了
                boolean isCancelled = false;

                // isCancelled separates a cancel from a natural end. Cancel also triggers
                // onAnimationEnd, so processNext and FINISH run in both cases, but only a natural
                // end or end() runs onStreamAnimFinish.
                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    Logger2.warn(TAG, "onAnimationStart");
                    isCancelled = false;
                    if (chatController != null) {
                        chatController.setChatState(IChatController.ChatState.PROCESSING, null);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    Logger2.warn(TAG, "onAnimationCancel");
                    isCancelled = true;
                }


                // A restart through cancel() fires this end callback with FINISH before the next
                // start sets PROCESSING again.
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    Logger2.warn(TAG, "onAnimationEnd");
                    Log.i("lytest", "onAnimationEnd");
                    if (chatAdapter != null) {
                        chatAdapter.processNext();
                    }
                    if (!isCancelled) {
                        onStreamAnimFinish();
                        if (data != null && data.data != null) {
                            // With more increments expected, the final length check is skipped; it
                            // only runs for the last increment.
                            if (data.data.hasNext) { // 还有增量数据
                                Log.i(TAG, "hasNext:" + data.data.hasNext);
                            } else if (speedChecker != null) {
                                speedChecker.notifyStreamPrintEnd(data.queryId, currentIndex, textCount); // 校验渲染文字长度和实际文字长度；
                            }
                        }
                    }
                    if (chatController != null) {
                        Log.i(TAG, "onAnimationEnd FINISH");
                        chatController.setChatState(IChatController.ChatState.FINISH, null);
                    }
                }
            });
        } else {
            // Restarts from the shown position. -1 means nothing is shown, so the range starts at
            // 1.
            textAnimation.cancel();
            if (currentIndex != -1) {
                textAnimation.setIntValues(currentIndex, textCount);
            } else {
                textAnimation.setIntValues(1, textCount);
            }
        }
        // For example, duration 10, textCount 120 and currentIndex 100 give 200 ms. With
        // currentIndex −1 the time is duration × (textCount + 1).
        int showAniTime = duration * (textCount - currentIndex);
        if (showAniTime > 0) {
            textAnimation.setDuration(showAniTime);
            textAnimation.start();
        } else {
            // 文本长度未变化且没有后续数据时，直接结束
            if (prevTextCount == textCount && !forceUseOriginalTextAnimation
                    && data != null
                    && (data.data != null && !data.data.hasNext)) {
                // Zero or negative time with an unchanged length, markdown mode and no further
                // data means the message is already fully shown, so it finishes without animating.
                // Any other zero-time case only logs.
                Logger2.info(TAG, "startAnimationInner prevTextCount == textCount == currentIndex =" + currentIndex);
                if (chatAdapter != null) {
                    chatAdapter.processNext();
                }
                if (chatController != null) {
                    Log.i(TAG, "onAnimationEnd FINISH");
                    chatController.setChatState(IChatController.ChatState.FINISH, null);
                }
                onStreamAnimFinish();
                return;
            }
            Log.e(TAG, ResourceUtils.getInstance().getResourceString(context, "LOG_MARKDOWN_PARSING_EXCEPTIONS"));
        }
    }

    /**
     * True only after a run finished and at least text.length() characters were shown. Empty text
     * needs only the finished status.
     */
    public boolean isStreamFinishedWithTextLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return textPrintStatus == StreamPrintStatus.FINISHED;
        }
        return textPrintStatus == StreamPrintStatus.FINISHED && currentIndex >= text.length();
    }

    /**
     * Same check, but data already marked COMPLETED counts as finished whatever this view's state
     * is.
     */
    public boolean isStreamFinishedWithTextLength(StreamPrintTextData data, String text) {
        if (TextUtils.isEmpty(text)) {
            return textPrintStatus == StreamPrintStatus.FINISHED
                    || (data != null && data.status == StreamPrintStatus.COMPLETED);
        }
        return textPrintStatus == StreamPrintStatus.FINISHED && currentIndex >= text.length()
                || (data != null && data.status == StreamPrintStatus.COMPLETED);
    }

    /**
     * 文本动画结束，展示全部文字
     */
    private void onStreamAnimFinish() {
        // Marks data COMPLETED when no more increments follow and FINISHED otherwise. It then
        // clears the builder, stops the animator, detaches the layout logger and notifies the
        // listener and the adapter.
        this.textPrintStatus = StreamPrintStatus.FINISHED;
        if (data != null) {
            if (data.data != null && !data.data.hasNext) {
                data.status = StreamPrintStatus.COMPLETED;
            } else {
                data.status = StreamPrintStatus.FINISHED;
            }
            Logger2.info(TAG, "onStreamAnimFinish data=" + data.hashCode() + ", data.status=" + data.status);
        } else {
            Logger2.info(TAG, "onStreamAnimFinish data is null");
        }
        spannableStringBuilder.clear();
        setRecyclerViewScrollToBottom();
        textAnimation.cancel();
        // 取消布局监听
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeOnLayoutChangeListener(onLayoutChangeListener);
        }
        if (textAnimationListener != null) {
            textAnimationListener.animationFinish(data);
        }
        resetStreamOutput();
        notifyChatAdapterStreamStatus(false);
    }

    /**
     * While thinking is on, the speed argument is ignored and the thinking config is loaded once.
     * After that, further calls while thinking leave duration unchanged.
     */
    public void updateDuration(int speed) {
        // 深度思考，不走远程响应
        if (isThinking) {
            initDurationConfig();
        } else {
            this.duration = speed;
        }
    }

    /**
     * 根据文本内容， 判断是否进入代码块加速动画
     */
    private void accelerateCodeBlockAnimationSpeed() {
        // Runs on every markdown-mode frame. It switches to the faster speed and restarts the
        // animator from currentIndex only when entering a code block at a different speed.
        if (!isCodeBlockInProgress()) {
            return;
        }
        if (duration == (SINGLE_CHARACTER_DURATION - codeBlockSpeedOffset)) {
            return;
        }
        updateDuration(SINGLE_CHARACTER_DURATION - codeBlockSpeedOffset);
        restartTextAnimation();
        Logger2.info(TAG, "onAnimationUpdate accelerate index:" + currentIndex);

    }

    public boolean forceUseOriginalTextAnimation() {
        return forceUseOriginalTextAnimation;
    }

    /**
     * 判断当前输出位置是否处于代码块中
     */
    private boolean isCodeBlockInProgress() {
        // An offset of 0 turns detection off, so the speed is never changed.
        if (codeBlockSpeedOffset == 0) {
            return false;
        }
        // 上一个没有结束，直到 currentIndex达到codeBlockEndIndex才会重置为空
        if (codeBlockEndIndex != null) {
            // Leaving the block restores normal speed first, then checks whether another block
            // starts right at the current position.
            if (currentIndex < codeBlockEndIndex) {
                return true;
            } else {
                restoreCodeBlockAnimationSpeed();
            }
        }
        // Looks up a Markwon CodeBlockSpan covering the single character at the print position.
        CodeBlockSpan[] codeBlockSpans = markdown.getSpans(currentIndex, currentIndex + 1, CodeBlockSpan.class);

        if (codeBlockSpans.length == 0) {
            codeBlockEndIndex = null;
            return false;
        }
        codeBlockEndIndex = markdown.getSpanEnd(codeBlockSpans[0]);
        Logger2.info(TAG, "onAnimationUpdate index:" + currentIndex + ", codeBlockEndIndex:" + codeBlockEndIndex);
        return true;
    }

    /**
     * Tells the adapter whether this view is streaming: true when an update starts, false when a
     * run finishes.
     */
    private void notifyChatAdapterStreamStatus(boolean isStreaming) {
        if (chatAdapter != null) {
            chatAdapter.updateTextViewStreamStatus(isStreaming);
        }
    }

    /**
     * 根据文本内容， 恢复代码块动画速度
     */
    private void restoreCodeBlockAnimationSpeed() {
        // Returns to the default speed and restarts the animator, unless duration is already the
        // default.
        if (duration == SINGLE_CHARACTER_DURATION) {
            return;
        }
        Logger2.info(TAG, "onAnimationUpdate restore speed:" + currentIndex);
        this.updateDuration(SINGLE_CHARACTER_DURATION);
        restartTextAnimation();
    }

    /**
     * Only a running animator is re-timed, from currentIndex to textCount at the current duration.
     * Here a currentIndex of −1 restarts from 0.
     */
    private void restartTextAnimation() {
        if (textAnimation != null && textAnimation.isRunning()) {
            textAnimation.cancel();
            if (currentIndex != -1) {
                textAnimation.setIntValues(currentIndex, textCount);
            } else {
                textAnimation.setIntValues(0, textCount);
            }
            int showAniTime = duration * (textCount - currentIndex);
            textAnimation.setDuration(showAniTime);
            textAnimation.start();
        }
    }

    @Override
    protected void updateAttrsAndStyles(Map<String, Object> attrs) {
        // New attributes are also passed to the parser, so later renders use them.
        super.updateAttrsAndStyles(attrs);
        if (markdownParser != null) {
            markdownParser.applyAttributes(attrs);
        }
    }

    /**
     * 判断字符串中是否包含 markdown 表格
     *
     * @param text markdown 格式字符串
     * @return 是否包含 markdown 表格
     */
    private boolean hasMarkdownTable(String text) {
        // Looks for a table separator row: a pipe followed by dashes, optionally with colons and
        // more cells. For example "| a | b |\n|---|:-:|" matches at "|---|:-:|", and a bare "|-"
        // also matches. Any match returns true; a regex error returns false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {// 匹配正则（markdwon表格）
            String regex = "\\|[ \\t]*:?-+:?[ \\t]*(\\|[ \\t]*:?-+:?[ \\t]*)*(\\|$)?";  // 这是一个用于匹配Markdown表格中分隔符行的正则表达式，注意,可能存在\\t\\n\\r等字符
            Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String tableTags = matcher.group();
                if (!TextUtils.isEmpty(tableTags)) {
                    Logger2.info(TAG, "hasMarkdownTable:" + tableTags);
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger2.info(TAG, "hasMarkdownTable e:" + e);
        }
        return false;
    }

    /**
     * 计算目标index的色值
     */
    private int calculateColor(int index) {
        // Keeps the RGB of the first colour span at index, or of the default font colour, and
        // swaps in the computed alpha. For example, alpha 0.5 gives an alpha byte of 127.
        int color;
        ForegroundColorSpan[] spans = markdown.getSpans(index, index + 1, ForegroundColorSpan.class);
        if (spans.length > 0) {
            color = spans[0].getForegroundColor();
        } else {
            color = DEFAULT_FONT_COLOR; // 默认颜色
        }
        float colorRealAlpha = calculateAlpha(index);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb((int) (colorRealAlpha * 255), red, green, blue); // 修改透明度
    }

    /**
     * 计算目标index 文字透明度
     */
    private float calculateAlpha(int index) {
        // Alpha is the distance from the print position divided by 10. For example, with
        // currentIndex 30, index 25 gives 0.5 and index 21 gives 0.9. When currentIndex is 10 or
        // less, the distance is measured from 10, so index 4 gives 0.6. A distance of 0 becomes
        // 0.1.
        int timeDiff; // 计算位置和当前打字进度的差值
        if (currentIndex <= GRADIANT_COUNT) {
            timeDiff = GRADIANT_COUNT - index;
        } else {
            timeDiff = currentIndex - index;
        }
        if (timeDiff == 0) {
            timeDiff = 1;
        }
        return (float) timeDiff / (float) GRADIANT_COUNT;
    }


    /**
     * Tints up to ten trailing characters, from currentIndex−9 to currentIndex−1; for example,
     * currentIndex 20 tints indices 11 to 19. Indices below 3 and the final frame are left
     * untouched. Each span lies inside the builder, whose length equals currentIndex.
     */
    private void gradiantColorAnimateText() {
        if (currentIndex == textCount) { // 最后一次打字，不再增加渐变效果
            return;
        }
        // 前3个字不做渐变
        for (int i = currentIndex - GRADIANT_COUNT + 1; i <= currentIndex; i++) {
            if (i < ONCE_TIME_PRINT_WORDS) {
                continue;
            }
            int targetColor = calculateColor(i);
            if (i != currentIndex) { // 保留最后一个字符无渐变
                spannableStringBuilder.setSpan(new ForegroundColorSpan(targetColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Intentionally empty.
     */
    public void isCodeBlock(boolean codeBlockBool) {
    }

    /**
     * Intentionally empty.
     */
    public void isTableBlock(boolean tableBlockBool) {
    }


    /**
     * Called when an animator is created and when a run finishes; it currently does nothing.
     */
    private void resetStreamOutput() {
    }

    /**
     * 设置文本显示的内容
     */
    private void setStreamingPrintText(int index) {
        // Raw mode rebuilds the prefix from data.msg. Markdown mode takes a subsequence of
        // markdown, and the cast needs markdown to be a SpannableStringBuilder. On any failure the
        // prefix is copied into the cleared builder, or the whole text if index is past its end.
        if (forceUseOriginalTextAnimation) {
            spannableStringBuilder.clear();
            if (!TextUtils.isEmpty(data.msg)) {
                try { // 这里容易索引溢出，用try
                    spannableStringBuilder.append(data.msg.substring(0, index));
                } catch (Throwable e) {
                    Logger2.error(TAG, "animationUpdateListener--spannableStringBuilder:", e);
                    if (index <= data.msg.length()) {
                        spannableStringBuilder.append(data.msg.substring(0, index));
                    } else { // 防止输出问题;
                        spannableStringBuilder.append(data.msg);
                        Logger2.warn(TAG, "animationUpdateListener:index >= data.msg.length()");
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(markdown)) {
                try { // 这里容易索引溢出，用try
                    spannableStringBuilder = (SpannableStringBuilder) markdown.subSequence(0, index);
                } catch (Throwable e) {
                    Logger2.error(TAG, "animationUpdateListener--spannableStringBuilder:", e);
                    spannableStringBuilder.clear();
                    if (index <= markdown.length()) {
                        spannableStringBuilder.append(markdown.subSequence(0, index));
                    } else {  // 防止输出问题;
                        spannableStringBuilder.append(markdown);
                        Logger2.warn(TAG, "animationUpdateListener:index >= data.msg.length()");
                    }
                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 按行裁切过长的文本
     *
     * @param input      原始字符串
     * @param wrapLength 每行要裁切的长度
     * @return 换行处理后的字符串
     */
    public String formatText(String input, int wrapLength) {
        // Cuts each line to wrapLength characters and adds "..." to lines that were cut. For
        // example, "abcdefg\nxy" with wrapLength 5 gives "abcde...\nxy". split drops trailing
        // empty lines.
        StringBuilder formattedText = new StringBuilder();
        String[] lines = input.split("\n");
        for (String line : lines) {
            if (line.length() <= wrapLength) {
                formattedText.append(line).append("\n");
            } else {
                String cutLine = line.substring(0, wrapLength) + "...";
                formattedText.append(cutLine).append("\n");
            }
        }
        // 移除最后一个多余的换行符
        if (formattedText.length() > 0) {
            // Removes only the newline added after the last line.
            formattedText.setLength(formattedText.length() - 1);
        }
        return formattedText.toString();
    }

    public void setGradiantColorAnimate(Boolean gradiantColorAnimate) {
        isGradiantColorAnimate = gradiantColorAnimate;
    }

    public Boolean getGradiantColorAnimate() {
        return isGradiantColorAnimate;
    }

    public MarkdownParser getParser() {
        return this.markdownParser;
    }

    /**
     * Looks up a static no-argument create method on the factory by reflection and installs the
     * returned movement method. Any failure is logged and the current movement method is kept.
     */
    private void setTableAwareMovementMethod() {
        try {
            int tableClickListenerId = TableMovementMethodFactory.methodId;
            Method createMethod = TableMovementMethodFactory.class.getDeclaredMethod("create");
            // 调用方法创建实例
            this.setMovementMethod((MovementMethod) createMethod.invoke(null));
        } catch (Exception e) {
            Logger2.error(TAG, "setMovementMethod e:", e);
        }
    }

    public boolean isHasDeepThinkingEnd() {
        return hasDeepThinkingEnd;
    }

    public void updateDeepThinkingEnd(boolean hasDeepThinkingEnd) {
        this.hasDeepThinkingEnd = hasDeepThinkingEnd;
    }

    /**
     * 更新是否处于深度思考
     */
    public void updateThinking(boolean thinking) {
        // Sets up the bar paint on every call. Thinking mode uses the thinking colour, 13dp text
        // and a 24dp left indent for the bar. The final call loads the thinking speed config while
        // thinking, and otherwise resets duration to the default.
        isThinking = thinking;
        // set thinking bar's color alpha
        paintThink.setColor(Color.parseColor("#1f1677ff"));
        paintThink.setStrokeWidth(THINK_LINE_WIDTH);
        paintThink.setAntiAlias(true);
        // update font ui
        if (isThinking) {
            DEFAULT_FONT_COLOR = DEEP_THINKING_PRINT_TEXT_COLOR;
            this.setTextColor(DEEP_THINKING_PRINT_TEXT_COLOR);
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            this.setPadding(Utils.dpToPx(24f), 0, 0, 0);
        } else {
            DEFAULT_FONT_COLOR = DEFAULT_PRINT_TEXT_COLOR;
            this.setPadding(0, 0, 0, 0);
        }
        updateDuration(SINGLE_CHARACTER_DURATION);
    }

    private final Paint paintThink = new Paint();

    /**
     * 深度思考时，绘制左侧竖线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the thinking bar after the text, 8dp from the left edge and THINK_LINE_WIDTH
        // pixels wide, between THINK_PADDING_SPACE and the view height minus that inset, which is
        // at least 16dp.
        super.onDraw(canvas);
        if (isThinking) {
            canvas.drawRect(
                    Utils.dpToPx(8f), // 左边距
                    Math.max(this.getHeight() - THINK_PADDING_SPACE, Utils.dpToPx(16f)), // 最小为16dp
                    Utils.dpToPx(8f) + THINK_LINE_WIDTH,
                    THINK_PADDING_SPACE,
                    paintThink
            );
        }

    }

    /**
     * Called from onStreamAnimFinish with the data that was current when the run ended.
     */
    public interface TextAnimationListener {
        void animationFinish(StreamPrintTextData data);
    }

}
