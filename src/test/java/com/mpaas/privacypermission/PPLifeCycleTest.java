/*
 * Registers an Activity subclass as an entry activity through PPLifeCycle.ENTRY_ACTIVITY_NAMES and
 * replaces the privacy listener with one that only captures its callback. Launching the activity
 * must trigger that listener and leave the PermissionGate latch at 1; once the agreed state is
 * stored and the callback reports true, the latch drops to 0 and the latest broadcast carries the
 * PrivacyAgreed action. Pausing and stopping afterwards must not finish the activity.
 */
package com.mpaas.privacypermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.common.logging.api.utils.PrivacyResultCallback;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The privacy gate, registered by the framework at the app's start, stays shut on the entry
 * activity until the user answers the terms.
 */
@RunWith(RobolectricTestRunner.class)
public class PPLifeCycleTest {
    /**
     * An empty activity whose class name alone marks it as the entry activity.
     */
    public static class EntryActivity extends Activity {
    }

    @Test
    public void gateStaysShutUntilTheUserAgrees() {
        Application app = ApplicationProvider.getApplicationContext();
        // Added before the activity is built, so its lifecycle callbacks already see it as an
        // entry.
        PPLifeCycle.ENTRY_ACTIVITY_NAMES.add(EntryActivity.class.getName());
        AtomicReference<PrivacyResultCallback> shown = new AtomicReference<>();
        // Stores the callback instead of showing UI, so the test decides when and how the user
        // answers.
        PrivacyUtil.setPrivacyListener((activity, callback) -> shown.set(callback));

        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class).setup();
        assertNotNull("terms shown on the entry activity", shown.get());
        assertEquals(1, PermissionGate.getInstance().getPermissionGateCountDownLatch().getCount());

        // Stored before the callback fires, so anything that reads the agreed state on the result
        // already sees true.
        QuinoxlessPrivacyUtil.setUserAgreedState(app, true);
        shown.get().onResult(true);
        assertEquals(0, PermissionGate.getInstance().getPermissionGateCountDownLatch().getCount());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked, since others may have been sent earlier.
        assertEquals("com.mpaas.android.tos.PrivacyAgreed", sent.get(sent.size() - 1).getAction());

        controller.pause().stop();
        assertFalse("an agreed user is not sent away", controller.get().isFinishing());
        assertTrue(PrivacyUtil.isUserAgreed(app));
    }
}
