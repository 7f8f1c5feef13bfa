/*
 * Wraps a CustomLottiePlayer in a vertical LinearLayout and loads animation data from a raw
 * resource, an assets file, a JSON string or a caller's params object. Each load writes into one
 * shared CustomLottieParams and pushes it to the player with applyParams. Every load except the
 * NoPlay variants then calls attach. The view is its player's data-status callback:
 * onDataLoadReady and onDataReady set the readiness flags that gate play, resume and range
 * playback. onDataReady starts playback if the latest load set autoPlayOnReady. Async loads read
 * on a shared background thread and post results to the UI thread. Window and visibility changes
 * attach, detach, resume or pause the player.
 */
package com.melvonex.whilelife.view.lottieview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mobile.beehive.lottie.player.ILottieDataStatus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lottie 动画组件
 */
public class CustomLottieView extends LinearLayout implements ILottieDataStatus, Animator.AnimatorListener {

    /**
     * Passed to the player's constructor as well as used for every log line here, so both sides
     * log under the same tag.
     */
    private String TAG = "CustomLottieView";
    /**
     * Set to true only by onDataReady and cleared by onDataFailed or release. Either this flag or
     * isDataReady being true lets playback calls through.
     */
    private boolean isLoaded = false; // lottie 数据是否准备完成
    /**
     * Also set by onDataLoadReady, which leaves isLoaded false. Play and resume are therefore
     * allowed once that callback arrives, even before onDataReady.
     */
    private boolean isDataReady = false;
    /**
     * One mutable params object reused by every load and by setSpeed and setRepeatCount, with each
     * change pushed to the player again through applyParams. It is replaced by setLottieParams and
     * nulled by release.
     */
    private CustomLottieParams mLottieParams;
    private boolean isLooping = false; // 是否循环播放
    /**
     * Read in onDataReady. Each successful load overwrites it, so the most recent load decides
     * whether the ready callback starts playback. A failed assets read leaves the previous value
     * in place.
     */
    private boolean autoPlayOnReady = true; // 数据就绪后是否自动播放
    private float speed = 1.0f; // 播放速度
    private int repeatCount = 0; // 重复次数（0 表示不重复，-1 表示无限循环）
    /**
     * The assets loaders record this before reading, so getAnimationPath returns the requested
     * path even when the read later fails.
     */
    private String animationPath = null;
    private String assetsPath = null;
    private ILottieDataStatus mILottieDataStatusListener;
    private CustomLottiePlayer mLottiePlayer;
    /**
     * Static and single-threaded, so async reads from all instances share one worker and run one
     * at a time in the order they were submitted.
     */
    private static final ExecutorService sExecutorService = Executors.newSingleThreadExecutor();

    public CustomLottieView(Context context) {
        super(context);
        init();
    }

    public CustomLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. Both callbacks are registered before the player is added
     * as a child. The player fills this layout because it gets MATCH_PARENT in both directions.
     */
    private void init() {
        setOrientation(VERTICAL);
        mLottieParams = new CustomLottieParams();
        mLottiePlayer = new CustomLottiePlayer(getContext(), TAG);
        mLottiePlayer.setLottieDataStatus(this);
        // 添加动画监听器
        mLottiePlayer.addAnimatorListener(this);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(mLottiePlayer, layoutParams);
    }

    /**
     * 加载动画和组件
     * 示例：R.raw.xxx
     */
    public void setAnimation(int resId) {
        // Resolves the id to its entry name, e.g. R.raw.intro gives intro and the path raw/intro.
        // An id with no such resource makes getResourceEntryName throw, and nothing here catches
        // it.
        String rawName = getResources().getResourceEntryName(resId);
        String path = "raw/" + rawName;
        mLottieParams.setPath(path);
        autoPlayOnReady = true;
        mLottiePlayer.applyParams(mLottieParams);
        mLottiePlayer.attach();
    }

