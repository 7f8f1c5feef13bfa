/*
 * Checks that the shared AiConfigReader.instance reports chatTimeout, isMacForDeviceSn and bleName
 * from the settings file the app ships, using default values for any key that file lacks.
 */
package com.melvonex.whilelife.tools

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Remote config comes from the settings file the app ships. */
@RunWith(RobolectricTestRunner::class)
class AiConfigReaderTest {
    @Test
    fun valuesComeFromTheSettingsFileWithFallbacksForMissingKeys() {
        assertEquals(45, AiConfigReader.instance.chatTimeout)
        assertFalse(AiConfigReader.instance.isMacForDeviceSn)
        assertEquals("alphadev, brightlens,v2048,Sampleglass", AiConfigReader.instance.bleName)
    }
}
