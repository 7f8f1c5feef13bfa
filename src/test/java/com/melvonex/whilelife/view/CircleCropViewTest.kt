/*
 * Tests CircleCropView's crop size, its refusal of oversized bitmaps, and how a pinch hands over
 * to a one-finger drag. Views are either measured and laid out directly at exact sizes, or placed
 * in a shown activity when posted work has to run. Gestures are replayed as synthetic
 * multi-pointer events. The image's position is read back by drawing the view into a canvas that
 * intercepts drawBitmap and records its matrix translation, so no accessor on the view is needed.
 */
package com.melvonex.whilelife.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CircleCropViewTest {
    private fun laidOut(width: Int, height: Int): CircleCropView {
        val view = CircleCropView(ApplicationProvider.getApplicationContext())
        // EXACTLY specs fix the measured size whatever the view asks for, so measure plus layout
        // gives it a real 500 x 800 or 100 x 100 frame without a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return view
    }

    @Test
    fun cropGivesASquareOfTheCircleDiameter() {
        val view = laidOut(500, 800)
        // With no bitmap set there is nothing to crop, so getCroppedBitmap returns null.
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
        // A 9000 x 10 bitmap makes setBitmap throw IllegalArgumentException. ALPHA_8 uses one byte
        // per pixel, keeping this 90,000-pixel buffer small.
        laidOut(100, 100).setBitmap(Bitmap.createBitmap(9000, 10, Bitmap.Config.ALPHA_8))
    }

    /** Sends [view] a touch event with one pointer per entry of [pointers]: id to (x, y). */
    private fun touch(view: View, action: Int, vararg pointers: Pair<Int, Pair<Float, Float>>) {
        // The properties and coords arrays line up index by index, since MotionEvent.obtain reads
        // them in parallel as one pointer each.
        val properties = pointers.map { (id, _) ->
            MotionEvent.PointerProperties().apply { this.id = id; toolType = MotionEvent.TOOL_TYPE_FINGER }
        }.toTypedArray()
        val coords = pointers.map { (_, at) ->
            MotionEvent.PointerCoords().apply { x = at.first; y = at.second; pressure = 1f; size = 1f }
        }.toTypedArray()
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now. Meta state, button state, device id, edge flags
        // and flags are 0 and precision is 1. The touchscreen source makes the event a finger
        // touch.
        val event = MotionEvent.obtain(now, now, action, pointers.size, properties, coords, 0, 0, 1f, 1f, 0, 0,
            InputDevice.SOURCE_TOUCHSCREEN, 0)
        view.dispatchTouchEvent(event)
        // MotionEvents are pooled, so the event goes back once dispatch has finished with it.
        event.recycle()
    }

    /** The matrix the view draws its bitmap with: MTRANS_X and MTRANS_Y. */
    private fun drawnOffset(view: View): Pair<Float, Float> {
        val values = FloatArray(9)
        // Each drawBitmap(bitmap, matrix, paint) call copies its matrix into values. If several
        // such calls happen in one draw, the last one's values remain.
        view.draw(object : Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)) {
            override fun drawBitmap(bitmap: Bitmap, matrix: Matrix, paint: Paint?) = matrix.getValues(values)
        })
        return values[Matrix.MTRANS_X] to values[Matrix.MTRANS_Y]
    }

    @Test
    fun dragAfterAPinchMovesTheImageByTheFingersTravel() {
        // In a window, so the view's delayed work after the pinch runs.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CircleCropView(activity)
        activity.setContentView(view, ViewGroup.LayoutParams(500, 800))
        // Idling the main looper finishes the activity's layout, giving the view its 500 x 800
        // size before the bitmap arrives.
        shadowOf(Looper.getMainLooper()).idle()
        view.setBitmap(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888))
        touch(view, MotionEvent.ACTION_DOWN, 0 to (150f to 300f))
        // Pointer index 1 shifted into the index bits tells the view that the second finger is the
        // one coming down.
        touch(view, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT),
            0 to (150f to 300f), 1 to (350f to 500f))
        // The fingers start 200 px apart on each axis and spread to 300 px here, then 320 px on
        // the next move, so the view sees a pinch.
        touch(view, MotionEvent.ACTION_MOVE, 0 to (100f to 250f), 1 to (400f to 550f))
        touch(view, MotionEvent.ACTION_MOVE, 0 to (90f to 240f), 1 to (410f to 560f))
        // The first finger lifts; the second keeps dragging through the pause after the pinch.
        touch(view, MotionEvent.ACTION_POINTER_UP, 0 to (90f to 240f), 1 to (410f to 560f))
        touch(view, MotionEvent.ACTION_MOVE, 1 to (420f to 570f))
        // 300 ms of looper time lets any posted work run before the baseline offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val (x, y) = drawnOffset(view)
        // Finger 1 moves 5 px right and 0 px down from (420, 570), so the drawn offset must change
        // by exactly (5, 0), with no scaling or jump carried over from the pinch.
        touch(view, MotionEvent.ACTION_MOVE, 1 to (425f to 570f))
        val (movedX, movedY) = drawnOffset(view)
        assertEquals(5f, movedX - x, 0.01f)
        assertEquals(0f, movedY - y, 0.01f)
    }
}
