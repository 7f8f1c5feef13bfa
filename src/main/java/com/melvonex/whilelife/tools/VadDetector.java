/*
 * Turns a stream of PCM shorts into speech-begin and speech-end events. It slices the stream into
 * 256-sample frames, scores each frame with AntVadEngine and smooths the scores with counters of
 * consecutive frames. feedAudio fills a fixed buffer and hands each full frame to processFrame,
 * which updates the counters and calls the dispatch methods; these call the listener directly or
 * post to a main-thread Handler. One lock guards the buffer and counters across feedAudio, start
 * and stop. initWithModel must come before start, stop emits any pending end, and release stops
 * the detector and frees the engine.
 */
package com.melvonex.whilelife.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ant.aivad.AntVadEngine;
import com.mpaas.mas.adapter.api.MPLogger;

/**
 * 语音活动检测器（VAD）
 *
 * 持续输入 PCM 音频流，检测语音活动的开始和结束，并通过回调通知上层。
 *
 * 核心特性：
 * - 基于 AntVadEngine 的语音/非语音分类
 * - 输入：可变帧大小的 PCM 音频（短整型，16kHz采样率）
 * - 内部自动按 256 采样点（16ms）对齐送入 VAD 模型
 * - 输出：SPEECH_BEGIN、SPEECH_END 事件
 * - 线程安全：所有 feedAudio 调用内部同步
 *
 * 生命周期：init() -> start() -> feedAudio() -> stop() -> release()
 */
public class VadDetector {

    private static final String TAG = "GLASS_VadDetector_";

    /**
     * VAD 事件回调
     */
    public interface VadListener {
        /** 检测到语音开始，timestampMs 为语音起始时间（ms） */
        void onSpeechBegin(long timestampMs);

        /** 检测到语音结束，timestampMs 为语音结束时间（ms） */
        void onSpeechEnd(long timestampMs);

        /**
         * VAD 评分回调，每帧（16ms）触发一次。
         *
         * @param score        VAD 模型输出的语音概率 [0, 1]，值越高越可能为人声
         * @param isSpeaking   当前判定结果：score > threshold 为 true
         * @param timestampMs  当前时间（ms，从 start 开始计算）
         */
        void onVadScore(float score, boolean isSpeaking, long timestampMs);
    }

    // 监听器
    private VadListener listener;

    // VAD 引擎
    private AntVadEngine engine;

    // VAD 评分阈值：高于此阈值判定为语音 [0.0, 1.0]
    private float threshold = 0.5f;

    // 最小语音持续帧数：连续这么多语音帧才触发 SPEECH_BEGIN（防止短促噪声误判）
    private int minSpeechFrames = 3;

    // 最小静音持续帧数：连续这么多静音帧才触发 SPEECH_END（防止语音间短暂停顿误判）
    private int minSilenceFrames = 15;

    // 回调线程控制：为 true 时通过主线程 Handler 回调，否则在调用线程直接回调
    private boolean callbackOnMainThread = false;

    // 运行状态
    private volatile boolean running = false;
    /**
     * Set only by a successful initWithModel and cleared by release; start does nothing while it
     * is false.
     */
    private boolean initialized = false;

    // 帧缓冲：累积不足 256 采样点时在此暂存
    private final short[] frameBuffer = new short[256];
    /**
     * Valid samples currently held in frameBuffer; between feedAudio calls it stays in 0..255
     * because a full buffer is processed and reset at once.
     */
    private int bufferCount = 0;

    // 时间追踪
    private long frameCount = 0;
    /**
     * True from a dispatched BEGIN until its END, so a BEGIN is never sent twice in a row.
     */
    private boolean speaking = false;

    // 状态计数
    private int speechFrameCount = 0;
    private int silenceFrameCount = 0;

    // 线程同步
    private final Object lock = new Object();
    /**
     * Created in initWithModel, so the main-thread dispatch path relies on init having succeeded.
     */
    private Handler mainHandler;

    private void dispatchSpeechBegin(long timestampMs) {
        // Copying the listener into a local keeps the null check and the call on the same object,
        // even if setListener or release changes the field meanwhile.
        VadListener current = listener;
        if (current == null) return;
        MPLogger.debug(TAG, "Speech BEGIN at " + timestampMs + "ms");
        if (callbackOnMainThread) {
            // The posted lambda runs later on the main looper, but the timestamp and listener are
            // captured now.
            mainHandler.post(() -> current.onSpeechBegin(timestampMs));
        } else {
            current.onSpeechBegin(timestampMs);
        }
    }

