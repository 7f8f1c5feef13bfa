/*
 * Image view that pinch-zooms and drags its image through its own Matrix and works with an
 * enclosing ViewPager2 for paging. fitToView centers the drawable at the largest scale that fits
 * and records that as baseScale, while zoomScale is the extra zoom on top, kept between 1 and 8.
 * onTouch feeds every event to the scale detector and pans with one finger when zoomed. After each
 * change it calls constrainTranslation before pushing the matrix with setImageMatrix. The pager is
 * blocked while zooming or panning and gets the gesture when a drag pushes outward at an image
 * edge.
 */
package com.melvonex.whilelife.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewParent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ZoomableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), View.OnTouchListener {

    companion object {
        private const val NONE = 0
        private const val DRAG = 1
        private const val ZOOM = 2
        private const val MIN_SCALE = 1.0f
        private const val MAX_SCALE = 8.0f
    }

    /**
     * NONE, DRAG or ZOOM; DRAG is set only when a touch starts while zoomed past the fitted size.
     */
    private var touchMode = NONE
    private val imageMatrix = Matrix()
    /**
     * Snapshot of the matrix when a gesture step begins; scale steps are applied to it and then
     * copied into imageMatrix.
     */
    private val savedMatrix = Matrix()
    private var drawableWidth = 0f
    private var drawableHeight = 0f
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var zoomScale = 1f
    private var baseScale = 1f
    private val lastTouch = PointF()
    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val gestureDetector = GestureDetector(context, GestureListener())
    private var viewPager: ViewPager2? = null
    private var fitted = false
    private var pointerCount = 0
    private var zooming = false
    private var dragging = false
    /**
     * True once a drag at an edge has handed the gesture to the pager; later moves of that gesture
     * return false without panning.
     */
    private var pagerTakeover = false

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            savedMatrix.set(imageMatrix)
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is clamped so zoomScale stays in range: at zoomScale 6 a factor of 1.5
            // would give 9, so it becomes 8/6 and zoomScale lands on 8.
            var factor = detector.scaleFactor
            val proposed = zoomScale * factor
            if (proposed > MAX_SCALE) {
                factor = MAX_SCALE / zoomScale
            } else if (proposed < MIN_SCALE) {
                factor = MIN_SCALE / zoomScale
            }
            savedMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            imageMatrix.set(savedMatrix)
            zoomScale *= factor
            zoomScale = max(MIN_SCALE, min(MAX_SCALE, zoomScale))
            constrainTranslation()
            // Copying the constrained matrix back makes the next scale step start from the
            // position after clamping.
            savedMatrix.set(imageMatrix)
            setImageMatrix(imageMatrix)
            return true
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            performClick()
            return true
        }
    }

    init {
        setOnTouchListener(this)
        scaleType = ImageView.ScaleType.MATRIX
        gestureDetector.setIsLongpressEnabled(false)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    private fun fitToView() {
        val d = drawable ?: return
        drawableWidth = d.intrinsicWidth.toFloat()
        drawableHeight = d.intrinsicHeight.toFloat()
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
        // Not laid out yet: try again on the next frame
        if (viewWidth == 0f || viewHeight == 0f || drawableWidth == 0f || drawableHeight == 0f) {
            post { fitToView() }
            return
        }
        imageMatrix.reset()

        val scaleX = viewWidth / drawableWidth
        val scaleY = viewHeight / drawableHeight
        // Fit-inside scale: a 2000x1000 drawable in a 1080x1920 view gets min(0.54, 1.92) = 0.54,
        // which draws it at 1080x540 with left 0 and top 690.
        val scale = min(scaleX, scaleY)

        imageMatrix.postScale(scale, scale)
        val scaledW = drawableWidth * scale
        val scaledH = drawableHeight * scale

        val left = (viewWidth - scaledW) / 2f
        val top = (viewHeight - scaledH) / 2f
        imageMatrix.postTranslate(left, top)

        // baseScale is the fitted pixel scale, and zoomScale 1 means the image is exactly fitted.
        baseScale = scale
        zoomScale = 1.0f
        setImageMatrix(imageMatrix)
    }

    private fun findViewPager() {
        // Finds the nearest ViewPager2 ancestor once and caches it; if none is found, the search
        // repeats on every touch.
        if (viewPager != null) return
        var p: ViewParent? = parent
        while (p != null) {
            if (p is ViewPager2) {
                viewPager = p
                return
            }
            p = p.parent
        }
    }

    // Centers the image on an axis where it is smaller than the view, otherwise keeps its edges outside the view
    private fun constrainTranslation() {
        // Reading the scale from MSCALE_X matches the real scale because the matrix is only scaled
        // uniformly and translated here. Example: with a view 1080 wide and an image 2160 wide,
        // maxTx is -1080, so tx -1200 becomes -1080 and tx 50 becomes 0.
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        var tx = values[Matrix.MTRANS_X]
        var ty = values[Matrix.MTRANS_Y]
        val scale = values[Matrix.MSCALE_X]
        val scaledW = drawableWidth * scale
        val scaledH = drawableHeight * scale
        val maxTx = viewWidth - scaledW
        val maxTy = viewHeight - scaledH
        val fitsW = scaledW < viewWidth
        val fitsH = scaledH < viewHeight

        tx = if (fitsW) {
            (viewWidth - scaledW) / 2f
        } else if (tx < maxTx) {
            maxTx
        } else if (tx > 0f) {
            0f
        } else {
            tx
        }

        ty = if (fitsH) {
            (viewHeight - scaledH) / 2f
        } else if (ty < maxTy) {
            maxTy
        } else if (ty > 0f) {
            0f
        } else {
            ty
        }

        imageMatrix.getValues(values)
        values[Matrix.MTRANS_X] = tx
        values[Matrix.MTRANS_Y] = ty
        imageMatrix.setValues(values)
    }

    private fun isAtLeftEdge(): Boolean {
        // At the fitted size the image counts as touching both edges, so the pager can take a
        // horizontal swipe.
        if (zoomScale <= MIN_SCALE) {
            return true
        }
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        // A 5 pixel tolerance counts the image's left edge as at the edge when it lies at most 5
        // px left of the view's left edge.
        return values[Matrix.MTRANS_X] >= -5f
    }

    private fun isAtRightEdge(): Boolean {
        if (zoomScale <= MIN_SCALE) {
            return true
        }
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        val tx = values[Matrix.MTRANS_X]
        val scale = values[Matrix.MSCALE_X]
        val scaledW = drawableWidth * scale
        // The same 5 pixel tolerance applies to the image's right edge against the view's right
        // edge.
        return (tx + scaledW) <= viewWidth + 5f
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Posting defers the refit until after the new drawable is set and a layout pass has had a
        // chance to size the view.
        post {
            resetMatrix()
        }
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        post {
            resetMatrix()
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        post {
            resetMatrix()
        }
    }

    /**
     * Discards any zoom and pan and refits the current drawable; fitToView retries on later frames
     * while any size is 0.
     */
    fun resetMatrix() {
        imageMatrix.reset()
        zoomScale = 1.0f
        touchMode = NONE
        fitted = false
        fitToView()
        setImageMatrix(imageMatrix)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = (right - left).toFloat()
        viewHeight = (bottom - top).toFloat()
        // Fits here only on a size change before any drawable size has been recorded; after that,
        // refits come from resetMatrix.
        if (changed && drawable != null && drawableWidth == 0f) {
            fitToView()
        }
    }

    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        findViewPager()
        // The scale detector sees every event, so pinch steps update the matrix through
        // ScaleListener regardless of the branch below.
        scaleDetector.onTouchEvent(ev)
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                pointerCount = 1
                zooming = false
                dragging = false
                pagerTakeover = false
                touchMode = NONE
                savedMatrix.set(imageMatrix)
                lastTouch.set(ev.x, ev.y)
                if (zoomScale > 1.0f) {
                    touchMode = DRAG
                }
                // Each new gesture starts with the pager allowed to intercept, so it may take a
                // swipe on a fitted image.
                viewPager?.requestDisallowInterceptTouchEvent(false)
                viewPager?.setUserInputEnabled(true)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCount = 2
                zooming = true
                dragging = false
                pagerTakeover = false
                touchMode = ZOOM
                savedMatrix.set(imageMatrix)
                // A second finger means a pinch, so the pager is stopped from intercepting and
                // from scrolling until the gesture ends.
                viewPager?.requestDisallowInterceptTouchEvent(true)
                val pager = viewPager
                if (pager == null) {
                    setImageMatrix(imageMatrix)
                    gestureDetector.onTouchEvent(ev)
                    return true
                }
                pager.setUserInputEnabled(false)
                setImageMatrix(imageMatrix)
                gestureDetector.onTouchEvent(ev)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // During a pinch the scale listener has already updated the matrix, so moves only
                // redraw it.
                if (zooming && pointerCount >= 2) {
                    setImageMatrix(imageMatrix)
                    return true
                }
                if (pagerTakeover) {
                    return false
                }
                if (touchMode == DRAG && zoomScale > 1.0f) {
                    val dx = ev.x - lastTouch.x
                    val dy = ev.y - lastTouch.y
                    lastTouch.set(ev.x, ev.y)
                    // Example: at the left edge, a move with dx 12 and dy 3 hands the gesture off;
                    // if the image is also at the right edge, a mostly vertical move keeps panning
                    // instead.
                    val atLeft = isAtLeftEdge()
                    val atRight = isAtRightEdge()
                    // Dragging outward at an edge hands the gesture to the ViewPager2
                    if (((atLeft && dx > 0f) || (atRight && dx < 0f)) &&
                        (!(atLeft && atRight) || abs(dx) > abs(dy))) {
                        viewPager?.requestDisallowInterceptTouchEvent(false)
                        viewPager?.setUserInputEnabled(true)
                        pagerTakeover = true
                        dragging = false
                        return false
                    } else {
                        dragging = true
                        viewPager?.requestDisallowInterceptTouchEvent(true)
                        viewPager?.setUserInputEnabled(false)
                        // Pans by the finger delta since the last move, and constrainTranslation
                        // then pins the edges so the image cannot be dragged past them.
                        imageMatrix.postTranslate(dx, dy)
                        constrainTranslation()
                        setImageMatrix(imageMatrix)
                    }
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting any finger, including one of two, clears the gesture state, so panning
                // resumes only after a new ACTION_DOWN.
                pointerCount = 0
                zooming = false
                dragging = false
                pagerTakeover = false
                touchMode = NONE
                viewPager?.requestDisallowInterceptTouchEvent(false)
                viewPager?.setUserInputEnabled(true)
            }
        }

        setImageMatrix(imageMatrix)
        gestureDetector.onTouchEvent(ev)
        // Consuming the event keeps the rest of the gesture coming to this view, except after the
        // handoff and pager-takeover returns above.
        return true
    }

    fun zoomTo(scale: Float) {
        val cx = viewWidth / 2f
        val cy = viewHeight / 2f
        // Animates over 300 ms around the view center; the scale is a zoomScale value, relative to
        // the fitted size.
        animateZoom(scale, cx, cy, 300)
    }

    private fun animateZoom(targetScale: Float, fx: Float, fy: Float, duration: Int) {
        val startScale = zoomScale
        // Every frame scales from the matrix the animation started with
        val startMatrix = Matrix(imageMatrix)

        val animator = object : Runnable {
            private var startTime = 0L
            private var started = false

            override fun run() {
                if (!started) {
                    startTime = System.currentTimeMillis()
                    started = true
                }
                val elapsed = System.currentTimeMillis() - startTime
                var progress = elapsed.toFloat() / duration
                if (progress > 1f) progress = 1f

                val interp = AccelerateDecelerateInterpolator().getInterpolation(progress)
                // The factor runs from 1 to targetScale / startScale along the eased progress;
                // going from zoomScale 1 to 2, interp 0.5 gives 1.5.
                val scaleFactor = 1f + (targetScale / startScale - 1f) * interp

                savedMatrix.set(startMatrix)
                savedMatrix.postScale(scaleFactor, scaleFactor, fx, fy)
                imageMatrix.set(savedMatrix)
                zoomScale = startScale * scaleFactor
                constrainTranslation()
                setImageMatrix(imageMatrix)

                // Reposts itself each frame until wall-clock progress reaches 1, so the last frame
                // lands exactly on the target scale.
                if (progress < 1f) {
                    post(this)
                }
            }
        }
        post(animator)
    }

    /**
     * Total pixel scale from drawable to screen; for example, baseScale 0.54 with zoomScale 2
     * gives 1.08.
     */
    val currentScale: Float get() = baseScale * zoomScale
}
