/*
 * Feeds DecodingInfoHelper a sequence of DecodeInfo frames in different focus states, then checks
 * the ScanDeviceInfo it updates and the callbacks it fires, which Recorder logs as strings.
 * Nothing is reported while the helper is disabled. Once it is enabled with code areas shown, each
 * frame's callbacks are appended in order, and destroy adds a final one.
 */
package com.alipay.mobile.mascanengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.ma.decode.DecodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecodingInfoHelperTest {

    /**
     * Implements both callback interfaces and logs each call as a short string, so a single list
     * shows how the two kinds interleave.
     */
    static class Recorder implements MaScanCallback, IOnMaSDKDecodeInfo {
        final List<String> calls = new ArrayList<>();
        public void onTriggerAntCustomAF() { calls.add("antAF"); }
        public void onLost2FPosition() { calls.add("lost"); }
        public void onGet2FPosition(int x, int y, Rect area) { calls.add("get " + x + "," + y); }
        public void showMaAreas(ArrayList<Rect> rects, ArrayList<String> names) { calls.add("areas " + names); }
        public void onGetExposureCompensationStep(int step) { calls.add("step " + step); }
        public void onGetExposureTimeAndIso(long time, int iso) { calls.add("exp " + time + "/" + iso); }
    }

    /**
     * A frame in the given focus state with focus point (5, 6); other fields keep their DecodeInfo
     * defaults.
     */
    private static DecodeInfo frame(ScanDeviceInfo.State focus) {
        DecodeInfo info = new DecodeInfo();
        info.focusState = focus.value;
        info.focusPoint = new Point(5, 6);
        return info;
    }

    @Test
    public void focusChangesAndCodeAreasReachTheCallback() {
        DecodingInfoHelper helper = new DecodingInfoHelper();
        ScanDeviceInfo device = new ScanDeviceInfo();
        device.reset();
        Recorder callback = new Recorder();

        // The helper starts disabled, so this frame produces no call.
        helper.onGetDecodeInfo(device, frame(ScanDeviceInfo.State.S_FOCUSING), callback);
        assertTrue(callback.calls.isEmpty());

        helper.setEnabled(true);
        helper.setShowCodeArea(true);
        DecodeInfo focusing = frame(ScanDeviceInfo.State.S_FOCUSING);
        focusing.hasCode = true;
        focusing.codeRect = new ArrayList<>(Arrays.asList(new Rect(0, 0, 10, 10), new Rect(20, 20, 40, 40)));
        focusing.codeType = new ArrayList<>(Arrays.asList(1, 2));
        // Code types 1 and 2 are reported by name as QRCODE and BARCODE, and the device is marked
        // focusing, with a code and a code area.
        helper.onGetDecodeInfo(device, focusing, callback);
        assertEquals(ScanDeviceInfo.State.S_FOCUSING, device.state);
        assertTrue(device.focusing && device.hasCode && device.hasCodeArea);

        helper.onGetDecodeInfo(device, frame(ScanDeviceInfo.State.S_FOCUSED), callback);
        DecodeInfo exposure = frame(ScanDeviceInfo.State.S_FOCUSED);
        exposure.exposureTime = 3000;
        exposure.iso = 200;
        helper.onGetDecodeInfo(device, exposure, callback);
        helper.onGetDecodeInfo(device, frame(ScanDeviceInfo.State.S_CANCELING), callback);
        helper.destroy(device, callback);

        // The list holds the calls of every frame and of destroy in order; the areas null entries
        // come with the later frames, which set no code rects.
        assertEquals(Arrays.asList("areas [QRCODE, BARCODE]", "get 5,6", "areas null",
                "areas null", "exp 3000/200", "areas null", "lost", "lost"), callback.calls);
        // destroy leaves the last state, canceling, in place.
        assertEquals(ScanDeviceInfo.State.S_CANCELING, device.state);
    }
}
