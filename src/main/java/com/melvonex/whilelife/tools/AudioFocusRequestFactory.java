/*
 * Wraps construction of an AudioFocusRequest.Builder in a static call that passes the focus gain
 * straight through.
 */
package com.melvonex.whilelife.tools;

import android.media.AudioFocusRequest;

/**
 * 工具类：创建 {@link AudioFocusRequest.Builder} 实例
 */
public abstract class AudioFocusRequestFactory {
    public static AudioFocusRequest.Builder newFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
