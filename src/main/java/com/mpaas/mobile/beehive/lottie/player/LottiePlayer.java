/*
 * Shows a lottie animation whose json, images and frame commands come from an AssetsLoader, and
 * falls back to a placeholder image laid over it when loading or an image fails. applyParams
 * registers this player as the loader's play-controller preparer and as its data listener before
 * it starts the load. The loader's json-failed, bitmaps-loaded and bitmaps-failed callbacks all
 * lead to setPlayerParams, which either configures the view and reports ready, or shows the
 * placeholder and reports failure. Play calls go through the loader's waitLatchThenDo, and
 * mProgress carries a resume point between pause, goToAndStop and play. When the json's
 * players.frameControl lists commands, a frame controller takes over play and stop.
 */
package com.mpaas.mobile.beehive.lottie.player;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.JsonReader;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.mobile.beehive.lottie.TraceUtils;
import com.mpaas.mobile.beehive.lottie.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * The beehive lottie player: a lottie view with a placeholder on top, fed by an {@link AssetsLoader}
 * (json, images, frame play commands). Every play call waits until the images are loaded.
 */
public class LottiePlayer extends FrameLayout implements AssetsLoader.IPreparePlayController {
    /**
     * Keys read from the animation json, here and by LottieHelper.preparePlayControl:
     * players.frameControl holds the frame play commands.
     */
    public static final String KEY_FRAME_CONTROL = "frameControl";
    public static final String KEY_PLAYERS = "players";
    private static final String TAG = "LottiePlayer";

    protected final AssetsLoader mLoader;
    protected final LottieAnimationView mLottieAnimationView;
    protected final ImageView mPlaceholder;
    protected String lottieSource;
    protected ILottieDataStatus mILottieDataStatus;
    /** Where play() resumes when no frame controller is set. */
    protected float mProgress = 0f;
    /**
     * Set only by preparePlayController when commands are found; while it is null, play resumes
     * from mProgress.
     */
    private FramePlayController framePlayController;

    private final ImageAssetDelegate mImageAssetDelegate = new ImageAssetDelegate() {
        @Override
        public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
            // Images are resolved from the loader's params by the json's asset id, not from files.
            String id = lottieImageAsset.getId();
            LottieParams.Asset asset = mLoader.getParams().getAssets().get(id);
            if (asset != null && asset.getBitmap() != null) {
                TraceUtils.trace("loadImageSuccess", id);
                return asset.getBitmap();
            }
            TraceUtils.trace("loadImageFailed", id);
            // Downgrades only when a placeholder is configured; without one the animation stays
            // visible with the blank image.
            if (!TextUtils.isEmpty(mLoader.getParams().getPlaceholder())) {
                downgradeToPlaceholder();
            }
            // A 1x1 blank bitmap is returned instead of null, so the animation can still draw
            // without the missing image.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
    };

    public LottiePlayer(Context context, String source) {
        super(context);
        lottieSource = source;
        mLoader = new AssetsLoader(context, source);
        mLottieAnimationView = new LottieAnimationView(context);
        mPlaceholder = new ImageView(context);
        // The placeholder is added after the animation view, so it draws on top once it is made
        // visible.
        mPlaceholder.setVisibility(GONE);
        addView(mLottieAnimationView);
        addView(mPlaceholder);
        mLottieAnimationView.setImageAssetsFolder("");
    }

    public void setLottieDataStatus(ILottieDataStatus status) {
        mILottieDataStatus = status;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        mLottieAnimationView.addAnimatorListener(listener);
    }

    /** Loads the animation the params name; the data status listener hears the result. */
    public void applyParams(LottieParams params) {
        // The preparer and the listener are both set before the load starts, so callbacks fired
        // from mLoader.applyParams are not missed.
        mLoader.setIPrepareController(this);
        mLoader.setOnDataStatusChangedListener(new AssetsLoader.OnDataStatusChangedListener() {
            @Override
            public void onJsonReady() {
            }

            @Override
            public void onJsonLoadReady() {
                if (mILottieDataStatus != null) {
                    mILottieDataStatus.onDataLoadReady();
                }
            }

            @Override
            public void onJsonLoadFailed(String result) {
                // Failure and success both go to setPlayerParams, which decides from isLoadSuccess
                // whether to play or downgrade.
                setPlayerParams();
            }

            @Override
            public void onBitmapsLoaded() {
                setPlayerParams();
            }

            @Override
            public void onPlaceholderLoaded() {
                // Sets the placeholder bitmap ahead of time; the view stays hidden until
                // downgradeToPlaceholder.
                mPlaceholder.setImageBitmap(mLoader.getParams().getPlaceHolderAsset().getBitmap());
            }

            @Override
            public void onBitmapsLoadFailed(String result) {
                setPlayerParams();
            }
        });
        mLoader.applyParams(params);
    }

