/*
 * Wraps an IjkMediaPlayer as a UC web view MediaPlayer. The constructor configures ijk options and
 * registers this object for six ijk callbacks. The web view then drives playback through execute
 * with string actions, while ijk callbacks are relayed as onMessage calls to the listener.
 * onPrepared stores mDuration, and seekTo checks against it, so seeks that arrive before
 * preparation are ignored. The cached video width and height let size messages go out only when
 * the size actually changes.
 */
package com.alipay.mobile.nebulauc.impl;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.view.Surface;

import androidx.annotation.Keep;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerListener;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@Keep
public class MediaPlayerImpl implements MediaPlayer,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "mPaaSPlayer";
    private IjkMediaPlayer mMediaPlayer;
    private MediaPlayerListener mListener;
    private long mDuration;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Passed unchanged as the fast-play option when the player is set up.
     */
    private int mFastPlay = 0;
    private boolean mUsePBO = false;

    public MediaPlayerImpl(Context context) {
        // If building the player fails, the error is logged and rethrown, so the caller can use
        // another player instead.
        try {
            // PBO use stays on only if the device supports GLES 3.0 and the native library loads.
            // A load failure turns it back off and does not stop construction.
            mUsePBO = VideoUtils.supportGles30(context);
            if (mUsePBO) {
                try {
                    AppUtils.loadLibrary("pbo_jni"); // load pbo .so
                } catch (Throwable th) {
                    H5Log.e(TAG, "loadLibrary pbo_jni failed.");
                    mUsePBO = false;
                }
            }

            // All six listeners are registered before any option is set, and each points back to
            // this object.
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);

            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast-play", mFastPlay);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "videotoolbox", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            // fourcc RV32
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // With this set to 0, preparation does not start playback, so the web view must send
            // the start action.
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            // 跳过循环滤波
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            // 默认缓存大小是1M
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024);
            // 使用精确seek
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

            // clear dns cache
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_mpeg4", 1);
        } catch (Throwable e) {
            H5Log.e(TAG, e);
            throw new RuntimeException("create ijk MediaPlayer failed", e);
        }
    }

    /**
     * Walks the wrapper chain to find the Application. An Application is returned at once, and
     * because Application is itself a ContextWrapper, this check must come before the wrapper
     * check. Other wrappers are unwrapped through their base context. Any other context is retried
     * through getApplicationContext. A null context gives null.
     */
    private static Application applicationFromContext(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Application) {
            return (Application) context;
        }
        if (context instanceof ContextWrapper) {
            return applicationFromContext(((ContextWrapper) context).getBaseContext());
        }
        return applicationFromContext(context.getApplicationContext());
    }

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    public Object execute(final String action,int arg1,int arg2,Object arg3) {
        if (!"getCurrentPosition".equals(action)) {
            H5Log.d(TAG, "execute " + action + " " + arg1 + " " + arg2 + " " + arg3);
        }

        // Without a player, every action returns FALSE.
        if (mMediaPlayer == null) {
            return Boolean.FALSE;
        }

        switch (action) {
            case "setDataSource":
                // arg3 must be an Object[] of exactly three entries: a source that is not a
                // FileDescriptor, a Uri, and an optional header Map. If arg3 is not an array,
                // nothing is set, yet the action still returns TRUE.
                if (arg3 instanceof Object[]) {
                    Object[] properties = (Object[]) arg3;
                    if (properties == null || properties.length != 3) {
                        throw new RuntimeException("invalid data source");
                    }

                    if (properties[0] instanceof FileDescriptor) {
                        throw new RuntimeException("ijk MediaPlayer doesn't support FileDescriptor");
                    }

                    Uri uri;
                    if (properties[1] instanceof Uri) {
                        uri = (Uri)properties[1];
                    } else {
                        throw new RuntimeException("invalid params " + properties[1]);
                    }

                    try {
                        // A missing or non-Map third entry becomes an empty HashMap. When a Map is
                        // given, the Referer keys are removed from that same map in both spellings
                        // before it reaches ijk.
                        Map headers = properties[2] instanceof Map ? (Map) properties[2] : new HashMap();
                        headers.remove("Referer");
                        headers.remove("referer");

                        mMediaPlayer.setDataSource(uri.toString(), headers);
                    } catch (Throwable th) {
                        H5Log.e(TAG, "setDataSource", th);
                        // Any failure while setting the source is rethrown as a RuntimeException,
                        // so the caller sees it and does not get FALSE.
                        throw new RuntimeException("setDataSource failed", th);
                    }
                }
                break;
            case "needSurface":
                // Tells the caller that this player renders video into a Surface.
                return Boolean.TRUE; // yes
            case "setSurface":
                Surface surface = (Surface) arg3;
                setSurface(surface);
                break;
            case "release":
                // The surface is detached before the native player is released.
                setSurface(null);
                mMediaPlayer.release();
                break;
            case "setVolume":
                // arg3 must be a Float[] with the left volume at index 0 and the right volume at
                // index 1.
                Float[] pos = (Float[]) arg3;
                mMediaPlayer.setVolume(pos[0], pos[1]);
                break;
            case "start":
                mMediaPlayer.start();
                break;
            case "pause":
                mMediaPlayer.pause();
                break;
            case "seekTo":
                long msec = arg1;
                // Example: with mDuration 60000, arg1 70000 is logged and skipped. Before
                // onPrepared, mDuration is 0, so every seek is skipped. Both cases still return
                // TRUE.
                if (msec < 0 || msec > mDuration || mDuration <= 0) {
                    H5Log.d(TAG, "seekTo - invalid position: pos/duration " + arg1 + "/" + mDuration);
                } else {
                    mMediaPlayer.seekTo(msec);
                }
                break;
            case "getCurrentPosition":
                // Returns the position as a boxed long, not a Boolean.
                return mMediaPlayer.getCurrentPosition();
            case "prepareAsync":
                try {
                    // A prepareAsync failure is only logged, and the action still returns TRUE.
                    mMediaPlayer.prepareAsync();
                } catch (Throwable th) {
                    H5Log.e(TAG, "prepareAsync", th);
                }
                break;
            default:
                // Unknown actions return FALSE. Each handled action that breaks out of the switch
                // returns TRUE.
                return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

    public String toString() {
        return TAG;
    }

    private void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    // IMediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Buffering progress is logged even when no listener is set.
        H5Log.d(TAG, "buffering: " + percent);

        if (mListener == null) {
            return;
        }

        mListener.onMessage("onBufferingUpdate", percent, 0, null);
    }

    // IMediaPlayer.OnCompletionListener
    public void onCompletion(IMediaPlayer mp) {
        if (mListener == null) {
            return;
        }

        mListener.onMessage("onCompletion", 0, 0, null);
    }

    // IMediaPlayer.OnErrorListener
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mListener == null) {
            return false;
        }

        mListener.onMessage("onError", what, extra, null);

        // Returns true only when a listener received the error, and false otherwise.
        return true;
    }

    // IMediaPlayer.OnPreparedListener
    public void onPrepared(IMediaPlayer mp) {
        if (mListener == null) {
            return;
        }

        // The duration is stored only when a listener is set. If none was set at preparation,
        // mDuration stays 0 and seekTo keeps rejecting every position.
        mDuration = mp.getDuration();

        mListener.onMessage("onPrepared", (int)mDuration, 0, null);
    }

    // IMediaPlayer.OnSeekCompleteListener
    public void onSeekComplete(IMediaPlayer mp) {
        if (mListener == null) {
            return;
        }

        mListener.onMessage("onSeekComplete", 0, 0, null);
    }

    // IMediaPlayer.OnVideoSizeChangedListener
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

        if (mListener == null) {
            return;
        }

        // Width and height start at 0, so the first nonzero size is always reported. The
        // aspect-ratio arguments are ignored.
        if (mVideoWidth != width || mVideoHeight != height) {
            mVideoWidth = width;
            mVideoHeight = height;

            mListener.onMessage("onVideoSizeChanged", mVideoWidth, mVideoHeight, null);
        }
    }
}
