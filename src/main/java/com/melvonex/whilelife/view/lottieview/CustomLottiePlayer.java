/*
 * Wraps a Lottie animation view and a placeholder image in one frame layout, and drives them from
 * parameters that a CustomAssetsLoader fetches. A caller passes params to applyParams. The
 * loader's status callbacks then run setPlayerParams, which configures speed, repeat and
 * composition, autoplays if asked, and reports ready or failed to the ILottieDataStatus listener.
 * On failure it falls back to the placeholder. Every playback command is deferred through the
 * loader's waitLatchThenDo, so commands issued early are held until the loader lets them run.
 * mProgress carries the resume position between pause, goToAndStop and play, and an optional frame
 * play controller, parsed from the JSON's players.frameControl, takes over play and stop when
 * present.
 */
package com.melvonex.whilelife.view.lottieview;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.JsonReader;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.mobile.beehive.lottie.TraceUtils;
import com.mpaas.mobile.beehive.lottie.player.ILottieDataStatus;
import com.mpaas.mobile.beehive.lottie.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Doubles as its own animator listener. The constructor registers it so that each repeat can flip
 * the speed for auto-reverse.
 */
@TargetApi(11)
public class CustomLottiePlayer extends FrameLayout implements Animator.AnimatorListener,
        CustomAssetsLoader.IPreparePlayController, CustomILottiePlayer {

    public static final String KEY_FRAME_CONTROL = "frameControl";

    public static final String KEY_PLAYERS = "players";

    private static final String TAG = "LottiePlayer";

    /**
     * Every listener added through addAnimatorListener, this player included, is kept here so
     * destroy can detach them all from the view.
     */
    protected List<AnimatorListener> listeners = new ArrayList<>();

    protected CustomAssetsLoader mLoader;

    protected ILottieDataStatus mILottieDataStatus;

    protected OnFillVariableValueListener mVariableFilledListener;

    protected LottieAnimationView mLottieAnimationView;

    /**
     * Set only by detach, from whether the view was animating. attach replays only when it is
     * true.
     */
    protected boolean mIsPlaying = false;

    /**
     * Position that play() resumes from. pause stores the current progress, goToAndStop stores its
     * target, and goToAndPlay and stop reset it to 0.
     */
    protected float mProgress = 0f;

    protected String lottieSource = "";

    protected ImageView mPlaceholder;

    private CustomFramePlayController framePlayController;

    private String source;

    /**
     * Time of the last goToAndPlay, or -1 after pause or stop. setPlayerParams compares it with
     * the current time to detect the same JSON being set again within 300 ms.
     */
    private long latestParamsTimestamp = -1;

    /**
     * Digest of the last JSON set through setPlayerParams, compared with the next one for that
     * same check.
     */
    private String latestLottieJsonMd5 = null;

    /**
     * Hides the placeholder on each frame update, so it disappears once the animation advances. It
     * is registered in onPlaceholderLoaded and removed in destroy.
     */
    private final ValueAnimator.AnimatorUpdateListener mPlaceholderHideListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mPlaceholder.setVisibility(GONE);
        }
    };

    /**
     * Runs from the loader callbacks whether loading succeeded or failed, and branches on
     * isLoadSuccess. The speed and repeat setters write into params as well as into the view, and
     * the auto-reverse block relies on that.
     */
    private void setPlayerParams() {
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "setPlayerParams....");
                if (mLoader.isLoadSuccess()) {
                    CustomLottieParams params = mLoader.getParams();

                    //设置加速
                    mLottieAnimationView.useHardwareAcceleration();

                    //设置delegate
                    mLottieAnimationView.setImageAssetDelegate(mImageAssetDelegate);

                    setSpeed(params.getSpeed());

                    setRepeatCount(params.getRepeatCount());

                    // With optimize on, an infinite loop (-1) is also handed to the helper, after
                    // setRepeatCount has already turned looping on.
                    if (params.isOptimize() && params.getRepeatCount() == -1) {
                        CustomLottieHelper.setLottieRepeatCount(mLottieAnimationView);
                    }

                    if (params.isAutoReverse()) {
                        // Auto-reverse counts each backward pass as a repeat, so the count becomes
                        // n*2+1. For example, 2 becomes 5. A looping -1 stays -1, because -1*2+1 =
                        // -1. The configured count is put back into params afterwards, so any later
                        // pass through here starts from the configured value.
                        int configuredRepeatCount = params.getRepeatCount();
                        setRepeatCount(configuredRepeatCount * 2 + 1);
                        params.setRepeatCount(configuredRepeatCount);
                    }

                    // A parsed composition wins over raw JSON. Only the JSON path gets the digest
                    // and timing check.
                    if (params.getLottieComposition() != null) {
                        mLottieAnimationView.setComposition(params.getLottieComposition());
                    } else if (!TextUtils.isEmpty(params.getLottieJson())) {
                        String lottieJson = params.getLottieJson();
                        mLottieAnimationView.setAnimationFromJson(lottieJson);
                        String md5 = MD5Util.encrypt(lottieJson);
                        long current = System.currentTimeMillis();
                        //短时间内重复设置相同资源时继续播放
                        if (!params.isAutoPlay() && (current - latestParamsTimestamp <= 300)
                                && StringUtils.equals(md5 , latestLottieJsonMd5)) {
                            LogUtils.w(TAG, "相同资源在短时间多次初始化，时间间隔：" + (current - latestParamsTimestamp) + ",multiUpdateSwitchValue=" + 300 + " @" + lottieSource);
                            play();
                        }
                        // Stored even when the check fails, so the next call compares against this
                        // JSON.
                        latestLottieJsonMd5 = md5;

                    } else {
                        LogUtils.e(TAG, "empty lottie json: " + " element id -> " + mLoader.getParams().getElementId());
                    }

                    // Autoplay goes through play(), which resumes from mProgress or uses the frame
                    // play controller when one was prepared.
                    if (params.isAutoPlay()) {
                        play();
                    }

                    LogUtils.i(TAG, "onDataReady " + lottieSource);
                    trace("createSuccess");
                    if (mILottieDataStatus != null) {
                        mILottieDataStatus.onDataReady();
                    }
                } else {
                    // Failure path: hide the animation and show the placeholder before telling the
                    // status listener.
                    downgradeToPlaceholder();
                    LogUtils.i(TAG, "onDataFailed: " + mLoader.getFailedMessage() + ", " + lottieSource);
                    trace("createFail");
                    if (mILottieDataStatus != null) {
                        mILottieDataStatus.onDataFailed(mLoader.getFailedMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends a tracking event keyed by the source URL. It passes the params' source data when
     * params exist and a null map otherwise.
     */
    private void trace(String operationType) {
        if (mLoader.getParams() == null) {
            TraceUtils.trace(operationType, source, (Map)null);
        } else {
            TraceUtils.trace(operationType, source, mLoader.getParams().getSourceData());
        }
    }

    @Override
    public void addAnimatorListener(AnimatorListener animatorListener) {
        // Kept in the list so destroy can remove it. removeAnimatorListener undoes both steps.
        listeners.add(animatorListener);
        mLottieAnimationView.addAnimatorListener(animatorListener);
    }

    @Override
    public void applyParams(CustomLottieParams params) {
        // The callbacks are wired before mLoader.applyParams is called, so they are in place for
        // whatever that call triggers.
        mLoader.setIPrepareController(this);
        mLoader.setOnDataStatusChangedListener(new CustomAssetsLoader.OnDataStatusChangedListener() {
            @Override
            public void onBitmapsLoaded() {
                setPlayerParams();
            }

            @Override
            public void onBitmapsLoadFailed(String filepath) {
                LogUtils.i(TAG, "onBitmapsLoadFailed : " + filepath);
                trace("createFail");
                // Failure is reported here, then setPlayerParams still runs and decides from
                // isLoadSuccess whether to configure or fall back.
                if (mILottieDataStatus != null) {
                    mILottieDataStatus.onDataFailed(mLoader.getFailedMessage());
                }
                setPlayerParams();
            }

            @Override
            public void onJsonLoadReady() {
                if (mILottieDataStatus != null) {
                    mILottieDataStatus.onDataLoadReady();
                }
            }

            @Override
            public void onJsonLoadFailed(String failedMessage) {
                LogUtils.i(TAG, "onJsonLoadFailed : " + failedMessage);
                // No status call here. setPlayerParams reports the outcome after checking
                // isLoadSuccess.
                setPlayerParams();
            }

            @Override
            public void onJsonReady() {

            }

            @Override
            @TargetApi(11)
            public void onPlaceholderLoaded() {
                mPlaceholder.setVisibility(VISIBLE);
                // The placeholder stays visible until the first animation frame update hides it.
                // Each call registers the same single update listener.
                mLottieAnimationView.removeUpdateListener(mPlaceholderHideListener);
                mLottieAnimationView.addAnimatorUpdateListener(mPlaceholderHideListener);
                mPlaceholder.setImageBitmap(mLoader.getParams().getPlaceHolderAsset().getBitmap());
            }
        });

        mLoader.applyParams(params);
    }

    @Override
    public void attach() {
        // Replays only if detach found the view animating. The parameters are reapplied first,
        // which sends them through the loader again.
        if (mIsPlaying) {
            applyParams(mLoader.getParams());
            play();
        }
    }

    @Override
    public void destroy() {
        // Removes each tracked listener from the view, this player included, and empties the list
        // through the iterator while walking it.
        Iterator<AnimatorListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AnimatorListener listener = iterator.next();
            mLottieAnimationView.removeAnimatorListener(listener);
            iterator.remove();
        }
        mLottieAnimationView.removeUpdateListener(mPlaceholderHideListener);

        mLottieAnimationView.cancelAnimation();

        mILottieDataStatus = null;

        CustomLottieParams params = mLoader.getParams();

        // Each bitmap is recycled only if it is not already recycled. The byte buffers are set to
        // null so the asset no longer holds them.
        if (params != null && params.getAssets() != null) {
            for (Map.Entry<String, CustomLottieParams.Asset> entry : params.getAssets().entrySet()) {
                CustomLottieParams.Asset asset = entry.getValue();
                Bitmap bitmap = asset.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                asset.setBytes(null);
            }
        }

    }

    @Override
    public void detach() {
        // Records the playing state before pausing, because once the pause takes effect isPlaying
        // would report false.
        mIsPlaying = isPlaying();
        pause();
    }

    @Override
    public void downgradeToPlaceholder() {
        // The view switch is posted through H5Utils.runOnMain, since this is reached from load
        // callbacks and from fetchBitmap.
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                trace("downgradeToPlaceholder");
                LogUtils.i(TAG, "downgradeToPlaceholder()." + mLoader.getParams().getPlaceholder());
                LogUtils.i(TAG, "downgradeToPlaceholder()." + lottieSource);
                mLottieAnimationView.cancelAnimation();
                mLottieAnimationView.setVisibility(GONE);
                mPlaceholder.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Without a listener, this rebuilds the JSON with the given variable values and prepares
     * assets and the play controller again. With a listener, the listener takes over entirely. The
     * map must be non-null because it is logged through toString.
     */
    public void fillVariableValue(Map<String, String> lottieInnerParamsValues) {
        LogUtils.i(TAG, "fillVariableValue ->" + lottieInnerParamsValues.toString());

        if (mVariableFilledListener != null) {
            mVariableFilledListener.onFillVariableValue(lottieInnerParamsValues);
        } else {
            mLoader.getParams().setLottieParams(lottieInnerParamsValues);
            mLoader.getParams().setupLottieJsonWithVariableParams();

            mLoader.prepareAssetsAndPlayController(mLoader.getParams().getLottieJson());

        }
    }

    @Override
    public long getDuration() {
        trace("getDuration");
        return mLottieAnimationView.getDuration();
    }

    @Override
    public LottieAnimationView getLottie() {
        return mLottieAnimationView;
    }

    @Override
    public float getProgress() {
        return mLottieAnimationView.getProgress();
    }

    @Override
    public void goToAndPlay(float progress) {
        // Clamps to 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        final float finalProgress = Math.min(Math.max(progress, 0), 1);
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "goToAndPlay(" + finalProgress + ") " + lottieSource);
                trace("goToAndPlay");
                // Opens the 300 ms window that setPlayerParams uses to detect a repeated set of
                // the same JSON.
                latestParamsTimestamp = System.currentTimeMillis();
                // Starts playing, then seeks. mProgress is reset so a later play() with no pause
                // in between starts from the beginning.
                mLottieAnimationView.playAnimation();
                setProgress(finalProgress);
                mProgress = 0;
            }
        });
    }

    @Override
    public void goToAndStop(float progress) {
        final float finalProgress = Math.min(Math.max(progress, 0), 1);
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "goToAndStop(" + finalProgress + ") " + lottieSource);
                trace("goToAndStop");
                // Cancels before seeking so the frame stays put. mProgress keeps the target so the
                // next play() resumes there.
                mLottieAnimationView.cancelAnimation();
                setProgress(finalProgress);
                mProgress = finalProgress;
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return mLottieAnimationView.isAnimating();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtils.i(TAG, "onAnimationCancel," + lottieSource);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtils.i(TAG, "onAnimationEnd," + lottieSource);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        LogUtils.i(TAG, "onAnimationRepeat," + lottieSource);
        // For auto-reverse, each repeat negates the stored speed, so 1 becomes -1 and then 1
        // again. setSpeed writes it back to params for the next flip.
        if (mLoader.getParams() != null && mLoader.getParams().isAutoReverse()) {
            setSpeed(mLoader.getParams().getSpeed() * -1);
        }

    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtils.i(TAG, "onAnimationStart," + lottieSource);
    }

    @Override
    public void pause() {
        // Cleared right away rather than in the deferred task, so a same-JSON set within 300 ms no
        // longer restarts playback.
        latestParamsTimestamp = -1;
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "pause() " + lottieSource);
                trace("pause");
                // Progress is read before pausing so that play() resumes from this point.
                mProgress = mLottieAnimationView.getProgress();
                mLottieAnimationView.pauseAnimation();
            }
        });
    }

    @Override
    public void play() {
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "play() " + lottieSource);
                trace("play");
                // A prepared frame play controller replaces the default resume-from-mProgress
                // behavior.
                if (framePlayController != null) {
                    LogUtils.i(TAG, "framePlayController play() " + lottieSource);
                    framePlayController.play();
                } else {
                    LogUtils.i(TAG, "default play() " + lottieSource);
                    goToAndPlay(mProgress);
                }
            }
        });
    }

    @Override
    public void preparePlayController(JSONObject jsonObject) {

    }

    @Override
    public void removeAnimatorListener(AnimatorListener animatorListener) {
        listeners.remove(animatorListener);
        mLottieAnimationView.removeAnimatorListener(animatorListener);
    }

    public void setLottieDataStatus(ILottieDataStatus iLottieDataStatus) {
        mILottieDataStatus = iLottieDataStatus;
    }

    public void setOnFillVariableValueListener(OnFillVariableValueListener listener) {
        mVariableFilledListener = listener;
    }

    @Override
    public void setProgress(float progress) {
        // Clamps to 0..1 before seeking the view.
        progress = Math.min(Math.max(progress, 0), 1);
        mLottieAnimationView.setProgress(progress);
    }

    @Override
    public void setRepeatCount(int repeatCount) {
        // Also written to params. Any negative count, such as -1, loops forever, while 0 or more
        // turns looping off and sets a finite repeat count.
        mLoader.getParams().setRepeatCount(repeatCount);
        if (repeatCount < 0) {
            mLottieAnimationView.loop(true);
        } else {
            mLottieAnimationView.loop(false);
            mLottieAnimationView.setRepeatCount(repeatCount);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Stored in params too, so onAnimationRepeat negates the current speed rather than the
        // configured one.
        mLoader.getParams().setSpeed(speed);
        mLottieAnimationView.setSpeed(speed);
        trace("setSpeed");
    }

    @Override
    public void stop() {
        // Cleared immediately, as in pause, closing the same-JSON restart window.
        latestParamsTimestamp = -1;
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "stop() " + lottieSource);
                trace("stop");
                // The controller stops first. Then the view is reset to the start and cancelled,
                // and mProgress goes to 0 so the next play() starts from the beginning.
                if (framePlayController != null) {
                    framePlayController.stop();
                }

                mLottieAnimationView.setProgress(0f);
                mProgress = 0f;
                mLottieAnimationView.cancelAnimation();

            }
        });
    }

    public interface OnFillVariableValueListener {
        void onFillVariableValue(Map<String, String> lottieInnerParamsValues);
    }

    /**
     * Supplies images by asset id from the loader's params rather than from an assets folder.
     */
    private ImageAssetDelegate mImageAssetDelegate = new ImageAssetDelegate() {

        @Override
        public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
            String id = lottieImageAsset.getId();

            CustomLottieParams.Asset asset = mLoader.getParams().getAssets().get(id);
            if (asset != null && asset.getBitmap() != null) {
                TraceUtils.trace("loadImageSuccess", id);
                LogUtils.i(TAG, "fetchBitmap success,id=" + id + "," + lottieSource);
                return asset.getBitmap();
            } else {
                LogUtils.e(TAG, "fetchBitmap failed,id=" + id + "," + lottieSource);
                TraceUtils.trace("loadImageFailed", id);
                // Falls back to the placeholder only when a placeholder is configured.
                if (!TextUtils.isEmpty(mLoader.getParams().getPlaceholder())) {
                    downgradeToPlaceholder();
                }
            }

            // Reached only on a miss. A 1x1 ALPHA_8 bitmap is returned so the layer gets a blank
            // image rather than null.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

        }
    };

    public CustomLottiePlayer(Context context) {
        this(context, "unknown");
    }

    /**
     * The placeholder is added after the animation view, so the FrameLayout draws it on top. The
     * player registers itself through addAnimatorListener so it is tracked and removed in destroy.
     */
    public CustomLottiePlayer(Context context, String url) {
        super(context);

        lottieSource = url;
        source = url;
        mLoader = new CustomAssetsLoader(getContext(), url);
        mLottieAnimationView = new LottieAnimationView(context);
        mPlaceholder = new ImageView(context);
        addView(mLottieAnimationView);
        addView(mPlaceholder);
        addAnimatorListener(this);
        mLottieAnimationView.setImageAssetsFolder("");
        LogUtils.i(TAG, "new LottiePlayer@" + this + " source : " + url);
    }

    @Override
    public void play(final float startProgress, final float endProgress) {
        // Both bounds are clamped to 0..1, so (-0.5, 2) plays the range 0 to 1.
        final float finalStartProgress = Math.min(Math.max(startProgress, 0), 1);
        final float finalEndProgress = Math.min(Math.max(endProgress, 0), 1);

        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "play(" + finalStartProgress + "f, " + finalEndProgress + "f)" + lottieSource);
                trace("playFromMinToMaxProgress");
                mLottieAnimationView.setMinAndMaxProgress(finalStartProgress, finalEndProgress);
                mLottieAnimationView.playAnimation();
            }
        });

    }

    @Override
    public void preparePlayController(org.json.JSONObject jsonObject) {
        // Expects players.frameControl holding a non-empty array. Otherwise framePlayController
        // keeps its previous value, and a parse error is logged without changing it.
        boolean hasPlayers = jsonObject.has(KEY_PLAYERS);
        LogUtils.i(TAG, "preparePlayControl : hasPlayers=" + hasPlayers + "," + lottieSource);
        if (hasPlayers) {
            try {
                org.json.JSONObject playersObject = jsonObject.getJSONObject(KEY_PLAYERS);
                if (playersObject != null && playersObject.has(KEY_FRAME_CONTROL)) {
                    JSONArray frameControlArray = playersObject.getJSONArray(KEY_FRAME_CONTROL);
                    if (frameControlArray != null && frameControlArray.length() > 0) {
                        LogUtils.i(TAG, "创建framePlayController," + lottieSource);
                        framePlayController = new CustomFramePlayController(frameControlArray, this);
                    }
                }
            } catch (JSONException jex) {
                LogUtils.e(TAG, "解释Lottie播放控制参数异常:" + jex.getLocalizedMessage(), jex);
            }
        }
    }

    @Override
    public void play(final int startFrame, final int endFrame) {

        // Frame bounds are passed on without clamping, unlike the progress overload.
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "play(" + startFrame + ", " + endFrame + ")" + lottieSource);
                trace("playFromMinToMaxFrame");
                mLottieAnimationView.setMinAndMaxFrame(startFrame, endFrame);
                mLottieAnimationView.playAnimation();
            }
        });
    }

    @Override
    public void preparePlayController(JsonReader reader) {
        CustomFramePlayController.FramePlayCommand[] commands;
        // The helper parses commands from the reader. A controller is created only when at least
        // one command comes back, otherwise any earlier controller stays.
        commands = CustomLottieHelper.preparePlayControl(reader, this);
        if (commands.length > 0) {
            framePlayController = new CustomFramePlayController(commands, this);
        }
    }
}