    private void setPlayerParams() {
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                LottieParams params = mLoader.getParams();
                // An empty json counts as a failure even when the loader reports success.
                if (!mLoader.isLoadSuccess() || TextUtils.isEmpty(params.getLottieJson())) {
                    downgradeToPlaceholder();
                    TraceUtils.trace("createFail", lottieSource, params.getSourceData());
                    if (mILottieDataStatus != null) {
                        mILottieDataStatus.onDataFailed(mLoader.getFailedMessage());
                    }
                    return;
                }
                // The delegate is set before the json, so image requests made while the
                // composition is built are answered from the loaded assets.
                mLottieAnimationView.setImageAssetDelegate(mImageAssetDelegate);
                // Speed and repeat count come from params, which setSpeed and setRepeatCount also
                // write back to, so the values survive a later re-application.
                setSpeed(params.getSpeed());
                setRepeatCount(params.getRepeatCount());
                mLottieAnimationView.setAnimationFromJson(params.getLottieJson(), null);
                if (params.isAutoPlay()) {
                    play();
                }
                TraceUtils.trace("createSuccess", lottieSource, params.getSourceData());
                if (mILottieDataStatus != null) {
                    mILottieDataStatus.onDataReady();
                }
            }
        });
    }

    public void play() {
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                if (framePlayController != null) {
                    framePlayController.play();
                } else {
                    // Without frame commands, play resumes from the stored progress, which is 0
                    // after stop or after a goToAndPlay.
                    goToAndPlay(mProgress);
                }
            }
        });
    }

    public void play(final int startFrame, final int endFrame) {
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                // Frame bounds are passed on unclamped, unlike in the progress variants.
                mLottieAnimationView.setMinAndMaxFrame(startFrame, endFrame);
                mLottieAnimationView.playAnimation();
            }
        });
    }

    public void play(float startProgress, float endProgress) {
        // Progress bounds are clamped to 0..1 first, so (-0.2, 1.5) plays the whole animation as
        // (0, 1).
        final float start = Math.min(Math.max(startProgress, 0), 1);
        final float end = Math.min(Math.max(endProgress, 0), 1);
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                mLottieAnimationView.setMinAndMaxProgress(start, end);
                mLottieAnimationView.playAnimation();
            }
        });
    }

    public void pause() {
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                // Stores where it paused, e.g. 0.4, so the next play() calls goToAndPlay(0.4).
                mProgress = mLottieAnimationView.getProgress();
                mLottieAnimationView.pauseAnimation();
            }
        });
    }

    public void stop() {
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                if (framePlayController != null) {
                    framePlayController.stop();
                }
                // Resets both the view and mProgress, so the next play() starts at the beginning.
                mLottieAnimationView.setProgress(0f);
                mProgress = 0f;
                mLottieAnimationView.cancelAnimation();
            }
        });
    }

    public void goToAndPlay(float progress) {
        final float p = Math.min(Math.max(progress, 0), 1);
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                // The seek comes after playAnimation, so the chosen position is applied once
                // playback has begun.
                mLottieAnimationView.playAnimation();
                mLottieAnimationView.setProgress(p);
                // The resume point is used up: after a seek-and-play, a later play() with no pause
                // in between starts from 0.
                mProgress = 0;
            }
        });
    }

    public void goToAndStop(float progress) {
        final float p = Math.min(Math.max(progress, 0), 1);
        mLoader.waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                mLottieAnimationView.cancelAnimation();
                mLottieAnimationView.setProgress(p);
                // Unlike goToAndPlay, keeps the position, so play() resumes from it.
                mProgress = p;
            }
        });
    }

    public void setSpeed(float speed) {
        // Applied at once, outside the latch, and saved in params for setPlayerParams.
        mLoader.getParams().setSpeed(speed);
        mLottieAnimationView.setSpeed(speed);
    }

    /** A negative count loops for ever. */
    public void setRepeatCount(int repeatCount) {
        mLoader.getParams().setRepeatCount(repeatCount);
        // Lottie's infinite count is -1, so any negative input, e.g. -5, becomes -1, while the raw
        // value is kept in params.
        mLottieAnimationView.setRepeatCount(repeatCount < 0 ? -1 : repeatCount);
    }

    /** Fills the variable values into the json and prepares the animation again. */
    public void fillVariableValue(Map<String, String> variableValue) {
        // The values must be stored before the json is rewritten, because the rewrite reads them
        // from params.
        mLoader.getParams().setLottieParams(variableValue);
        mLoader.getParams().setupLottieJsonWithVariableParams();
        mLoader.prepareAssetsAndPlayController(mLoader.getParams().getLottieJson());
    }

    public void downgradeToPlaceholder() {
        // The view changes are posted with H5Utils.runOnMain, since this is also reached from the
        // image delegate and from loader callbacks.
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                mLottieAnimationView.cancelAnimation();
                mLottieAnimationView.setVisibility(GONE);
                mPlaceholder.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void preparePlayController(JSONObject jsonObject) {
        try {
            JSONObject players = jsonObject.optJSONObject(KEY_PLAYERS);
            // A missing players object, or a missing or empty frameControl array, leaves any
            // earlier controller as it is.
            JSONArray frames = players == null ? null : players.optJSONArray(KEY_FRAME_CONTROL);
            if (frames != null && frames.length() > 0) {
                framePlayController = new FramePlayController(frames, this);
            }
        } catch (JSONException e) {
            // A parse error is only logged, and any earlier controller is kept.
            LogUtils.e(TAG, "frame control: " + e.getMessage());
        }
    }

    @Override
    public void preparePlayController(com.alibaba.fastjson.JSONObject jsonObject) {
    }

    @Override
    public void preparePlayController(JsonReader reader) throws IOException {
        // The reader must stand at the start of the players object, since preparePlayControl
        // begins by opening an object.
        FramePlayController.FramePlayCommand[] commands = LottieHelper.preparePlayControl(reader, this);
        if (commands.length > 0) {
            framePlayController = new FramePlayController(commands, this);
        }
    }
}
