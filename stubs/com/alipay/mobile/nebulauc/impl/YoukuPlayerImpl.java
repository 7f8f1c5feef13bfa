// Stand-in for the UC module's Youku video player adapter (com.alipay.mobile.nebulauc.impl.YoukuPlayerImpl):
// the Youku player engine is not served, so this player takes no action (every execute answers
// FALSE) and the web core keeps its own handling.
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;

import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerListener;

public class YoukuPlayerImpl implements MediaPlayer {
    public YoukuPlayerImpl(Context context) {
    }

    @Override
    public void setListener(MediaPlayerListener listener) {
    }

    @Override
    public Object execute(String action, int arg1, int arg2, Object arg3) {
        return Boolean.FALSE;
    }
}
