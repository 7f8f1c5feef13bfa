package com.melvonex.whilelife.view

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IOSSwitchViewTest {
    private val switch = IOSSwitchView(ApplicationProvider.getApplicationContext()).apply { setPadding(4, 4, 4, 4) }

    /** A new layout pass measuring the switch within [width] x [height]; returns its measured size. */
    private fun measureWithin(width: Int, height: Int): Pair<Int, Int> {
        switch.requestLayout()
        switch.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
        return switch.measuredWidth to switch.measuredHeight
    }

    @Test
    fun keepsItsSizeOverRepeatedMeasures() {
        // 52 x 32 px plus the padding on each side.
        assertEquals(60 to 40, measureWithin(1080, 1920))
        assertEquals(60 to 40, measureWithin(1080, 1920))
        assertEquals(30 to 20, measureWithin(30, 20))
        assertEquals(60 to 40, measureWithin(1080, 1920))
    }
}
