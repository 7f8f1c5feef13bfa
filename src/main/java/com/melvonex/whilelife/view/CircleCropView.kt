/*
 * Shows a bitmap behind a dimmed overlay with a circular window, lets the user pan with one finger
 * and pinch to zoom, and produces a square bitmap of what lies inside the circle. imageMatrix
 * alone holds the image's position. fitBitmapToView sets it when a bitmap arrives or the size
 * changes. Touch and scale gestures post translations and scales onto it, and constrainToBounds
 * snaps it back after a gesture. Both onDraw and getCroppedBitmap draw through it, and the view
 * recycles any bitmap it holds when that bitmap is replaced or the view is detached.
 */
package com.melvonex.whilelife.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

class CircleCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val scaleDetector: ScaleGestureDetector
    private var bitmap: Bitmap? = null
    /**
     * Copy of the matrix's x scale. onScale clamps against it, so it is read back from imageMatrix
     * after every scale.
     */
    private var scale: Float = 1.0f
    private var minScale: Float = 0.1f
    private var maxScale: Float = 5.0f
    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f
    /**
     * True from the start of a pinch until 300 ms after it ends. While it is set, panning and the
     * snap on release are skipped.
     */
    private var isScaling: Boolean = false
    var centerX: Float = 0f
        private set
    var centerY: Float = 0f
        private set
    /**
     * Set in onSizeChanged and zero until the view has been laid out, like centerX and centerY.
     */
    var cropRadius: Float = 0f
        private set

    private val bitmapPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
    }
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.WHITE
    }
    private val overlayPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x80000000.toInt()
    }
    private val outerPath: Path = Path()
    private val circlePath: Path = Path()

    /**
     * Maps bitmap pixels to view coordinates. baseMatrix keeps a copy of it as fitBitmapToView
     * leaves it.
     */
    private val imageMatrix: Matrix = Matrix()
    private val baseMatrix: Matrix = Matrix()

    init {
        scaleDetector = ScaleGestureDetector(context, ScaleListener())
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            val newScale = (scale * scaleFactor).coerceIn(minScale, maxScale)

            // When the clamp changes the product, the step shrinks so the scale lands exactly on
            // the bound. At scale 4.5 with factor 1.2, the product 5.4 clamps to 5, so the matrix
            // is scaled by 5/4.5 ≈ 1.11 about the pinch focus.
            if (newScale != scale * scaleFactor) {
                val actualScaleFactor = newScale / scale
                imageMatrix.postScale(
                    actualScaleFactor, actualScaleFactor,
                    detector.focusX, detector.focusY
                )
            } else {
                imageMatrix.postScale(
                    scaleFactor, scaleFactor,
                    detector.focusX, detector.focusY
                )
            }

            val values = FloatArray(9)
            imageMatrix.getValues(values)
            // Only scales and translations are ever posted, so MSCALE_X is the current zoom.
            scale = values[Matrix.MSCALE_X]

            invalidate()
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            isScaling = true
            return super.onScaleBegin(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            super.onScaleEnd(detector)
            // Until this runs 300 ms later, isScaling stays true, so moves and ACTION_UP do
            // nothing. The delayed call then does the snap itself.
            postDelayed({
                isScaling = false
                constrainToBounds()
            }, 300)
        }
    }

    /**
     * Translates the image so it lines up with the square around the crop circle. On an axis where
     * the scaled image is larger than the diameter, a gap between an image edge and the square is
     * closed, so the image covers the square. Where it is smaller, an edge sticking out past the
     * square is pulled back in. Example: radius 432 at centre x 540 gives a square left of 108. An
     * image spanning 150 to 1500 is wider than 864, so it moves by −42.
     */
    private fun constrainToBounds() {
        val bitmap = bitmap ?: return
        val cropRect = RectF(
            centerX - cropRadius,
            centerY - cropRadius,
            centerX + cropRadius,
            centerY + cropRadius
        )
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        val translateX = values[Matrix.MTRANS_X]
        val translateY = values[Matrix.MTRANS_Y]
        val scale = values[Matrix.MSCALE_X]
        val imageWidth = bitmap.width * scale
        val imageHeight = bitmap.height * scale
        // With no rotation in the matrix, the image's on-screen box starts at the translation and
        // spans the bitmap size times the zoom.
        val imageRect = RectF(
            translateX,
            translateY,
            translateX + imageWidth,
            translateY + imageHeight
        )
        var deltaX = 0f
        var deltaY = 0f
        if (imageWidth > cropRadius * 2) {
            when {
                // Only one edge is corrected per axis, and the left (or top) edge is checked
                // first.
                imageRect.left > cropRect.left -> deltaX = cropRect.left - imageRect.left
                imageRect.right < cropRect.right -> deltaX = cropRect.right - imageRect.right
            }
        } else {
            when {
                imageRect.left < cropRect.left -> deltaX = cropRect.left - imageRect.left
                imageRect.right > cropRect.right -> deltaX = cropRect.right - imageRect.right
            }
        }
        if (imageHeight > cropRadius * 2) {
            when {
                imageRect.top > cropRect.top -> deltaY = cropRect.top - imageRect.top
                imageRect.bottom < cropRect.bottom -> deltaY = cropRect.bottom - imageRect.bottom
            }
        } else {
            when {
                imageRect.top < cropRect.top -> deltaY = cropRect.top - imageRect.top
                imageRect.bottom > cropRect.bottom -> deltaY = cropRect.bottom - imageRect.bottom
            }
        }
        var needsUpdate = false
        if (deltaX != 0f) {
            imageMatrix.postTranslate(deltaX, 0f)
            needsUpdate = true
        }
        if (deltaY != 0f) {
            imageMatrix.postTranslate(0f, deltaY)
            needsUpdate = true
        }
        if (needsUpdate) {
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The view owns its bitmap, so detaching recycles it, and that Bitmap cannot be drawn
        // anywhere afterwards.
        recycleBitmap()
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        centerX = width / 2f
        centerY = height / 2f
        // Example: on a 1080×1920 view the centre is (540, 960) and the radius is 432.
        cropRadius = minOf(width, height) * 0.4f
        if (bitmap != null) {
            // A resize throws away any pan or zoom and refits the image.
            fitBitmapToView()
        }
    }

    private fun computeInitialScale(bmpWidth: Int, bmpHeight: Int, viewWidth: Int, viewHeight: Int): Float {
        if (viewWidth == 0 || viewHeight == 0 || bmpWidth == 0 || bmpHeight == 0) return 1f
        // Fits the whole bitmap inside the view, never below 0.1. A 4000×3000 bitmap in 1080×1920
        // gives min(0.27, 0.64) = 0.27. Any zero size gives 1.
        return minOf(viewWidth / bmpWidth.toFloat(), viewHeight / bmpHeight.toFloat()).coerceAtLeast(0.1f)
    }

    private fun fitBitmapToView() {
        bitmap?.let { bmp ->
            imageMatrix.reset()
            val initialScale = computeInitialScale(bmp.width, bmp.height, width, height)
            scale = initialScale
            imageMatrix.postScale(initialScale, initialScale)
            val scaledWidth = bmp.width * initialScale
            val scaledHeight = bmp.height * initialScale
            // Centres the scaled image. With the numbers above it is 1080×810, so dx = 0 and dy =
            // 555.
            val dx = (width - scaledWidth) / 2f
            val dy = (height - scaledHeight) / 2f
            imageMatrix.postTranslate(dx, dy)
            baseMatrix.set(imageMatrix)
            minScale = 0.1f
            maxScale = 5f
        }
    }

    private fun drawOverlay(canvas: Canvas) {
        outerPath.reset()
        circlePath.reset()
        outerPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        circlePath.addCircle(centerX, centerY, cropRadius, Path.Direction.CW)
        outerPath.addPath(circlePath)
        // The difference leaves the view rectangle with the circle cut out, so only the area
        // outside the crop window is dimmed.
        outerPath.op(outerPath, circlePath, Path.Op.DIFFERENCE)
        canvas.drawPath(outerPath, overlayPaint)
    }

    private fun recycleBitmap() {
        bitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        bitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bitmap is drawn first, so the overlay and the white border sit on top of it.
        bitmap?.let {
            canvas.drawBitmap(it, imageMatrix, bitmapPaint)
        }
        drawOverlay(canvas)
        canvas.drawCircle(centerX, centerY, cropRadius, borderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The scale detector sees every event first. Returning true below keeps the whole gesture
        // coming to this view.
        scaleDetector.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Panning is skipped during a pinch and for 300 ms after it; the last point still
                // follows the finger, so the first pan after that starts from where it is.
                if (!isScaling && scaleDetector.scaleFactor == 1f) {
                    val dx = event.x - lastTouchX
                    val dy = event.y - lastTouchY
                    imageMatrix.postTranslate(dx, dy)
                    invalidate()
                }
                lastTouchX = event.x
                lastTouchY = event.y
            }
            MotionEvent.ACTION_UP -> {
                if (!isScaling) {
                    // Snap back on release, unless a pinch is still settling. In that case the
                    // delayed call in onScaleEnd does it.
                    constrainToBounds()
                }
            }
        }
        return true
    }

    fun setBitmap(bmp: Bitmap?) {
        bmp?.let {
            // Oversized bitmaps are rejected before the current one is recycled, so a failed call
            // leaves the view as it was.
            if (it.width > 8192 || it.height > 8192) {
                throw IllegalArgumentException(
                    "Bitmap size too large: ${it.width}x${it.height}. " +
                            "Maximum supported size is 8192x8192"
                )
            }
        }
        // The previous bitmap is recycled even if the caller still holds it. Passing null just
        // clears the view.
        recycleBitmap()
        bitmap = bmp
        fitBitmapToView()
        invalidate()
    }

    fun getCroppedBitmap(): Bitmap? {
        val bitmap = bitmap ?: return null
        // The output side is the crop diameter in pixels, capped at 2048.
        val cropSize = (cropRadius * 2).toInt().coerceAtMost(2048)
        val config = Bitmap.Config.ARGB_8888

        val resultBitmap = try {
            Bitmap.createBitmap(cropSize, cropSize, config)
        } catch (e: OutOfMemoryError) {
            // If the ARGB_8888 allocation runs out of memory, a lighter RGB_565 bitmap is tried. A
            // second failure returns null.
            try {
                Bitmap.createBitmap(cropSize, cropSize, Bitmap.Config.RGB_565)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                return null
            }
        }
        val canvas = Canvas(resultBitmap)
        canvas.drawColor(Color.TRANSPARENT)
        val path = Path().apply {
            addCircle(cropSize / 2f, cropSize / 2f, cropSize / 2f, Path.Direction.CW)
        }
        canvas.clipPath(path)
        val matrix = Matrix(imageMatrix)
        val cropDiameter = cropRadius * 2
        if (cropDiameter > 0) {
            // Maps the on-screen crop square onto the output. Radius 432 gives diameter 864, size
            // 864 and factor 1, and the square's corner (108, 528) moves to the origin. Radius
            // 1200 would give size 2048 and a factor of about 0.853.
            val scaleFactor = cropSize.toFloat() / cropDiameter
            matrix.postScale(scaleFactor, scaleFactor)
            matrix.postTranslate(
                -(centerX - cropRadius) * scaleFactor,
                -(centerY - cropRadius) * scaleFactor
            )
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint)
        return resultBitmap
    }

    companion object
}
