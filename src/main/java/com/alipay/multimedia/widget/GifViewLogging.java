/*
 * Collects performance figures for one GIF view's initialization and playback and sends them as a
 * single behavior log event. APMGifView creates one instance per init and calls the record methods
 * as it loads and renders frames; submitRemote then builds the event on a serial background task.
 * A process-wide set of paths limits reporting to one event per path, however many instances use
 * it.
 */
package com.alipay.multimedia.widget;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.multimedia.widget.utils.AppUtils;
import com.alipay.multimedia.widget.utils.MD5Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class GifViewLogging {
    /**
     * Shared by all instances; once added, a path is not reported again for the life of the
     * process.
     */
    private static final Set<String> submittedPaths = Collections.synchronizedSet(new HashSet<String>());

    // init
    private long initStartTime;
    private long allInitStartTime;
    private int initTime;
    private int allInitTime;
    private String resolution;
    private long initBitmapTime;
    private int initState;
    private boolean bitmapReused = false;
    private String initError = "";

    // path
    private String path;
    private String contextName;
    private String appId;

    // decode
    private int decodeStateCode = -2147483647;
    private int minDecodeTime;
    private int maxDecodeTime;
    private int totalDecodeTime;
    private int firstFrameDecodeTime;
    private int totalDelay;
    private int frameCount;

    // pause
    private int pauseCount;

    // autoStop
    private boolean autoStopped;

    /**
     * Shorthand for an init state with no error message.
     */
    public void recordInitState(int initState) {
        recordInitState(initState, null);
    }

    /**
     * Later calls overwrite earlier ones; a null message is stored as "-".
     */
    public void recordInitState(int initState, String errorMessage) {
        this.initState = initState;
        initError = errorMessage == null ? "-" : errorMessage;
    }

    /**
     * Call with true before and false after; the stored value is the elapsed milliseconds between
     * the two calls.
     */
    public void recordAllInit(boolean isStart) {
        synchronized (this) {
            if (isStart) {
                allInitStartTime = System.currentTimeMillis();
            } else {
                allInitTime = (int) (System.currentTimeMillis() - allInitStartTime);
            }
        }
    }

    public void recordAutoStopAnimation() {
        this.autoStopped = true;
    }

    /**
     * Frames are recorded only in order: the frame index must equal the number already recorded.
     * After indexes 0 to 9, frameCount is 10, so index 0 on the next loop is ignored and only the
     * first pass counts.
     */
    public void recordDecode(int timeCost, long delay, int frameCount) {
        synchronized (this) {
            if (frameCount == this.frameCount) {
                maxDecodeTime = Math.max(timeCost, maxDecodeTime);
                // The first recorded frame sets the minimum directly because the field starts at
                // 0.
                minDecodeTime = this.frameCount == 0 ? timeCost : Math.min(timeCost, minDecodeTime);
                totalDecodeTime += timeCost;
                totalDelay += delay;
                this.frameCount++;

                if (frameCount == 0) {
                    firstFrameDecodeTime = timeCost;
                }
            }
        }
    }

    public void recordDecodeState(int decodeState) {
        // -2147483647 marks "no decode yet", so only the first reported code, including -5 for a
        // missing result, is kept for the report.
        if (decodeStateCode == -2147483647) {
            decodeStateCode = decodeState;
        }
    }

    public void recordInit(boolean isStart) {
        synchronized (this) {
            if (isStart) {
                initStartTime = System.currentTimeMillis();
            } else {
                initTime = (int) (System.currentTimeMillis() - initStartTime);
            }
        }
    }

    public void recordInitBitmap(long initBitmapTime, boolean reuse) {
        this.initBitmapTime = initBitmapTime;
        this.bitmapReused = reuse;
    }

    /**
     * The context class name and the top running app's id are taken now, at init, not at submit
     * time.
     */
    public void recordPath(Context originContext, String path) {
        this.path = path;
        if (originContext != null) {
            contextName = originContext.getClass().getName();
        }

        if (AppUtils.getMicroApplicationContext() != null
                && AppUtils.getMicroApplicationContext().findTopRunningApp() != null) {
            appId = AppUtils.getMicroApplicationContext().findTopRunningApp().getAppId();
        }
    }

    public void recordPause() {
        pauseCount++;
    }

    public void recordResolution(int w, int h) {
        resolution = w + "*" + h;
    }

    public void submitRemote() {
        // contains and add run under one lock, so two instances with the same path cannot both
        // report.
        synchronized (submittedPaths) {
            if (submittedPaths.contains(path)) {
                return;
            }
            submittedPaths.add(path);
        }
        // Runs on a serial executor named "mm-gif-log", so the event is built after submitRemote
        // returns, from the field values at that time.
        AppUtils.getService(TaskScheduleService.class).serialExecute(new Runnable() {
            @Override
            public void run() {
                final Behavor behavor = new Behavor();
                behavor.setBehaviourPro("APMultiMedia");
                behavor.setAppID("APMultiMedia");
                behavor.setUserCaseID("UC-MM-C500");
                behavor.setSeedID("GifPerf");
                behavor.setLoggerLevel(2);

                behavor.setParam1(String.valueOf(initState));
                behavor.setParam2("0");
                behavor.setParam3("0");

                behavor.addExtParam("tdct", String.valueOf(totalDecodeTime));
                behavor.addExtParam("tdlt", String.valueOf(totalDelay));
                behavor.addExtParam("idct", String.valueOf(initTime));
                behavor.addExtParam("iact", String.valueOf(allInitTime));
                // The average uses integer division, for example 250 ms over 4 frames reports 62.
                behavor.addExtParam("adct", frameCount > 0 ? String.valueOf(totalDecodeTime / frameCount) : "0");
                behavor.addExtParam("maxdct", String.valueOf(maxDecodeTime));
                behavor.addExtParam("mindct", String.valueOf(minDecodeTime));

                behavor.addExtParam("dcc", String.valueOf(decodeStateCode));
                try {
                    // Any exception while hashing the file reports "-" instead.
                    behavor.addExtParam("md5", MD5Utils.getFileMD5String(path));
                } catch (Exception e) {
                    behavor.addExtParam("md5", "-");
                }
                behavor.addExtParam("p", path);
                behavor.addExtParam("resol", TextUtils.isEmpty(resolution) ? "-" : resolution);
                behavor.addExtParam("pause", String.valueOf(pauseCount));
                behavor.addExtParam("ast", autoStopped ? "1" : "0");
                behavor.addExtParam("ffdct", String.valueOf(firstFrameDecodeTime));
                behavor.addExtParam("appid", TextUtils.isEmpty(appId) ? "-" : appId);
                behavor.addExtParam("ctx", TextUtils.isEmpty(contextName) ? "-" : contextName);
                behavor.addExtParam("initbmp", String.valueOf(initBitmapTime));
                behavor.addExtParam("rebmp", bitmapReused ? "1" : "0");
                behavor.addExtParam("fc", String.valueOf(frameCount));
                behavor.addExtParam("ie", initError);
                // The event is written to the trace log as JSON and then sent through the behavior
                // logger.
                LoggerFactory.getTraceLogger().debug("GifViewLogging", JSON.toJSONString(behavor));
                LoggerFactory.getBehavorLogger().event("event", behavor);
            }
        }, "mm-gif-log");
    }
}
