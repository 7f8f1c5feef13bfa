/*
 * Starts the recording menu, clicks two entries and reads the class name of each activity it asks
 * to start, using Robolectric's record of started intents.
 */
package com.melvonex.whilelife.activity

import android.view.View
import com.melvonex.whilelife.R
import com.melvonex.whilelife.recording.ui.DialogueTranslationActivity
import com.melvonex.whilelife.recording.ui.OneWayTranslationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The recording menu's translation entries open the translation screens. */
@RunWith(RobolectricTestRunner::class)
class RecordingMenuActivityTest {
    @Test
    fun translationEntriesStartTheirScreens() {
        val menu = Robolectric.buildActivity(RecordingMenuActivity::class.java).setup().get()
        // Each call takes the next recorded start, so the two checks never see each other's
        // intent; a click that starts nothing yields null and fails the comparison.
        fun open(entry: Int): String? {
            menu.findViewById<View>(entry).performClick()
            return shadowOf(menu).nextStartedActivity?.component?.className
        }
        assertEquals(DialogueTranslationActivity::class.java.name, open(R.id.e9))
        assertEquals(OneWayTranslationActivity::class.java.name, open(R.id.h9))
    }
}