    /**
     * 加载接入assets的动画
     * 示例：assets/lottie/xxx.json
     */
    public void setAnimationFromAssets(String path) {
        // 记录动画路径，供播放时使用
        this.animationPath = path;
        this.assetsPath = path;
        
        MPLogger.debug(TAG, "setAnimationFromAssets: 开始从 assets 读取文件 path=" + path);
        
        // The file is read synchronously on the caller's thread. loadJsonFromAssets catches its
        // own errors and returns null. A null or an empty file therefore takes the else branch,
        // and the listener gets the empty-content message rather than an exception message.
        try {
            // 读取 assets 文件
            String jsonContent = loadJsonFromAssets(path);
            
            // 检查 JSON 内容是否有效
            if (jsonContent != null && !jsonContent.isEmpty()) {
                MPLogger.debug(TAG, "setAnimationFromAssets: 读取 JSON 成功，长度=" + jsonContent.length());
                mLottieParams.setLottieJson(jsonContent);

                // 设置 JSON 数据的 assetsPath 标记
                mLottieParams.setAssetsPath(path);
                /**
                 * 不启用自动播放，由外部调用播放控制
                 * 单动画：建议外部通过 setRepeatCount 来控制（如 repeatCount=0 实现播放一次）
                 * 多动画：建议由外部把握，自行调用 setAnimationFromAssets / setAnimationFromAssetsNoPlay 来管理动画播放。
                 */
                mLottieParams.setAutoPlay(false);
                // The ready callback still starts it: the loading dialogs and pairing screens
                // that call this never call play themselves.
                autoPlayOnReady = true;
                // 设置 repeatCount 为 -1，表示无限循环
                mLottieParams.setRepeatCount(-1);
                // Repeat count -1 and speed 1.0 are forced here, overwriting values set earlier
                // through setSpeed or setRepeatCount. To change them, call those setters after
                // this load.
                mLottieParams.setSpeed(1.0f);
                mLottiePlayer.applyParams(mLottieParams);
                mLottiePlayer.attach();
                // 不在这里直接调用 onDataReady，等待 CustomLottiePlayer 的加载完成回调
            } else {
                MPLogger.error(TAG, "setAnimationFromAssets: 读取的 JSON 内容为空");
                if (mILottieDataStatusListener != null) {
                    mILottieDataStatusListener.onDataFailed("JSON 内容为空");
                }
            }
        } catch (Exception e) {
            // Also reached when applyParams or attach throws, since both run inside the try. The
            // message may be null and is passed on unchanged.
            MPLogger.error(TAG, "setAnimationFromAssets: 读取 assets 文件失败 - " + e.getMessage());
            if (mILottieDataStatusListener != null) {
                mILottieDataStatusListener.onDataFailed(e.getMessage());
            }
        }
    }

