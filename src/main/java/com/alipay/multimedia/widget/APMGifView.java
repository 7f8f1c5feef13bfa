/*
 * Plays an animated GIF inside an ImageView by having a native decoder render frames one at a time
 * into a single reusable bitmap. init resolves the path, copying asset sources into the cache
 * directory, then builds the decoder, checks size limits and shows the bitmap. startAnimation
 * schedules a RefreshTask on a shared scheduled executor; each run renders a frame, asks the UI
 * thread to redraw and reschedules itself after the frame delay. Start, pause, stop and each frame
 * render synchronize on the view itself, and window attach and detach stop and restart endless
 * GIFs. A GifViewLogging instance per init collects timings and reports them when playback stops.
 */
package com.alipay.multimedia.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.alipaylogger.Log;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.multimedia.io.FileUtils;
import com.alipay.multimedia.io.IOUtils;
import com.alipay.multimedia.io.PathUtils;
import com.alipay.multimedia.widget.config.ConfigManager;
import com.alipay.multimedia.widget.config.GifConf;
import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.mmengine.picture.gif.GifDecoder;
import com.alipay.streammedia.mmengine.picture.gif.GifParseResult;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class APMGifView extends ImageView {
    /**
     * Prefix marking a path inside the app's assets; extractPath strips it and copies the asset
     * into the cache directory.
     */
    public static final String ASSET_SCHEMA = "file:///[asset]/";
    /**
     * Return codes of init and startAnimation; the other negative values returned inline are -4
     * (pause refused) and -7 (no usable path).
     */
    public static final int RET_SUCCESS = 0;
    public static final int RET_INIT_DECODER_ERROR = -1;
    public static final int RET_DECODER_NULL = -2;
    public static final int RET_GIF_ZERO_SIDE = -3;

    /**
     * Defaults only: init overwrites both thresholds from GifConf, and RefreshTask auto-stops when
     * the first decode exceeds them.
     */
    private int                decodeTimeThreshold        =  300;
    private int                decodeTimeFrameThreshold   =  300*10;

    /**
     * Resolved local file path; together with bufferSize it lets startAnimation and reattachment
     * rebuild a released decoder.
     */
    private String             path;
    /**
     * Null whenever nothing is loaded; stop, size rejection and init failure release it before
     * dropping the reference.
     */
    private volatile GifDecoder decoder                   = null;
    private boolean            animating                  = false;
    private boolean            paused                     = false;
    /**
     * Frame buffer the decoder draws into; it outlives each decoder so obtainBitmap can reuse it
     * for the next GIF.
     */
    private Bitmap             bitmap                     = null;
    private RefreshTask        refreshTask                = null;
    /**
     * Stays -1 until init runs, which lets startAnimation tell that the view was never
     * initialized.
     */
    private int                bufferSize                 = -1;
    private int                loopCount                  = -1;

    /**
     * Limits read by isTooBig; zero or a negative value turns that limit off.
     */
    private int                maxSide;
    private int                maxPixels;

    private Drawable           bitmapDrawable;
    /**
     * Shown when init fails or a frame cannot be rendered; transparent unless setDefaultDrawable
     * replaces it.
     */
    private Drawable           defaultDrawable            = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Set by init and cleared by the first RefreshTask run, so only the first decode of each GIF
     * is timed against the thresholds.
     */
    private AtomicBoolean      firstFramePending          = new AtomicBoolean(true);
    /**
     * Set when the first decode is too slow; it blocks startAnimation and pauseAnimation until the
     * next init clears it.
     */
    private boolean            forceStopped               = false;
    private GifViewLogging     logging;

    /**
     * Lifecycle marks for the attach and detach callbacks; only DETACHED makes onAttachedToWindow
     * restart playback.
     */
    public static final int VIEW_STATE_UNINIT  = 0;
    public static final int VIEW_STATE_INIT    = 1;
    public static final int VIEW_STATE_ATTACHED  = 2;
    public static final int VIEW_STATE_DETACHED  = 3;

    static {
        // Loads the native decoder libraries once per process through the app's loader; a failure
        // is only logged and not rethrown, so the view class still loads.
        try {
            GifDecoder.loadLibrariesOnce(new IjkLibLoader() {
                @Override
                public void loadLibrary(String libName) {
                    LibraryLoadUtils.loadLibrary(libName, false);
                }
            });
        } catch (Throwable throwable) {
            Log.e("APMGifView", "load library error", throwable);
        }
    }

    private int                viewState                  = VIEW_STATE_UNINIT;

    /**
     * Looked up lazily on the first scheduleTask call and then cached.
     */
    private TaskScheduleService taskScheduleService       = null;

    /**
     * This constructor leaves viewState at UNINIT, which the attach and detach callbacks treat the
     * same as INIT.
     */
    public APMGifView(Context context) {
        super(context);
    }

    /**
     * Uses a 4096-byte buffer and the default loop count.
     */
    public int init(String path) {
        return init(path, 4096);
    }

    /**
     * Wraps the buffer size in Options; loopCount keeps its default -1.
     */
    public int init(String path, int bufferSize) {
        final Options options = new Options();
        options.bufferSize = bufferSize;
        return init(path, options);
    }

    /**
     * Decoder settings; init turns a loopCount of zero or less into -1 before use.
     */
    public static final class Options {
        public int loopCount;
        public int bufferSize;

        public Options() {
            loopCount = -1;
            bufferSize = 4096;
        }

        @Override
        public String toString() {
            return "Options{" +
                    "loopCount=" + loopCount +
                    ", bufferSize=" + bufferSize +
                    '}';
        }
    }

    /**
     * 开始播放
     * @return errorCode {@link #RET_SUCCESS}, {@link #RET_INIT_DECODER_ERROR}, {@link #RET_DECODER_NULL}
     */
    public int startAnimation() {
        return startAnimation(true);
    }

    /**
     * 开始播放
     * @param autoInit 如果GIF还没有初始化，是否自动初始化
     * @return errorCode {@link #RET_SUCCESS}, {@link #RET_INIT_DECODER_ERROR}, {@link #RET_DECODER_NULL}
     */
    public int startAnimation(boolean autoInit) {
        Log.d("APMGifView", "startAnimation path=" + path + ";autoInit=" + autoInit + ";animating=" + animating + ";paused=" + this.paused);
        synchronized (this) {
            // Acts only when not playing (or paused) and not auto-stopped; otherwise it returns
            // RET_SUCCESS without changing anything, so a second call while playing does nothing.
            if ((!animating || paused) && !forceStopped) {
                if (autoInit) {
                    // 没初始化，则走初始化
                    if (decoder == null && (TextUtils.isEmpty(path) || bufferSize <= 0)) {
                        // Reached when there is no decoder and no usable path or buffer size from
                        // an earlier init, so the call returns -7.
                        Log.e("APMGifView", "startAnimation error, you should init first! mPath: " + path + ", mBufferSize: " + bufferSize);
                        return -7;
                    }
                    // Rebuilds with the settings saved by the last init, which is needed after a
                    // stop or detach has released the decoder.
                    final Options reinitOptions = new Options();
                    reinitOptions.bufferSize = bufferSize;
                    reinitOptions.loopCount = loopCount;
                    // Only -1 is mapped here; if init fails with another code such as
                    // RET_GIF_ZERO_SIDE, the decoder stays null and the check below returns
                    // RET_DECODER_NULL.
                    if (decoder == null && init(path, reinitOptions) == -1) {
                        return RET_INIT_DECODER_ERROR;
                    }
                }

                if (decoder == null) {
                    return RET_DECODER_NULL;
                }

                // A paused view still has its decoder, so the fresh task continues with the
                // decoder's next frame.
                refreshTask = new RefreshTask();
                scheduleTask(refreshTask, 0);
                animating = true;
                paused = false;
            }
        }
        return RET_SUCCESS;
    }

    /**
     * 停下来，目前没有限定一旦停下来之后就不能再次播放了……
     */
    public void stopAnimation() {
        Log.d("APMGifView", "stopAnimationInner path=" + path);
        stopAnimationInner(true);
    }

    // reset : 确认传入false即表示之后可能resume动画，确定不会再resume传true，此时reset比较彻底
    private void stopAnimationInner(boolean reset) {
        Log.d("APMGifView", "stopAnimationInner path=" + path);
        synchronized (this) {
            // With reset false nothing happens unless playing; with reset true it always cancels
            // the task, releases the decoder and submits the log, even when idle.
            if (animating || reset) {
                // A queued RefreshTask checks this flag under the same lock, so it returns at once
                // and never reschedules.
                if (refreshTask != null) {
                    refreshTask.cancelled = true;
                    refreshTask = null;
                }
                if (decoder != null) {
                    this.decoder.release();
                }
                decoder = null;
                animating = false;
                paused = false;
                // Reports the collected stats; GifViewLogging sends at most one report per path.
                if (logging != null) {
                    logging.submitRemote();
                }
            }
        }
    }

    // 暂停async解码thread，但View继续play，内容会定格在最后一张图
    public int pauseAnimation() {
        synchronized (this) {
            Log.d("APMGifView", "pauseAnimation animating=" + animating + ";paused=" + paused + ";forceStopPlayAnimation=" + forceStopped);
            // When auto-stopped the call does nothing and still returns RET_SUCCESS; otherwise it
            // returns -4 unless playing and not already paused.
            if (!forceStopped) {
                if (animating && !paused) {
                    if (logging != null) {
                        logging.recordPause();
                    }
                    // Only the task is cancelled; the decoder and bitmap stay, so the last frame
                    // remains visible and startAnimation can resume.
                    if (refreshTask != null) {
                        refreshTask.cancelled = true;
                        refreshTask = null;
                    }
                    paused = true;
                } else {
                    return -4;
                }
            }
        }

        return RET_SUCCESS;
    }

    /**
     * Sets viewState to INIT; the one-argument constructor skips this.
     */
    public APMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewState = VIEW_STATE_INIT;
    }

    public APMGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewState = VIEW_STATE_INIT;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public APMGifView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        viewState = VIEW_STATE_INIT;
    }

    /**
     * Takes effect the next time the default is shown; the current drawable is not touched.
     */
    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    private String extractPath(String srcPath) {
        String path;
        if (!TextUtils.isEmpty(srcPath) && srcPath.startsWith(ASSET_SCHEMA)) {
            String fileName = srcPath.substring(ASSET_SCHEMA.length());
            final Context context = getContext();
            File dstFile = new File(context.getCacheDir(), new File(fileName).getName());
            // An existing cache copy is reused as is, without comparing it to the asset.
            if (!dstFile.exists() || !dstFile.isFile()) {
                AssetManager assets = context.getAssets();
                InputStream in = null;

                try {
                    in = assets.open(fileName);
                    FileUtils.safeCopyToFile(in, dstFile);
                } catch (Throwable e) {
                    // A failed copy is only logged, and the cache file path is still returned.
                    Log.e("APMGifView", "fromAssets error", e);
                } finally {
                    IOUtils.closeQuietly(in);
                }
            }
            path = dstFile.getAbsolutePath();
        } else {
            // Non-asset paths go through PathUtils.trimFilePath.
            path = PathUtils.trimFilePath(srcPath);
        }
        Log.d("APMGifView", "extractPath " + srcPath + " -> " + path);
        return path;
    }

    /**
     * isTooBig reads these during init, so limits must be set before init to apply.
     */
    public void setMaxLimit(int maxSide, int maxPixels) {
        this.maxSide = maxSide;
        this.maxPixels = maxPixels;
    }

    /**
     * For example loopCount 0 becomes -1, while 3 stays 3.
     */
    private void normalizeOptions(Options options) {
        if (options != null) {
            if (options.loopCount <= 0) {
                options.loopCount = -1;
            }
        }
    }

    /**
     * @see #RET_SUCCESS
     * @see #RET_INIT_DECODER_ERROR
     */
    public int init(String path, Options options) {
        normalizeOptions(options);

        // Config is read on every init, so changes to it apply to the next GIF loaded.
        GifConf gifConfig = ConfigManager.get().getGifConfig();

        if (gifConfig.isEnableDebugLog()) {
            Log.d("APMGifView", "init path: " + path + ", options: " + options);
        }

        // The resolved path, buffer size and loop count are saved before decoding so
        // startAnimation can rebuild later with the same settings.
        this.path = extractPath(path);
        this.bufferSize = options.bufferSize;
        this.loopCount = options.loopCount;

        this.decodeTimeThreshold = gifConfig.decodeTimeThreshold;
        this.decodeTimeFrameThreshold = gifConfig.decodeTimeFrameThreshold;

        try {
            // Releases an earlier decoder and submits its log before the new one replaces it; with
            // no decoder the call acts only if something is animating.
            this.stopAnimationInner(decoder != null);

            final long startTime = System.currentTimeMillis();

            // Each init gets a fresh logger, so stats from different GIFs never mix.
            this.logging = new GifViewLogging();
            logging.recordAllInit(true);

            // Re-arms the first-frame timing check and clears any auto-stop left from the previous
            // GIF.
            firstFramePending.set(true);
            forceStopped = false;
            this.logging.recordPath(getContext(), this.path);
            this.logging.recordInit(true);

            if (!TextUtils.isEmpty(this.path)) {
                // recordInit brackets only the native decoder creation, while recordAllInit
                // brackets the whole method.
                this.decoder = GifDecoder.generateGifDecoder(this.path, options.bufferSize, options.loopCount);
                this.logging.recordInit(false);

                final int w = decoder.getWidth();
                final int h = decoder.getHeight();

                logging.recordResolution(w, h);

                // Zero-sized and over-limit GIFs share RET_GIF_ZERO_SIDE; the decoder is released
                // and the default drawable shown.
                if (w == 0 || h == 0 || isTooBig(w, h)) {
                    Log.e("APMGifView", "init error~~~~ path: " + path + ", gif is too big, w:" + w + ", h: " + h);
                    decoder.release();
                    decoder = null;
                    showDefaultDrawable();
                    logging.recordInitState(RET_GIF_ZERO_SIDE);
                    return RET_GIF_ZERO_SIDE;
                } else {
                    if (decoder != null) {
                        // The view shows this bitmap from now on; it stays transparent until the
                        // first RefreshTask fills it.
                        bitmap = obtainBitmap();
                        bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        setImageDrawable(bitmapDrawable);
                    }
                }
            } else {
                // An empty resolved path returns -7 without a decoder; the finally block still
                // records the init time.
                return -7;
            }
            logging.recordInitState(RET_SUCCESS);

            if (gifConfig.isEnableDebugLog()) {
                Log.d("APMGifView", "init path: " + path + ", opts: " + options
                        + ", init success, cost: " + (System.currentTimeMillis() - startTime));
            }
            return RET_SUCCESS;
        } catch (Throwable throwable) {
            Log.e("APMGifView", "init error, path: " + path + ", opts: " + options, throwable);
            // The state is recorded as -1 and then overwritten with -6 for OutOfMemoryError, while
            // the method still returns RET_INIT_DECODER_ERROR.
            logging.recordInitState(RET_INIT_DECODER_ERROR, throwable.getMessage());
            if (throwable instanceof OutOfMemoryError) {
                logging.recordInitState(-6, throwable.getMessage());
            }
            if (decoder != null) {
                decoder.release();
                decoder = null;
            }
            showDefaultDrawable();
            return RET_INIT_DECODER_ERROR;
        } finally {
            if (logging != null) {
                logging.recordAllInit(false);
            }
        }
    }

    private Bitmap obtainBitmap() {
        final long startTime = System.currentTimeMillis();

        final int w = decoder.getWidth();
        final int h = decoder.getHeight();
        final int reuseBitmapConf = ConfigManager.get().getGifConfig().reuseBitmap;

        boolean reuseBitmapSuccess = true;
        boolean needReuseBitmap = reuseBitmapConf == 1;

        // With reuse enabled (config value 1), an existing mutable bitmap whose allocation holds
        // w*h*4 bytes is reconfigured in place; for example a 100*80 GIF needs 32000 bytes, so a
        // bitmap allocated for 120*100 (48000 bytes) is reused.
        if (needReuseBitmap) {
            if (bitmap != null && bitmap.isMutable()
                    && (w * h * 4) <= bitmap.getAllocationByteCount()) {
                bitmap.reconfigure(w, h, Bitmap.Config.ARGB_8888);
            } else if (bitmap == null || !bitmap.isMutable()
                    || bitmap.getWidth() != w
                    || bitmap.getHeight() != h) {
                // Otherwise a new ARGB_8888 bitmap is created and reuse is logged as failed.
                bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
                reuseBitmapSuccess = false;
            }
        } else {
            bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
            reuseBitmapSuccess = false;
        }

        // 清除之前播放的残影
        bitmap.eraseColor(Color.TRANSPARENT);

        // The cost covers allocation or reconfiguration plus the erase.
        long cost = System.currentTimeMillis() - startTime;
        logging.recordInitBitmap(cost, reuseBitmapSuccess);

        if (ConfigManager.get().getGifConfig().isEnableDebugLog()) {
            Log.d("APMGifView", "obtainBitmap reuseBitmapConf: " + needReuseBitmap
                    + ", reuse: " + reuseBitmapSuccess
                    + ", bitmapInfo: [w: " + bitmap.getWidth() + ", h: " + bitmap.getHeight()
                    + ", config: " + bitmap.getConfig() + "], cost: " + cost);
        }
        return bitmap;
    }

    private boolean isTooBig(int w, int h) {
        // maxSide takes precedence, and maxPixels applies only when maxSide is not positive; with
        // maxSide 0 and maxPixels 1000000, a 1200*900 GIF has 1080000 pixels and is rejected.
        if (maxSide > 0) {
            return w > maxSide || h > maxSide;
        } else if (maxPixels > 0) {
            return w * h > maxPixels;
        }
        return false;
    }

    /**
     * Kept as one Runnable so the same instance can be run directly or posted.
     */
    private Runnable showDefaultDrawableTask = new Runnable() {
        @Override
        public void run() {
            setImageDrawable(defaultDrawable);
        }
    };

    private void showDefaultDrawable() {
        // Runs directly on the main thread; from other threads, such as the RefreshTask executor,
        // it posts to the view because views must be changed on the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showDefaultDrawableTask.run();
        } else {
            post(showDefaultDrawableTask);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!TextUtils.isEmpty(path)) {
            Log.d("APMGifView", "onAttachedToWindow path:" + path + ";viewState=" + viewState + ";mBufferSize=" + bufferSize + ";drawable=" + this);
        }

        // GIFs with a positive loop count keep playing across attach and detach; only those with
        // loopCount -1 are stopped and restarted.
        if (loopCount > 0) {
            return;
        }

        // Restarts only when the last detach stopped playback; startAnimation rebuilds the decoder
        // from the saved path and buffer size.
        if (VIEW_STATE_DETACHED == viewState && !TextUtils.isEmpty(path) && bufferSize > 0) {
            startAnimation();
        }

        viewState = VIEW_STATE_ATTACHED;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!TextUtils.isEmpty(path)) {
            Log.d("APMGifView", "onDetachedFromWindow path:" + path + ";viewState=" + viewState + ";loopCount=" + loopCount + ";drawable=" + this);
        }

        if (loopCount > 0) {
            return;
        }

        // Playback is stopped only when the view was attached with a decoder loaded, and DETACHED
        // is recorded so the next attach restarts it; otherwise the state drops to INIT.
        final boolean stoppedByDetach = VIEW_STATE_ATTACHED == viewState && decoder != null;
        if (stoppedByDetach) {
            // With reset false the call acts only if playing, releasing the decoder but keeping
            // the path, bitmap and settings for the restart.
            stopAnimationInner(false);
        }

        viewState = stoppedByDetach ? VIEW_STATE_DETACHED : VIEW_STATE_INIT;
    }

    private void scheduleTask(Runnable task, long delayed) {
        if (taskScheduleService == null) {
            taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
        }
        // The delay is in milliseconds; 0 runs the task as soon as the executor allows.
        taskScheduleService.acquireScheduledExecutor().schedule(task, delayed, TimeUnit.MILLISECONDS);
    }

    /**
     * Renders one frame per run on the executor thread while holding the view's lock, then
     * reschedules itself after the frame delay until it is cancelled, the loop ends or rendering
     * fails.
     */
    class RefreshTask implements Runnable {
        /**
         * Written and read only under the view's lock; a cancelled instance stops at its next run.
         */
        boolean cancelled = false;

        public RefreshTask() {
        }

        @Override
        public void run() {
            synchronized (APMGifView.this) {
                if (cancelled || decoder == null) {
                    return;
                }

                final long startTime = System.currentTimeMillis();
                // Native decode writes straight into the bitmap the view is displaying.
                GifParseResult res = decoder.renderNextFrame(bitmap);
                int timeCost = (int) (System.currentTimeMillis() - startTime);

                if (res != null) {
                    logging.recordDecodeState(res.getCode());
                    logging.recordDecode(timeCost, res.getDelay(), res.getFrameIndex());
                } else {
                    logging.recordDecodeState(-5);
                }

                // 只检查第一次解码：首帧解码超过阈值，或解码耗时超过帧阈值，则自动停播
                if (firstFramePending.compareAndSet(true, false)) {
                    // compareAndSet lets exactly one run per init do this check; with thresholds
                    // 300 and 3000 ms, a first run of 350 ms on frame 0 stops playback, and so
                    // does any first run of 3000 ms or more whatever the frame.
                    if ((timeCost > decodeTimeThreshold
                            && res != null && res.getFrameIndex() == 0) // 第一帧超过预估
                            || timeCost >= decodeTimeFrameThreshold) {
                        Log.d("APMGifView", "RefreshTask decodeTime: " + timeCost
                                + ", timeThreshold: " + decodeTimeThreshold + ", path: " + path
                                + ", auto stop");
                        logging.recordAutoStopAnimation();
                        forceStopped = true;
                        // The monitor is reentrant, so stopping from inside the task is allowed;
                        // forceStopped keeps startAnimation from restarting it.
                        stopAnimationInner(false);
                        return;
                    }
                }

                // Code 100 ends playback: the task is not rescheduled and the last frame stays on
                // screen.
                if (res != null && res.getCode() == 100) {
                    Log.d("APMGifView", "RefreshTask path: " + path + ", loop end");
                    return;
                }

                // A null result, or any code other than 0 and the single-frame code, swaps in the
                // default drawable and ends the task.
                if (res == null || (res.getCode() != 0 &&
                        res.getCode() != MMNativeException.NativeExceptionCode.ONLY_ONE_FRAME_IN_GIF.getIndex())) {
                    Log.e("APMGifView", "RefreshTask path:" + path + ", fail to render, res: " + res
                            + ", code: " + (res == null ? -5 : res.getCode()));
                    showDefaultDrawable();
                    return;
                }

                // A single-frame GIF is drawn once and not rescheduled.
                if (res.getCode() == MMNativeException.NativeExceptionCode.ONLY_ONE_FRAME_IN_GIF.getIndex()) {
                    Log.e("APMGifView", "RefreshTask path:" + path + ", fail to render, res: " + res
                            + ", code: " + res.getCode());
                    postInvalidate();
                    return;
                }

                // If something else replaced the drawable, such as the default after an error, the
                // bitmap drawable is restored on the UI thread.
                if (getDrawable() == bitmapDrawable) {
                    postInvalidate();
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageDrawable(bitmapDrawable);
                        }
                    });
                }
                // A delay of 0 is played as 100 ms; any other delay is used as returned.
                scheduleTask(this, res.getDelay() == 0 ? 100L : res.getDelay());
            }
        }
    }
}