    private void dispatchSpeechEnd(long timestampMs) {
        VadListener current = listener;
        if (current == null) return;
        MPLogger.debug(TAG, "Speech END at " + timestampMs + "ms");
        if (callbackOnMainThread) {
            mainHandler.post(() -> current.onSpeechEnd(timestampMs));
        } else {
            current.onSpeechEnd(timestampMs);
        }
    }

    private void dispatchVadScore(float score, boolean isSpeaking, long timestampMs) {
        VadListener current = listener;
        if (current == null) return;
        if (callbackOnMainThread) {
            mainHandler.post(() -> current.onVadScore(score, isSpeaking, timestampMs));
        } else {
            current.onVadScore(score, isSpeaking, timestampMs);
        }
    }

    /**
     * 处理一帧（256采样点，16ms）的 VAD 检测
     */
    private void processFrame(short[] frame) {
        // Returns early once stop has cleared running or release has dropped the engine, so a late
        // frame is ignored.
        if (engine == null || !running) return;

        // 调用 VAD 模型获取语音概率
        float score = engine.processPcmFrame(frame);
        boolean isSpeaking = score > threshold;
        // 每帧 16ms
        long elapsedMs = frameCount * 16L;
        frameCount++;

        // 回调通知 VAD 评分
        dispatchVadScore(score, isSpeaking, elapsedMs);

        if (isSpeaking) {
            speechFrameCount++;
            // Any silent frame resets the other counter, so each counter measures an unbroken run.
            silenceFrameCount = 0;

            if (!speaking && speechFrameCount >= minSpeechFrames) {
                speaking = true;
                // The start time is back-dated to the first frame of the run. With minSpeechFrames
                // 3 and speech in frames 5, 6 and 7, at frame 7 elapsedMs is 112 and the start is
                // 112 - 2*16 = 80, which is the start of frame 5.
                long speechStartMs = Math.max(0,
                        elapsedMs - (speechFrameCount - 1) * 16L);
                dispatchSpeechBegin(speechStartMs);
            }
        } else {
            silenceFrameCount++;
            speechFrameCount = 0;

            if (speaking && silenceFrameCount >= minSilenceFrames) {
                speaking = false;
                // The end time is back-dated to the first silent frame. With minSilenceFrames 15
                // and silence from frame 20, at frame 34 elapsedMs is 544 and the end is 544 -
                // 14*16 = 320, which is the start of frame 20.
                long speechEndMs = Math.max(0,
                        elapsedMs - (silenceFrameCount - 1) * 16L);
                dispatchSpeechEnd(speechEndMs);
            }
        }
    }


    // ========== 音频输入 ==========

    /**
     * 喂入 PCM 音频数据进行 VAD 检测
     * 可送入任意长度的 PCM 数据，内部自动按 256 采样点为单位对齐。
     * 线程安全，可多线程调用。
     *
     * @param pcm    PCM 数据（短整型，16kHz采样率）
     * @param length 有效采样点数量
     */
    public void feedAudio(short[] pcm, int length) {
        // This quick check reads the volatile flag without the lock; processFrame checks it again
        // under the lock.
        if (!running) return;

        // Holding the lock stops start or stop from resetting the buffer and counters halfway
        // through a frame.
        synchronized (lock) {
            int offset = 0;
            // 将输入数据按 256 采样点对齐，送入 VAD 引擎
            while (offset < length) {
                int remaining = 256 - bufferCount;
                // Copies only what fits in the frame. With bufferCount 200 and length 100, it
                // first copies 56 samples and processes the frame, then puts the other 44 into the
                // emptied buffer to wait for the next call.
                int toCopy = Math.min(remaining, length - offset);
                System.arraycopy(pcm, offset, frameBuffer, bufferCount, toCopy);
                bufferCount += toCopy;
                offset += toCopy;

                // 缓冲区满了，处理一帧
                if (bufferCount == 256) {
                    // The shared buffer itself is passed on, which works because processFrame
                    // finishes before bufferCount resets and new samples overwrite it.
                    processFrame(frameBuffer);
                    bufferCount = 0;
                }
            }
        }
    }

    // ========== 生命周期 ==========

