/*
 * Sets the honor_perf_switch config to F through its prefixed system property, then obtains
 * VendorNetManager with the shadowed manufacturer. It checks that the QoS level reports the
 * capability as not enabled and that LinkTurboHelper is neither authorized nor enabled. The After
 * method clears the property.
 */
package com.alipay.mobile.common.transport.utils.vendors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;
import com.alipay.mobile.common.transport.utils.vendors.linkturbokit.LinkTurboHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** With the Honor switch off the link-turbo kit is never registered and nothing is enabled. */
@RunWith(RobolectricTestRunner.class)
public class VendorNetSwitchTest {

    @After
    public void clear() {
        System.clearProperty("mpaas.config.honor_perf_switch");
    }

    @Test
    public void switchOffLeavesTheCapabilityDisabled() {
        System.setProperty("mpaas.config.honor_perf_switch", "F");
        ShadowBuild.setManufacturer("HONOR");
        VendorNetManager manager = VendorNetManager.getInstance();
        // getNetQosLevel here returns the not-enabled capability code in place of a QoS level.
        assertEquals(VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE, manager.getNetQosLevel());
        assertFalse(LinkTurboHelper.getInstance().isAuthSuccess());
        assertFalse(LinkTurboHelper.getInstance().getLinkTurboEnableState());
    }
}
