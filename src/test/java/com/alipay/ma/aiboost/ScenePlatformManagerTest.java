/*
 * Drives ScenePlatformManager's album recognition entry points with config switches set as system
 * properties, and reads the outcome from Robolectric's captured log. Three calls are made in turn:
 * one with no switch set, one with the long-press disable switch on for a longPress source, and
 * one that is allowed. Only the last may leave a record, which the test polls for because
 * recognition runs asynchronously. The After method clears every property, so no switch leaks into
 * other tests.
 */
package com.alipay.ma.aiboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Log;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScenePlatformManagerTest {
    /**
     * Config keys this class sets; each is stored under the prefixed system property name and
     * cleared after each test.
     */
    private static final String[] KEYS = {"Scene_Support_Album", "Scene_Can_Recognize",
            "Scene_Support_Long_Press_Scan_Image_Disable"};

    @After
    public void clearConfig() {
        for (String key : KEYS) {
            System.clearProperty("mpaas.config." + key);
        }
    }

    /**
     * Messages logged under the Behavor tag that mention scene_can_recognize, the marks of a
     * recognition that went through.
     */
    private static List<String> records() {
        return ShadowLog.getLogsForTag("Behavor").stream().map(l -> l.msg)
                .filter(m -> m.contains("scene_can_recognize")).collect(Collectors.toList());
    }

    @Test
    public void albumPictureReachesSceneRecognitionOnlyWhenSwitchedOn() throws Exception {
        // an immutable picture, as decoded from a file: the task must recycle only its own copy
        Bitmap picture = Bitmap.createBitmap(new int[64 * 48], 64, 48, Bitmap.Config.ARGB_8888);
        // With no switch set this call must leave no record; the single-record assertion below
        // proves it.
        ScenePlatformManager.asyncSingleAlbumSceneRecognize(picture, new MaScanResult(), "off");

        System.setProperty("mpaas.config.Scene_Support_Album", "YES");
        System.setProperty("mpaas.config.Scene_Can_Recognize", "{\"Album\":\"albumV2\"}");
        // The long-press disable switch with a longPress source must keep this call from
        // recording, so the switch is cleared straight after it.
        System.setProperty("mpaas.config.Scene_Support_Long_Press_Scan_Image_Disable", "yes");
        ScenePlatformManager.asyncAlbumSceneRecognize(picture, new MultiMaScanResult(), "longPress");
        System.clearProperty("mpaas.config.Scene_Support_Long_Press_Scan_Image_Disable");

        ScenePlatformManager.asyncAlbumSceneRecognize(picture, new MultiMaScanResult(), "token-1");
        // Polls the log for up to five seconds rather than checking once, since the record is
        // written off the test thread.
        long end = System.currentTimeMillis() + 5000;
        while (records().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        List<String> records = records();
        assertEquals(1, records.size());
        // The record must carry token-1 and the albumV2 value taken from the Album entry of the
        // Scene_Can_Recognize JSON.
        assertTrue(records.get(0), records.get(0).contains("params=token-1/albumV2/null"));
        String scene = ShadowLog.getLogsForTag("ScenePlatform").get(0).msg;
        // The recognizer must have seen the picture at its full 64 by 48 size.
        assertTrue(scene, scene.contains("token-1: 64x48"));
        assertFalse(picture.isRecycled());
    }
}