    /**
     * 初始化 VAD 引擎（使用内置默认模型）
     *
     * @param context Android Context
     * @return true 初始化成功
     */
    public boolean init(Context context) {
        return initWithModel(context, null);
    }

    /**
     * 初始化 VAD 引擎（指定自定义模型路径）
     *
     * @param context         Android Context
     * @param modelAssetPath  自定义模型路径，null 或空表示使用内置默认模型
     * @return true 初始化成功
     */
    public boolean initWithModel(Context context, String modelAssetPath) {
        // A second init is rejected and leaves the existing engine untouched.
        if (initialized) {
            MPLogger.debug(TAG, "Already initialized, call release() first");
            return false;
        }

        engine = new AntVadEngine();
        boolean ok;
        if (modelAssetPath == null || modelAssetPath.isEmpty()) {
            ok = engine.initWithDefaultModel(context);
        } else {
            ok = engine.initWithModelPath(context, modelAssetPath);
        }

        if (!ok) {
            MPLogger.error(TAG, "VadEngine init failed");
            // The failed engine is dropped and initialized stays false, so start keeps refusing.
            engine = null;
            return false;
        }

        // The Handler is bound to the main looper whatever thread calls init.
        this.mainHandler = new Handler(Looper.getMainLooper());

        initialized = true;
        MPLogger.debug(TAG, "VadDetector initialized, engine version=" + AntVadEngine.getVersion());
        return true;
    }

    /**
     * 释放所有资源。
     */
    public void release() {
        // stop runs first so a pending SPEECH_END reaches the listener before it is cleared and
        // the engine is freed.
        stop();
        if (engine != null) {
            engine.release();
            engine = null;
        }
        listener = null;
        initialized = false;
        MPLogger.debug(TAG, "VadDetector released");
    }

    // ========== 配置 ==========

    /**
     * 设置 VAD 事件回调监听器。
     */
    public void setListener(VadListener listener) {
        this.listener = listener;
    }

    /**
     * 设置最小语音持续帧数阈值（防误触发）。
     */
    public void setMinSpeechFrames(int frames) {
        // Values below 1 become 1, so a single frame can be enough.
        this.minSpeechFrames = Math.max(1, frames);
    }

    /**
     * 设置最小静音持续帧数阈值（防语音间短暂停顿误判）。
     */
    public void setMinSilenceFrames(int frames) {
        this.minSilenceFrames = Math.max(1, frames);
    }

    /**
     * 设置 VAD 评分阈值 [0.0, 1.0]。
     * 大于此阈值判定为语音。默认 0.5。
     */
    public void setThreshold(float threshold) {
        if (threshold < 0 || threshold > 1) {
            MPLogger.debug(TAG, "Invalid threshold: " + threshold + ", clamping to [0, 1]");
            // Out-of-range values are clamped, so -0.2 becomes 0 and 1.3 becomes 1.
            threshold = Math.max(0, Math.min(1, threshold));
        }
        this.threshold = threshold;
    }

    // ========== 控制 ==========

    /**
     * 启动 VAD 检测并重置内部状态；已启动时直接返回。
     */
    public void start() {
        if (!initialized) {
            MPLogger.error(TAG, "Not initialized, call init() first");
            return;
        }
        if (running) {
            MPLogger.debug(TAG, "Already started");
            return;
        }

        // Resetting under the lock, with running set last, means feedAudio never sees a half-reset
        // state.
        synchronized (lock) {
            bufferCount = 0;
            frameCount = 0;
            speaking = false;
            speechFrameCount = 0;
            silenceFrameCount = 0;
            running = true;
        }

        MPLogger.debug(TAG, "VadDetector started");
    }

    /**
     * 停止检测。如果当前在语音段中，会先触发 SPEECH_END 事件。
     */
    public void stop() {
        if (!running) return;

        synchronized (lock) {
            // Clearing running inside the lock makes any later processFrame call return at once.
            running = false;

            // 如果还在语音段中，触发结束事件
            if (speaking) {
                // Unlike processFrame, this END is not back-dated: it marks the end of the last
                // processed frame. Partly filled buffer samples are thrown away.
                long elapsedMs = frameCount * 16L;
                dispatchSpeechEnd(elapsedMs);
                speaking = false;
            }

            // 清空缓冲区
            bufferCount = 0;
        }

        MPLogger.debug(TAG, "VadDetector stopped, total frames processed: " + frameCount);
    }
}
