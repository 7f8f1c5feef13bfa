package com.alipay.multimedia.widget.config;

/**
 * The GIF view's settings, parsed from the config key APMULTIMEDIA_GIF_CONF (JSON); the defaults
 * apply when the key is unset.
 */
public class GifConf {
    /** Longest first-frame decode in ms before the view stops itself. */
    public int decodeTimeThreshold = 300;
    /** Longest decode of any first frame in ms before the view stops itself. */
    public int decodeTimeFrameThreshold = 300 * 10;
    /** 1 reuses the previous bitmap when it is big enough. */
    public int reuseBitmap = 1;
    /** 1 turns on the debug log. */
    public int debugLog = 0;

    public boolean isEnableDebugLog() {
        return debugLog == 1;
    }
}
