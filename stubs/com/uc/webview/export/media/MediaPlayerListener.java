// Stand-in for the UC web core's media player listener (com.uc.webview.export.media.MediaPlayerListener):
// the core receives a player's events as named messages.
package com.uc.webview.export.media;

public interface MediaPlayerListener {
    void onMessage(String message, int arg1, int arg2, Object arg3);
}
