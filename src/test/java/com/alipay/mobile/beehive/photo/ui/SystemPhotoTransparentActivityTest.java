/*
 * Starts SystemPhotoTransparentActivity through Robolectric, captures the album request it fires,
 * and answers with picks or cancels. Each case checks whether the PhotoContext listener heard of
 * the pick and whether the screen is finishing. The picked list is filled only by the listener set
 * up in select, so it shows exactly which paths reached the selection side. The second test also
 * opens a screen whose contextIndex names no context.
 */
package com.alipay.mobile.beehive.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.photo.data.PhotoContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemPhotoTransparentActivityTest {
    /**
     * Paths the selection listener received; JUnit builds a fresh instance, and so a fresh list,
     * for each test.
     */
    private final List<String> picked = new ArrayList<>();

    /** Opens the screen as the photo service's host does: the params and a PhotoContext for the pick. */
    private ActivityController<SystemPhotoTransparentActivity> select(Bundle params) {
        // The listener adds each picked photo's path; the context's contextIndex, put into the
        // intent, is how the activity finds it.
        PhotoContext context = new PhotoContext((photos, extra) -> {
            for (PhotoInfo photo : photos) picked.add(photo.getPhotoPath());
        });
        Intent started = new Intent(RuntimeEnvironment.getApplication(), SystemPhotoTransparentActivity.class)
                .putExtras(params).putExtra("contextIndex", context.contextIndex);
        // setup drives create, start and resume, by which point the activity has launched its
        // album request.
        return Robolectric.buildActivity(SystemPhotoTransparentActivity.class, started).setup();
    }

    private static ShadowActivity.IntentForResult albumRequest(Activity activity) {
        // The next activity launched for result: the album picker intent the screen fired.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void systemAlbumPickReachesTheSelectionListener() throws Exception {
        SystemPhotoTransparentActivity activity = select(new Bundle()).get();
        ShadowActivity.IntentForResult request = albumRequest(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());

        // Answers the request with a single file URI as the picked item.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")));
        // The pick is handed on asynchronously, so sleep and run pending main-looper tasks until
        // the listener fires or five seconds pass.
        long end = System.currentTimeMillis() + 5000;
        while (picked.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The listener receives the URI string itself as the photo path.
        assertEquals("[file:///sdcard/DCIM/a.jpg]", picked.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoOnlyCancelAndMissingContext() {
        Bundle videoOnly = new Bundle();
        videoOnly.putBoolean("SELECT_VIDEO_ONLY", true);
        SystemPhotoTransparentActivity activity = select(videoOnly).get();
        ShadowActivity.IntentForResult request = albumRequest(activity);
        assertEquals("video/*", request.intent.getType());
        // a cancelled pick closes the screen and tells nobody
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        // a screen opened without a selection context closes on its pick
        Intent direct = new Intent(RuntimeEnvironment.getApplication(), SystemPhotoTransparentActivity.class)
                .putExtra("contextIndex", "none");
        // The contextIndex value none matches no context created by select.
        SystemPhotoTransparentActivity orphan = Robolectric.buildActivity(SystemPhotoTransparentActivity.class, direct).setup().get();
        shadowOf(orphan).receiveResult(albumRequest(orphan).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/b.jpg")));
        assertTrue(orphan.isFinishing());
        // Neither the cancel nor the orphan screen's pick reached the listener.
        assertEquals(0, picked.size());
    }
}
