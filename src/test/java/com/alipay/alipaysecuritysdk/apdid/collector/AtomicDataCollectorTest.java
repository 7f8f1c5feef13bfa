/*
 * Tests AtomicDataCollector.collectAtomicData, which maps an integer code to one string read from
 * the device: the package name, the build model, the airplane-mode setting, or battery status and
 * level. An unknown code, a null context and the codes 12 and 20 all give the empty string.
 */
package com.alipay.alipaysecuritysdk.apdid.collector;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Atomic feature codes return what the device says. */
@RunWith(RobolectricTestRunner.class)
public class AtomicDataCollectorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void codesReturnTheDeviceData() {
        // Device state is set through Robolectric before the calls, so each code's value is known:
        // model GL-2, airplane mode 1, battery charging at level 57.
        ShadowBuild.setModel("GL-2");
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57);
        // Battery data is sent as the sticky ACTION_BATTERY_CHANGED broadcast; the answer joins
        // status and level with a colon, so charging (2) at 57 gives "2:57".
        context.sendStickyBroadcast(battery);

        assertEquals(context.getPackageName(), AtomicDataCollector.collectAtomicData(context, 0));
        assertEquals("GL-2", AtomicDataCollector.collectAtomicData(context, 5));
        assertEquals("1", AtomicDataCollector.collectAtomicData(context, 17));
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING + ":57", AtomicDataCollector.collectAtomicData(context, 10));
    }

    @Test
    public void unknownCodesNoContextAndNoUserGiveEmpty() {
        assertEquals("", AtomicDataCollector.collectAtomicData(context, 99));
        assertEquals("", AtomicDataCollector.collectAtomicData(null, 0));
        // Codes 12 and 20 also give empty here, with nothing set for them in this test.
        assertEquals("", AtomicDataCollector.collectAtomicData(context, 12));
        assertEquals("", AtomicDataCollector.collectAtomicData(context, 20));
    }
}
