/*
 * Sets the shadowed build manufacturer and obtains the VendorNetManager singleton. It then waits
 * up to five seconds for LinkTurboHelper to report authorization. Finally it checks the QoS level
 * and network score, first with Robolectric's default active network and then with none.
 */
package com.alipay.mobile.common.transport.utils.vendors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;
import com.alipay.mobile.common.transport.utils.vendors.linkturbokit.LinkTurboHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;

/** On a Honor phone the manager takes the link-turbo kit, which rates the link once it has accepted the app. */
@RunWith(RobolectricTestRunner.class)
public class VendorNetManagerTest {

    @Test
    public void honorPhoneRatesTheLinkThroughLinkTurbo() throws Exception {
        ShadowBuild.setManufacturer("HONOR");
        VendorNetManager manager = VendorNetManager.getInstance();
        // Authorization completes off the test thread, hence the polling loop with a five second
        // limit.
        long deadline = System.currentTimeMillis() + 5000;
        while (!LinkTurboHelper.getInstance().isAuthSuccess() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Once authorized, the kit reports itself enabled.
        assertTrue(LinkTurboHelper.getInstance().getLinkTurboEnableState());
        // With the default active network the level is good, while the network score stays
        // unknown.
        assertEquals(VendorNetConstants.NET_QOS_GOOD, manager.getNetQosLevel());
        assertEquals(VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN, manager.getNetworkScore());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network drops the level to bad.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(VendorNetConstants.NET_QOS_BAD, manager.getNetQosLevel());
    }
}
