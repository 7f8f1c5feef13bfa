package com.alipay.mobile.nebulauc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NebulaMediaPlayerFactoryTest {
    @After
    public void clearConfig() {
        System.clearProperty("mpaas.config.h5_custom_audioplayer");
        System.clearProperty("mpaas.config.h5_custom_player_type");
    }

    @Test
    public void webCorePlaysPageMediaWithTheAppsPlayers() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(UnionWebCoreUtils.initUnionWeb(false));
        System.setProperty("mpaas.config.h5_custom_audioplayer", "Yes");

        assertTrue(UnionWebCoreUtils.sMyWebUcService.createMediaPlayer(context, false, "https://127.0.0.1/v/clip.MP4") instanceof MediaPlayerImpl);
        assertTrue(UnionWebCoreUtils.sMyWebUcService.createMediaPlayer(context, true, "https://127.0.0.1/a/song.mp3") instanceof ExoPlayerImpl);
    }

    @Test
    public void playerChoiceByUrlAndConfig() {
        Context context = RuntimeEnvironment.getApplication();
        NebulaMediaPlayerFactory factory = new NebulaMediaPlayerFactory();
        assertNull(factory.create(0, context, null, false, false, "https://127.0.0.1/clip.mp4"));
        factory.init(context, null, null);

        // packaged media, the default player asked for, and audio without the switch stay with the core
        assertNull(factory.create(0, context, null, false, false, "FILE:///android_asset/intro.mp4"));
        assertNull(factory.create(0, context, null, false, true, "https://127.0.0.1/clip.mp4"));
        assertNull(factory.create(0, context, null, true, false, "https://127.0.0.1/song.mp3"));

        // type 2: mp4 by IJK, anything else by Youku; type 3: only mp4, by Youku
        System.setProperty("mpaas.config.h5_custom_player_type", "2");
        assertTrue(factory.create(0, context, null, false, false, "https://127.0.0.1/clip.mp4") instanceof MediaPlayerImpl);
        assertTrue(factory.create(0, context, null, false, false, "https://127.0.0.1/live.m3u8") instanceof YoukuPlayerImpl);
        System.setProperty("mpaas.config.h5_custom_player_type", "3");
        assertTrue(factory.create(0, context, null, false, false, "https://127.0.0.1/clip.mp4") instanceof YoukuPlayerImpl);
        assertNull(factory.create(0, context, null, false, false, "https://127.0.0.1/live.m3u8"));
    }

    @Test
    public void audioPlayerStatesBecomeCoreMessages() {
        ExoPlayerImpl player = new ExoPlayerImpl(RuntimeEnvironment.getApplication());
        List<String> messages = new ArrayList<>();
        player.setListener((message, arg1, arg2, arg3) -> messages.add(message + ("onPrepared".equals(message) ? "" : " " + arg1)));

        player.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        player.onPlayerStateChanged(true, Player.STATE_READY);
        player.onPlayerStateChanged(true, Player.STATE_READY);
        player.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        player.onPlayerStateChanged(true, Player.STATE_READY);
        player.onBufferingUpdate(null, 100);
        player.onBufferingUpdate(null, 100);
        player.onPlayerStateChanged(false, Player.STATE_ENDED);
        assertEquals("[onPrepared, onBufferingUpdate 100, onCompletion 0]", messages.toString());
        assertEquals(Boolean.FALSE, player.execute("start", 0, 0, null));
    }
}