    /**
     * 异步加载 assets 动画，避免阻塞主线程
     */
    public void setAnimationFromAssetsAsync(final String path) {
        final String finalPath = path;
        // The fields are set on the calling thread right away; only the file read moves to the
        // worker.
        this.animationPath = path;
        this.assetsPath = path;
        
        MPLogger.debug(TAG, "setAnimationFromAssetsAsync: 开始异步加载 path=" + path);
        
        // The read runs on the shared worker. Every access to params, player and listener is
        // posted back to the UI thread with View.post, so those objects are only touched there.
        sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 在后台线程读取 JSON
                    String jsonContent = loadJsonFromAssets(finalPath);
                    
                    if (jsonContent != null && !jsonContent.isEmpty()) {
                        MPLogger.debug(TAG, "setAnimationFromAssetsAsync: 读取 JSON 成功，长度=" + jsonContent.length());
                        
                        // 在主线程应用参数
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread. Unlike setAnimationFromAssets, this also
                                // sets the params' own autoPlay to true. An exception here is only
                                // logged and is not reported to the data-status listener.
                                try {
                                    mLottieParams.setLottieJson(jsonContent);
                                    mLottieParams.setAssetsPath(finalPath);
                                    mLottieParams.setAutoPlay(true);
                                    autoPlayOnReady = true;
                                    mLottieParams.setRepeatCount(-1);
                                    mLottieParams.setSpeed(1.0f);
                                    mLottiePlayer.applyParams(mLottieParams);
                                    mLottiePlayer.attach();
                                    
                                    MPLogger.debug(TAG, "setAnimationFromAssetsAsync: 动画加载完成，开始播放");
                                } catch (Exception e) {
                                    MPLogger.error(TAG, "setAnimationFromAssetsAsync: 设置参数失败 - " + e.getMessage());
                                }
                            }
                        });
                    } else {
                        MPLogger.error(TAG, "setAnimationFromAssetsAsync: 读取的 JSON 内容为空");
                        // A null read, already logged by loadJsonFromAssets, lands here too, so
                        // the listener gets the empty-content message on the UI thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mILottieDataStatusListener != null) {
                                    mILottieDataStatusListener.onDataFailed("JSON 内容为空");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // loadJsonFromAssets returns null instead of throwing, so this catch only sees
                    // exceptions from the other calls in the block. The message may be null.
                    MPLogger.error(TAG, "setAnimationFromAssetsAsync: 异步加载失败 - " + e.getMessage());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mILottieDataStatusListener != null) {
                                mILottieDataStatusListener.onDataFailed(e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载接入assets的动画，但不开始播放
     * 仅设置参数，不进行 attach，让外部手动控制播放
     * 示例：assets/lottie/xxx.json
     */
    public void setAnimationFromAssetsNoPlay(String path) {
        // 记录动画路径，供播放时使用
        this.animationPath = path;
        // Same read and checks as setAnimationFromAssets, but autoPlayOnReady is cleared and
        // attach is skipped. The player may still be attached later by onAttachedToWindow or
        // another load, and playback then needs an explicit call.
        this.assetsPath = path;
        
        MPLogger.debug(TAG, "setAnimationFromAssets: 开始从 assets 读取文件 path=" + path);
        
        try {
            // 读取 assets 文件
            String jsonContent = loadJsonFromAssets(path);
            
            // 检查 JSON 内容是否有效
            if (jsonContent != null && !jsonContent.isEmpty()) {
                MPLogger.debug(TAG, "setAnimationFromAssets: 读取 JSON 成功，长度=" + jsonContent.length());
                mLottieParams.setLottieJson(jsonContent);

                // 设置 JSON 数据的 assetsPath 标记
                mLottieParams.setAssetsPath(path);
                /**
                 * 不启用自动播放，由外部调用播放控制
                 * 单动画：建议外部通过 setRepeatCount 来控制（如 repeatCount=0 实现播放一次）
                 * 多动画：建议由外部把握，自行管理动画播放
                 */
                mLottieParams.setAutoPlay(false);
                // Cleared so that a ready callback arriving after this load does not start
                // playback on its own.
                autoPlayOnReady = false;
                // 设置 repeatCount 为 -1，表示无限循环
                mLottieParams.setRepeatCount(-1);
                mLottieParams.setSpeed(1.0f);
                // 只应用参数，但不 attach，不开始播放
                mLottiePlayer.applyParams(mLottieParams);
                // 不在这里直接调用 onDataReady，等待 CustomLottiePlayer 的加载完成回调
            } else {
                MPLogger.error(TAG, "setAnimationFromAssets: 读取的 JSON 内容为空");
                if (mILottieDataStatusListener != null) {
                    mILottieDataStatusListener.onDataFailed("JSON 内容为空");
                }
            }
        } catch (Exception e) {
            MPLogger.error(TAG, "setAnimationFromAssets: 读取 assets 文件失败 - " + e.getMessage());
            if (mILottieDataStatusListener != null) {
                mILottieDataStatusListener.onDataFailed(e.getMessage());
            }
        }
    }

    /**
     * 异步加载 assets 动画，仅设置参数，不开始播放，避免阻塞主线程
     * 支持自定义循环参数
     */
    public void setAnimationFromAssetsNoPlayAsync(final String path, final boolean shouldLoop) {
        final String finalPath = path;
        this.animationPath = path;
        this.assetsPath = path;
        
        MPLogger.debug(TAG, "setAnimationFromAssetsNoPlayAsync: 开始异步加载 path=" + path);
        
        // Same worker-then-post flow as setAnimationFromAssetsAsync, minus the attach call and
        // with autoplay off.
        sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 在后台线程读取 JSON
                    String jsonContent = loadJsonFromAssets(finalPath);
                    
                    if (jsonContent != null && !jsonContent.isEmpty()) {
                        MPLogger.debug(TAG, "setAnimationFromAssetsNoPlayAsync: 读取 JSON 成功，长度=" + jsonContent.length());
                        
                        // 在主线程应用参数，但不 attach，不开始播放
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mLottieParams.setLottieJson(jsonContent);
                                    mLottieParams.setAssetsPath(finalPath);
                                    mLottieParams.setAutoPlay(false);
                                    autoPlayOnReady = false;
                                    // shouldLoop true gives -1 (endless), false gives 0 (a single
                                    // pass).
                                    mLottieParams.setRepeatCount(shouldLoop ? -1 : 0);
                                    mLottieParams.setSpeed(1.0f);
                                    // 只应用参数，但不 attach，不开始播放
                                    mLottiePlayer.applyParams(mLottieParams);
                                
                                    MPLogger.debug(TAG, "setAnimationFromAssetsNoPlayAsync: 动画加载完成");
                                } catch (Exception e) {
                                    MPLogger.error(TAG, "setAnimationFromAssetsNoPlayAsync: 设置参数失败 - " + e.getMessage());
                                }
                            }
                        });
                    } else {
                        MPLogger.error(TAG, "setAnimationFromAssetsNoPlayAsync: 读取的 JSON 内容为空");
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mILottieDataStatusListener != null) {
                                    mILottieDataStatusListener.onDataFailed("JSON 内容为空");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    MPLogger.error(TAG, "setAnimationFromAssetsNoPlayAsync: 异步加载失败 - " + e.getMessage());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mILottieDataStatusListener != null) {
                                mILottieDataStatusListener.onDataFailed(e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 异步加载 assets 动画，仅设置参数，不开始播放，不循环
     */
    public void setAnimationFromAssetsNoPlayAsync(final String path) {
        // Delegates with shouldLoop false, so the repeat count ends up 0.
        setAnimationFromAssetsNoPlayAsync(path, false);
    }

    /**
     * 加载 lottie Json
     */
    public void setAnimationFromJson(String jsonStr) {
        // The string is stored as given, with no null or empty check, unlike the assets loaders;
        // the result is only reported through the player's data-status callbacks.
        this.mLottieParams.setLottieJson(jsonStr);
        autoPlayOnReady = true;
        this.mLottiePlayer.applyParams(mLottieParams);
        this.mLottiePlayer.attach();
    }

    /**
     * 设置是否循环播放
     */
    public void setLooping(boolean looping) {
        this.isLooping = looping;
        // Maps looping to a repeat count: true becomes -1 and false becomes 0. setRepeatCount then
        // re-applies the params.
        setRepeatCount(looping ? -1 : 0);
    }

    /**
     * 设置播放速度
     */
    public void setSpeed(float speed) {
        // The field is always stored, but after release params and player are null, so nothing
        // reaches the player.
        this.speed = speed;
        if (mLottieParams != null && mLottiePlayer != null) {
            this.mLottieParams.setSpeed(speed);
            this.mLottiePlayer.applyParams(mLottieParams);
        }
    }

    /**
     * 设置重复次数（0 表示不重复，-1 表示无限循环）
     */
    public void setRepeatCount(int count) {
        // A later assets load overwrites the params' repeat count with -1, or 0 for the
        // non-looping async variant. Call this after the load to keep a custom value.
        this.repeatCount = count;
        if (mLottieParams != null && mLottiePlayer != null) {
            this.mLottieParams.setRepeatCount(count);
            this.mLottiePlayer.applyParams(mLottieParams);
        }
    }

    /**
     * 直接设置 Lottie 参数并应用到播放器
     */
    public void setLottieParams(CustomLottieParams lottieParams) {
        // Stores the caller's object itself, so later setSpeed and setRepeatCount calls mutate
        // that same instance.
        this.mLottieParams = lottieParams;
        autoPlayOnReady = true;
        this.mLottiePlayer.applyParams(lottieParams);
        this.mLottiePlayer.attach();
    }


    /**
     * 暂停动画
     */
    public void pauseAnimation() {
        if (mLottiePlayer != null) {
            mLottiePlayer.pause();
        }
    }

    /**
     * 恢复动画
     */
    public void resumeAnimation() {
        // The readiness guard keeps a visibility change that happens before data arrives from
        // calling play.
        if (mLottiePlayer != null && (isLoaded || isDataReady)) {
            mLottiePlayer.play();
        }
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        if (mLottiePlayer != null) {
            // Stop leaves the readiness flags set, so playAnimation can start the animation again
            // without reloading.
            mLottiePlayer.stop();
        }
    }

    /**
     * 将 Lottie 动画降级为占位样式
     */
    public void downgradeToPlaceholder() {
        if (mLottiePlayer != null) {
            mLottiePlayer.downgradeToPlaceholder();
        }
    }


    /**
     * 延迟播放动画
     */
    public void playWithDelay(long delayMillis) {
        // The delayed runnable goes through playAnimation, so the null and readiness checks happen
        // when the delay expires, not at scheduling time.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        }, delayMillis);
    }

    /**
     * 播放动画（循环或一次）
     */
    public void playAnimation() {
        // 首先检查 mLottiePlayer 是否已初始化
        if (mLottiePlayer == null) {
            MPLogger.warn(TAG, "playAnimation: mLottiePlayer 为 null");
            return;
        }

        // isDataReady alone is enough, so play is allowed after onDataLoadReady even if
        // onDataReady has not come yet. When neither flag is set, the call is dropped with a
        // warning rather than queued.
        if (isLoaded || isDataReady) {
            mLottiePlayer.play();
        } else {
            MPLogger.warn(TAG, "playAnimation: 数据还未就绪，请先加载动画数据");
        }
    }

    /**
     * 播放动画一次
     * 避免重复调用，同时保证数据已就绪
     */
    public void playAnimationOnce() {
        // 首先检查 mLottiePlayer 是否已初始化
        if (mLottiePlayer == null) {
            MPLogger.warn(TAG, "playAnimationOnce: mLottiePlayer 为 null");
            return;
        }

        // 检查是否有动画正在播放，避免重复调用导致多个动画重叠
        if (isAnimating()) {
            // A running animation makes this a no-op, including an endless loop. It neither
            // restarts the animation nor changes its repeat count.
            MPLogger.debug(TAG, "playAnimationOnce: 动画正在播放，跳过");
            return;
        }

        // 检查数据是否已就绪
        if (!isLoaded && !isDataReady) {
            MPLogger.warn(TAG, "playAnimationOnce: 数据还未就绪，请先加载动画数据");
            return;
        }

        // 播放动画
        mLottiePlayer.play();
    }

    /**
     * 循环播放动画
     */
    public void playLoop() {
        // setLooping runs first so the -1 repeat count is applied before play. If data is not
        // ready, the count is still stored and play is skipped.
        setLooping(true);
        playAnimation();
    }

    /**
     * 播放动画直到完成（非循环）
     */
    public void playOnce() {
        // Same as playLoop, but with repeat count 0 applied before the play attempt.
        setLooping(false);
        playAnimation();
    }

    /**
     * 获取当前播放进度 (0-1)
     */
    public float getProgress() {
        if (mLottiePlayer != null) {
            return mLottiePlayer.getProgress();
        }
        // The fallback after release has nulled the player.
        return 0f;
    }

    /**
     * 设置播放进度
     */
    public void setProgress(float progress) {
        if (mLottiePlayer != null) {
            mLottiePlayer.setProgress(progress);
        }
    }

    /**
     * 获取动画总时长
     */
    public long getDuration() {
        if (mLottiePlayer != null) {
            return mLottiePlayer.getDuration();
        }
        // 0 once release has nulled the player.
        return 0;
    }

    /**
     * 获取当前动画路径
     */
    public String getAnimationPath() {
        return animationPath;
    }

    /**
     * 判断动画是否正在播放
     */
    public boolean isAnimating() {
        // False after release, because the player reference is gone.
        return mLottiePlayer != null && mLottiePlayer.isPlaying();
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // Stops, detaches and destroys the player, then drops it. Afterwards every method that
        // null-checks the player or params does nothing. Clearing the flags and listener means
        // play calls are refused and status is no longer forwarded.
        if (mLottiePlayer != null) {
            mLottiePlayer.stop();
            mLottiePlayer.detach();
            mLottiePlayer.destroy();
            mLottiePlayer = null;
        }
        mLottieParams = null;
        isLoaded = false;
        isDataReady = false;
        mILottieDataStatusListener = null;
        MPLogger.debug(TAG, "release: 资源已释放");
    }

    /**
     * 跳转到指定进度并播放
     *
     * @param progress 目标进度 (0-1)
     */
    public void goToAndPlay(float progress) {
        if (mLottiePlayer != null) {
            mLottiePlayer.goToAndPlay(progress);
        }
    }

    /**
     * 跳转到指定进度并停止
     *
     * @param progress 目标进度 (0-1)
     */
    public void goToAndStop(float progress) {
        if (mLottiePlayer != null) {
            mLottiePlayer.goToAndStop(progress);
        }
    }

    public CustomLottieParams getLottieParams() {
        // Returns the live shared instance, not a copy; null after release.
        return mLottieParams;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 在 View 从窗口分离时分离播放器，而不是完全释放资源
        if (mLottiePlayer != null) {
            // Only detaches, keeping player and params so onAttachedToWindow can attach again if
            // the view is re-added to a window.
            mLottiePlayer.detach();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLottiePlayer != null) {
            // 重新 attach 播放器
            mLottiePlayer.attach();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to this view itself count; visibility changes of ancestors pass through
        // without pausing or resuming.
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                // View 变为可见时，恢复播放
                resumeAnimation();
            } else {
                // View 变为不可见时，暂停播放
                pauseAnimation();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // setVisibility reaches pause or resume even when the value does not change, a case in
        // which onVisibilityChanged may not fire. Both paths go through the same null and
        // readiness guards.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // View 变为可见时，恢复播放
            resumeAnimation();
        } else {
            // View 变为不可见时，暂停播放
            pauseAnimation();
        }
    }

    public CustomLottiePlayer getLottiePlayer() {
        // Exposes the inner player directly; null after release.
        return mLottiePlayer;
    }

    public boolean isDataReady() {
        return isDataReady;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * 添加动画监听器
     */
    public void addAnimationListener(Animator.AnimatorListener listener) {
        if (mLottiePlayer != null) {
            // The caller's listener is added straight to the player, next to this view's own
            // logging listener registered in init.
            mLottiePlayer.addAnimatorListener(listener);
        }
    }

    /**
     * 移除动画监听器
     */
    public void removeAnimationListener(Animator.AnimatorListener listener) {
        if (mLottiePlayer != null) {
            mLottiePlayer.removeAnimatorListener(listener);
        }
    }

    /**
     * 移除所有动画监听器（空实现）
     */
    public void removeAllAnimationListeners() {
    }

    /**
     * A ready callback starts playback unless the last load asked for no autoplay. Both flags are
     * set here, so play, resume and the frame-range overloads are allowed from this point on.
     */
    @Override
    public void onDataReady() {
        // The flags are set before the outer listener runs, so that listener can already call
        // playAnimation successfully.
        isLoaded = true;
        isDataReady = true;
        MPLogger.debug(TAG, "onDataReady: 动画数据已就绪，开始播放");
        if (mILottieDataStatusListener != null) {
            mILottieDataStatusListener.onDataReady();
        }
        // autoPlayOnReady holds the choice of the most recent load. After
        // setAnimationFromAssetsNoPlay it is false, and playback waits for an explicit call.
        if (mLottiePlayer != null && autoPlayOnReady) {
            // 数据就绪后启动播放
            mLottiePlayer.play();
        }
    }

    @Override
    public void onDataFailed(String errorInfo) {
        // Clears both flags, so play, resume and range playback are refused until a later load
        // reports ready again.
        isLoaded = false;
        isDataReady = false;
        MPLogger.error(TAG, "onDataFailed: 动画数据加载失败 - " + errorInfo);
        if (mILottieDataStatusListener != null) {
            mILottieDataStatusListener.onDataFailed(errorInfo);
        }
    }

    @Override
    public void onDataLoadReady() {
        // Only isDataReady changes here; isLoaded waits for onDataReady, and autoplay is not
        // triggered.
        isDataReady = true;
        MPLogger.debug(TAG, "onDataLoadReady: 开始加载动画数据");
        if (mILottieDataStatusListener != null) {
            mILottieDataStatusListener.onDataLoadReady();
        }
    }

    public void setOnDataStatusListener(ILottieDataStatus listener) {
        this.mILottieDataStatusListener = listener;
    }

    /**
     * Reads the whole asset as UTF-8 and joins lines with no separator, e.g. the lines {"a": and
     * 1} become {"a":1}. Any error, such as a missing file, is logged and turned into null, which
     * callers treat like empty content. Runs on either the caller's thread or the shared worker,
     * and touches no fields of this view.
     */
    private String loadJsonFromAssets(String assetPath) {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = getContext().getAssets().open(assetPath);
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            
            return stringBuilder.toString();
        } catch (Exception e) {
            MPLogger.error(TAG, "loadJsonFromAssets: 读取失败 - " + e.getMessage());
            return null;
        } finally {
            // Closing the reader also closes the streams it wraps. A failure while closing is only
            // logged and does not change the returned value.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                MPLogger.error(TAG, "loadJsonFromAssets: 关闭流失败 - " + e.getMessage());
            }
        }
    }

    /**
     * 播放指定帧范围的动画
     */
    public void playAnimation(int startFrame, int endFrame) {
        // 检查播放器和数据是否已准备好
        if (mLottiePlayer != null && (isLoaded || isDataReady)) {
            // Ignored without a log when the player is gone or no readiness flag is set. The frame
            // numbers go to the player unchanged.
            mLottiePlayer.play(startFrame, endFrame);
        }
    }

    /**
     * 播放指定范围的动画（百分比）
     */
    public void playAnimation(float startProgress, float endProgress) {
        if (mLottiePlayer != null && (isLoaded || isDataReady)) {
            // Same guard as the frame overload; float arguments select this overload, e.g.
            // playAnimation(0.2f, 0.8f) versus playAnimation(10, 40).
            mLottiePlayer.play(startProgress, endProgress);
        }
    }

    // ============= Animator.AnimatorListener 实现 =============

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        // These four callbacks exist through the registration in init and only log.
        MPLogger.debug(TAG, "onAnimationStart");
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
        // Logs the player's progress, or the text null after release.
        MPLogger.debug(TAG, "onAnimationRepeat: " + (mLottiePlayer != null ? mLottiePlayer.getProgress() : "null"));
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        MPLogger.debug(TAG, "onAnimationCancel: " + (mLottiePlayer != null ? mLottiePlayer.getProgress() : "null"));
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        MPLogger.debug(TAG, "onAnimationEnd: " + (mLottiePlayer != null ? mLottiePlayer.getProgress() : "null"));
    }
}
