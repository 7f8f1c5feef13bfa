/*
 * Flips the go_system_bifrost_load_error config, stored as a prefixed system property, around a
 * reported load failure on the BifrostLibraryStrategy singleton. After each step it checks
 * canUseBifrost and isBifrostLoadFail, and the property is cleared after the test.
 */
package com.alipay.mobile.common.transport.strategy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed bifrost load keeps the transport off it only on devices inside the gray-scale. */
@RunWith(RobolectricTestRunner.class)
public class BifrostLibraryStrategyTest {

    @After
    public void clear() {
        System.clearProperty("mpaas.config.go_system_bifrost_load_error");
    }

    @Test
    public void loadFailureCountsOnlyInsideTheGrayscale() {
        BifrostLibraryStrategy strategy = BifrostLibraryStrategy.getInstance();
        System.setProperty("mpaas.config.go_system_bifrost_load_error", "T");
        // With the switch at T and no failure recorded yet, bifrost is usable.
        assertTrue(strategy.canUseBifrost());
        assertFalse(strategy.isBifrostLoadFail());

        // Recording a failed load while the switch is T turns bifrost off.
        strategy.setBifrostLoadSuccess(false);
        assertTrue(strategy.isBifrostLoadFail());
        assertFalse(strategy.canUseBifrost());

        // With the switch at F the recorded failure no longer keeps bifrost off.
        System.setProperty("mpaas.config.go_system_bifrost_load_error", "F");
        assertTrue(strategy.canUseBifrost());
    }
}
