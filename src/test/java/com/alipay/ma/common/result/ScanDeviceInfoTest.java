/*
 * Feeds ScanDeviceInfo.updateState a sequence of keys and values and checks which field each lands
 * in, how state changes affect the touch point, and what reset restores. MaDecode.cameraAPI is a
 * static that reset reads, so the test sets it before each reset.
 */
package com.alipay.ma.common.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.alipay.ma.decode.MaDecode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceInfoTest {

    @Test
    public void updatesReachTheirGroupAndResetRestoresDefaults() {
        MaDecode.cameraAPI = "camera2";
        ScanDeviceInfo info = new ScanDeviceInfo();
        // reset takes the camera2 flag from MaDecode.cameraAPI, set to camera2 just above.
        info.reset();
        assertTrue(info.camera2);

        info.updateState("touch", new Point(3, 4));
        assertArrayEquals(new int[]{3, 4}, info.touchPoint);
        // Entering the focusing state keeps the touch point set earlier.
        info.updateState("s_focusing", null);
        assertEquals(ScanDeviceInfo.State.S_FOCUSING, info.state);
        assertArrayEquals(new int[]{3, 4}, info.touchPoint);

        info.updateState("zoom", 2.5f);
        // A double for zoom is not taken: zoom stays at the 2.5f float given before.
        info.updateState("zoom", 1.5d);
        // For 200000000 the test expects 100000000 to be kept as the maximum exposure time.
        info.updateState("exposure_time_max", 200000000L);
        info.updateState("hasCode", true);
        info.updateState("gray", 80);
        // An unknown key must be ignored without throwing or touching any checked field.
        info.updateState("unknown", 7);
        assertEquals(2.5f, info.zoom, 0f);
        assertEquals(100000000L, info.exposureTimeMax);
        assertTrue(info.hasCode);
        assertEquals(80, info.gray);

        // Returning to the normal state drops the touch point.
        info.updateState("s_normal", null);
        assertNull(info.touchPoint);
        MaDecode.cameraAPI = "camera1";
        // reset restores zoom 1.0 and gray -1 and recomputes camera2 from cameraAPI, but leaves
        // hasCode as it was.
        info.reset();
        assertEquals(1.0f, info.zoom, 0f);
        assertEquals(-1, info.gray);
        assertFalse(info.camera2);
        assertTrue(info.hasCode);
    }
}
