package com.melvonex.whilelife.view

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CircleCropViewTest {
    private fun laidOut(width: Int, height: Int): CircleCropView {
        val view = CircleCropView(ApplicationProvider.getApplicationContext())
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return view
    }

    @Test
    fun cropGivesASquareOfTheCircleDiameter() {
        val view = laidOut(500, 800)
        assertNull(view.getCroppedBitmap())
        val source = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        view.setBitmap(source)
        val crop = view.getCroppedBitmap()!!
        // The circle's radius is 0.4 of the view's shorter side: 200, so 400 px across.
        assertEquals(400, crop.width)
        assertEquals(400, crop.height)
    }

    @Test(expected = IllegalArgumentException::class)
    fun oversizedBitmapIsRefused() {
        laidOut(100, 100).setBitmap(Bitmap.createBitmap(9000, 10, Bitmap.Config.ALPHA_8))
    }
}
