// Stand-in for the UC web core's media player factory plug-in type
// (com.uc.webview.export.media.MediaPlayerFactory): the core asks it for a player per media request;
// null leaves the request to the core's own player.
package com.uc.webview.export.media;

import android.content.Context;

public interface MediaPlayerFactory {
    void init(Context context, Settings settings, String extra);

    boolean valid();

    boolean isMediaSupported(String media);

    MediaPlayer create(int type, Context context, String info, boolean isAudio, boolean useDefaultPlayer, String url);

    MediaController createMediaController(int type, Context context);

    String playerName();

    boolean isTypeSupported(String mediaType);

    String[] typeSupports();

    boolean mediaControllerOnlyForSelfPlayer();
}
