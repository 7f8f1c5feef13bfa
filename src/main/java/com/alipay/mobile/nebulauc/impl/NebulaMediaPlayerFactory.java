/*
 * A UC web view MediaPlayerFactory that picks, for each create call, between ExoPlayerImpl for
 * audio and either the ijk-based MediaPlayerImpl or YoukuPlayerImpl for video. The choice is
 * driven by config values that are read again on every call. Returning null means no player from
 * this factory. That happens before init, when the default player is requested, for asset or
 * resource URLs, for audio unless it is enabled, and when construction throws. The remaining
 * overrides give fixed answers.
 */
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulauc.util.H5ConfigUtil;
import com.uc.webview.export.media.MediaController;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerFactory;
import com.uc.webview.export.media.Settings;

import java.util.Locale;

public class NebulaMediaPlayerFactory implements MediaPlayerFactory {

    private static final String TAG = "NebulaPlayerFactory";
    private boolean mValid;
    private Settings mSettings;

    public NebulaMediaPlayerFactory() {
    }

    @Override
    public void init(Context context, Settings settings, String extra) {
        mSettings = settings;
        // Only init sets mValid, so create returns null until init has run.
        mValid = true;
    }

    @Override
    public boolean valid() {
        return mValid;
    }

    @Override
    public boolean isMediaSupported(String media) {
        return true;
    }

    @Override
    public MediaPlayer create(int type, Context context, String info, boolean isAudio, boolean useDefaultPlayer, String url) {
        if (!mValid || useDefaultPlayer) {
            return null;
        }

        if (url != null) {
            // The URL is lowercased with the default locale, and the suffix checks below use this
            // lowercased value.
            url = url.toLowerCase(Locale.getDefault());
            if (url.startsWith("file:///android_asset/") ||
                    url.startsWith("android.resource://")) {
                return null;
            }
        }

        try {
            H5Log.d(TAG, "create MediaPlayer: " + isAudio + " " + url);
            if (isAudio) {
                // Audio gets ExoPlayerImpl only when the config reads "yes" in any case. Otherwise
                // it gets null, whatever the video player type is.
                if ("yes".equalsIgnoreCase(H5ConfigUtil.getConfig("h5_custom_audioplayer"))) {
                    return new ExoPlayerImpl(context);
                }
                return null;
            }

            //1 优酷播放器，2 mp4用IJK播放器、其他用优酷播放器，3 mp4用优酷播放器、其他返回null，默认IJK播放器
            String status = H5ConfigUtil.getConfig("h5_custom_player_type");
            if ("1".equalsIgnoreCase(status)) {
                return new YoukuPlayerImpl(context);
            } else if ("2".equalsIgnoreCase(status)) {
                if (!TextUtils.isEmpty(url)) {
                    // 获取url的后缀
                    int index = url.lastIndexOf(".");
                    if (index >= 0) {
                        String suffix = url.substring(index + 1).toLowerCase();
                        //看是否mp4
                        if (!TextUtils.isEmpty(suffix)) {
                            if (suffix.startsWith("mp4")) {
                                return new MediaPlayerImpl(context);
                            }
                        }
                    }
                }
                // Under type 2, an empty URL, a URL with no dot, or a non-mp4 suffix all fall
                // through to YoukuPlayerImpl.
                return new YoukuPlayerImpl(context);
            } else if ("3".equalsIgnoreCase(status)) {
                if (!TextUtils.isEmpty(url)) {
                    // 获取url的后缀
                    int index = url.lastIndexOf(".");
                    if (index >= 0) {
                        String suffix = url.substring(index + 1).toLowerCase();
                        //看是否mp4
                        if (!TextUtils.isEmpty(suffix)) {
                            if (suffix.startsWith("mp4")) {
                                return new YoukuPlayerImpl(context);
                            }
                        }
                    }

                }
                // Under type 3, only mp4 URLs get a player. Everything else gets null.
                return null;
            }
            // Any other value, including a missing config, selects the ijk player.
            return new MediaPlayerImpl(context);
        } catch (Throwable th) {
            // Constructor failures, such as the RuntimeException from MediaPlayerImpl, are logged
            // and turned into null.
            H5Log.e(TAG, "create MediaPlayer failed", th);
        }
        return null;
    }

    @Override
    public MediaController createMediaController(int type, Context context) {
        // No media controller is ever supplied.
        return null;
    }

    @Override
    public String playerName() {
        return "NebulaMediaPlayer";
    }

    public String toString() {
        return TAG;
    }

    @Override
    public boolean isTypeSupported(String mediaType) {
        return true;
    }

    @Override
    public String[] typeSupports() {
        return null;
    }

    @Override
    public boolean mediaControllerOnlyForSelfPlayer() {
        return true;
    }
}
