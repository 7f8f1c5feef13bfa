/*
 * Starts the app through startWith, brings GlobalLoginActivity to the front, and waits until the
 * server knows the user's registration. It then pauses and stops the activity and waits until the
 * server no longer has a registration for that user. The user id is read only after setup, once
 * the app has set it.
 */
package com.alipay.mobile.rome.syncservice;

import static com.alipay.mobile.rome.syncservice.SyncLinkTest.startWith;
import static com.alipay.mobile.rome.syncservice.SyncLinkTest.waitFor;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.melvonex.whilelife.activity.GlobalLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sync.server.LocalSyncServer;

/** The app starts in front: the first time the user leaves it, the sync link is dropped. */
@RunWith(RobolectricTestRunner.class)
public class FirstBackgroundTest {
    @Test
    public void theFirstTripToTheBackgroundDropsTheLink() throws Exception {
        try (LocalSyncServer server = new LocalSyncServer()) {
            startWith(server);
            ActivityController<GlobalLoginActivity> screen = Robolectric.buildActivity(GlobalLoginActivity.class).setup();
            String user = LongLinkAppInfo.getInstance().getUserId();
            // A non-null registration means the user is on the link; null at 494 means the link
            // was dropped.
            waitFor(() -> server.registeredBiz(user) != null);

            screen.pause().stop();
            waitFor(() -> server.registeredBiz(user) == null);
        }
    }
}
