/*
 * Watches how fast streamed text is printed and logs once when a block of ten printed items takes
 * longer than a configured per-item limit. notifyStreamPrintBegin records the start time when it
 * is called with index -1. checkIfStreamPrintSoSlow then times each block of ten items, measuring
 * from that start or from the previous block. notifyStreamPrintEnd logs the total time and resets
 * state, so the next stream is checked again. The limit is a static value shared by every
 * instance; it is read from ZxbConfigService when the class loads and replaced by its change
 * listener.
 */
package com.mpaas.ai.expression.md;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mpaas.ai.kernel.common.MALogger;

import java.util.HashMap;
import java.util.Map;

public class StreamPrintTextSpeedChecker {
    private static final String TAG = "MA_StreamPrintTextSpeedChecker";
    private static final int CHECK_STEP = 10;
    /**
     * Milliseconds allowed per printed item. It stays 50 until config supplies a value that
     * parses.
     */
    private static double printSpeed = 50.0;
    /**
     * -1 means no block has been timed yet, so the first check measures from streamPrintBeginTime
     * instead.
     */
    private long stepCheckStreamPrintBeginTime = -1L;
    /**
     * Once true, every later check is skipped until reset runs from notifyStreamPrintEnd.
     */
    private boolean hasReported;
    private long streamPrintBeginTime;

    private void reset() {
        this.hasReported = false;
        this.stepCheckStreamPrintBeginTime = -1L;
    }

    public void checkIfStreamPrintSoSlow(int streamPrintedCount, int printTextCount, StreamPrintTextData data) {
        // A count of zero or below is ignored, and so is every call after the one that logged.
        if (!this.hasReported && streamPrintedCount > 0) {
            try {
                // Timing happens only on every tenth item, such as counts 10, 20 and 30.
                if (streamPrintedCount % CHECK_STEP == 0) {
                    if (this.stepCheckStreamPrintBeginTime < 0) {
                        this.stepCheckStreamPrintBeginTime = this.streamPrintBeginTime;
                    }

                    // Example: begin at 1000 ms and reach the tenth item at 1700 ms. timeCost is
                    // 700 and cost is 70, which exceeds the default 50.
                    long timeCost = SystemClock.elapsedRealtime() - this.stepCheckStreamPrintBeginTime;
                    double cost = 1.0 * timeCost / CHECK_STEP;
                    if (cost > printSpeed) {
                        MALogger.d(TAG, "checkIfStreamPrintSSlow currentIndex=" + streamPrintedCount + ", timeCost=" + timeCost
                                + ", textCount=" + printTextCount);
                        this.hasReported = true;
                        Map<String, String> params = new HashMap<>();
                        params.put("agentId", "main");
                        params.put("queryId", data.queryId);
                        params.put("showType", "NATIVE");
                        params.put("count", String.valueOf(printTextCount));
                    }

                    // Restarts timing so that the next check measures only its own ten items.
                    this.stepCheckStreamPrintBeginTime = SystemClock.elapsedRealtime();
                }
            } catch (Throwable ignored) {
            }

        }
    }


    public void notifyStreamPrintBegin(int streamPrintedCount, StreamPrintTextData data) {
        try {
            // Only -1 marks the start of a stream. Any other count leaves the begin time
            // unchanged.
            if (streamPrintedCount == -1) {
                this.streamPrintBeginTime = SystemClock.elapsedRealtime();
                MALogger.d(TAG, "notifyStreamPrintBegin queryId=" + data.queryId + " streamPrintBeginTime:" + this.streamPrintBeginTime);
                Map<String, String> params = new HashMap<>();
                params.put("agentId", "main");
                params.put("queryId", data.queryId);
                int msgLength = TextUtils.isEmpty(data.msg) ? 0 : data.msg.length();
                params.put("count", String.valueOf(msgLength));
            }

        } catch (Throwable ignored) {
        }
    }

    public void notifyStreamPrintEnd(String queryId, int streamPrintedCount, int printTextCount) {
        MALogger.d(TAG, "notifyStreamPrintEnd currentIndex=" + streamPrintedCount + ", timeCost=" + (SystemClock.elapsedRealtime() - this.streamPrintBeginTime) + ", textCount=" + printTextCount + ", queryId=" + queryId);
        Map<String, String> params = new HashMap<>();
        params.put("queryId", queryId);
        params.put("count", String.valueOf(printTextCount));
        // Clears the logged flag and the block timer; streamPrintBeginTime stays until the next
        // begin.
        this.reset();
    }


    static {
        try {
            String key = "chat_print_multi_text_speed";
            String data = ZxbConfigService.instance().getConfig(key, "50", new ZxbConfigService.OnConfigChangeListener() {
                @Override
                public void onChanged(String newValue) {
                    try {
                        MALogger.d(TAG, "chat_print_multi_text_speed newValue=" + newValue);
                        StreamPrintTextSpeedChecker.printSpeed = Double.parseDouble(newValue);
                    } catch (Throwable e) {
                        MALogger.d(TAG, "streamPrintSpeed e:" + e);
                    }

                }
            });
            // Parses the value read at class load. A non-numeric value is caught and logged, which
            // keeps the previous 50.
            printSpeed = Double.parseDouble(data);
        } catch (Throwable e) {
            MALogger.e(TAG, "init streamPrintSpeed error", e);
        }

    }
}
