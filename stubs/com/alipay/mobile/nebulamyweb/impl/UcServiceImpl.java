// Stand-in for the union web core service (com.alipay.mobile.nebulamyweb.impl.UcServiceImpl), a web
// engine that is not served and not rebuilt: its pages are plain android.webkit.WebViews. At init it
// loads the app's media player plug-in by class name, as the core does, and asks it for a player
// whenever a page plays media (createMediaPlayer); null leaves the media to the core's own player.
package com.alipay.mobile.nebulamyweb.impl;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerFactory;
import com.uc.webview.export.media.Settings;

public class UcServiceImpl {
    /** The media player plug-in the app ships for the core. */
    static final String MEDIA_PLAYER_FACTORY = "com.alipay.mobile.nebulauc.impl.NebulaMediaPlayerFactory";
    private static final String VERSION = "standin-1.0";

    private MediaPlayerFactory mediaPlayerFactory;

    public boolean init(boolean isDebug) {
        try {
            MediaPlayerFactory factory = (MediaPlayerFactory) Class.forName(MEDIA_PLAYER_FACTORY).newInstance();
            factory.init(H5Utils.getContext(), new Settings(), null);
            mediaPlayerFactory = factory;
        } catch (Exception e) {
            H5Log.e("UcServiceImpl", "no media player plug-in", e);
        }
        return true;
    }

    /** The player for a page's media: the plug-in's, or null for the core's own player. */
    public MediaPlayer createMediaPlayer(Context context, boolean isAudio, String url) {
        if (mediaPlayerFactory == null || !mediaPlayerFactory.valid()) {
            return null;
        }
        return mediaPlayerFactory.create(0, context, null, isAudio, false, url);
    }

    /** The core keeps no resources of its own: every url is left to the network. */
    public WebResourceResponse getResponse(String url) {
        return null;
    }

    public APWebView createWebView(Context context, boolean isInTab) {
        return new PlainWebView(context);
    }

    public APWebView createWebViewForNebulaX(Context context, boolean isInTab, boolean newWeb) {
        return new PlainWebView(context);
    }

    public String getUcVersion() {
        return VERSION;
    }

    public String getDefaultUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    static final class PlainWebView extends WebView implements APWebView {
        PlainWebView(Context context) {
            super(context);
        }
    }
}
