// Stand-in for the UC web core's media player plug-in type (com.uc.webview.export.media.MediaPlayer):
// a player the core drives by named actions. The UC core is not served.
package com.uc.webview.export.media;

public interface MediaPlayer {
    void setListener(MediaPlayerListener listener);

    /** Runs a named action ("setDataSource", "start", "seekTo", ...) and gives its answer. */
    Object execute(String action, int arg1, int arg2, Object arg3);
}
