/*
 * Draws a rounded track with a round thumb and flips a checked state when a touch is released
 * inside the view. setChecked stores the state and sets targetProgress. It then either jumps
 * animProgress straight there or starts AnimateRunnable, which steps animProgress toward the
 * target through the view's message queue. onDraw places the thumb from animProgress, while the
 * track colour follows checked at once. onMeasure sizes the thumb from the measured height, so the
 * thumb's geometry relies on measurement having run.
 */
package com.melvonex.whilelife.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.melvonex.whilelife.AppResources
import kotlin.jvm.internal.Ref

class IOSSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val onColor = ContextCompat.getColor(context, AppResources.color.switch_track_on)
    private val offColor = ContextCompat.getColor(context, AppResources.color.switch_track_off)
    private val shadowColor = ContextCompat.getColor(context, AppResources.color.switch_thumb)

    /**
     * Preferred size before padding, used by onMeasure as raw pixels.
     */
    private val baseHeight = 32f
    private val baseWidth = 52f
    /**
     * Overwritten by onMeasure from the measured height.
     */
    private var thumbSize = 28f
    private val thumbPadding = 2f

    /**
     * Thumb position, from 0 at the left to 1 at the right. targetProgress is where the current
     * animation ends.
     */
    internal var animProgress = 0f
    internal var targetProgress = 0f

    // Variables for event listener
    private var onCheckedChangeListener: ((Boolean) -> Unit)? = null

    private var checked = false

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = shadowColor
        setShadowLayer(4f, 0f, 2f, 0x40000000)
    }

    private val trackRect = RectF()
    private val thumbRect = RectF()

    /**
     * Initialize view params
     */
    init {
        // Software layer for this view, whose thumb paint carries a shadow layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        isClickable = true
    }

    /**
     * Start animation
     */
    private fun startAnimation() {
        // Start animation
        val startProgress = animProgress
        val delta = targetProgress - startProgress
        // Mutable counter box shared by the runnable across its re-posts. Each call starts a fresh
        // one at zero.
        val count = Ref.IntRef()
        val steps = 10
        // Animates from wherever the thumb is now, so a toggle in mid-animation starts from the
        // current position.
        post(AnimateRunnable(count, steps, this, startProgress, delta))
    }

    private fun isInside(x: Float, y: Float): Boolean {
        return x >= 0 && x <= width && y >= 0 && y <= height
    }

    /**
     * Get switch is on or not
     */
    val isChecked: Boolean
        get() = checked

    /**
     * Set the switch is on or not
     */
    fun setChecked(checked: Boolean, animate: Boolean = false) {
        // Setting the current value does nothing and fires no callback.
        if (this.checked == checked) return
        this.checked = checked
        targetProgress = if (this.checked) 1f else 0f

        if (animate) {
            startAnimation()
        } else {
            animProgress = targetProgress
            invalidate()
        }

        // Event callback
        onCheckedChangeListener?.invoke(checked)
    }

    fun setChecked(checked: Boolean) {
        setChecked(checked, false)
    }

    /**
     * Set event callback
     */
    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        onCheckedChangeListener = listener
    }

    /**
     * Draw
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = getWidth().toFloat()
        val height = getHeight().toFloat()
        val cornerRadius = height / 2f

        // Draw track
        trackRect.set(0f, 0f, width, height)
        // The track colour switches at once. Only the thumb animates.
        trackPaint.color = if (checked) {
            onColor
        } else {
            offColor
        }
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint)

        // Draw thumb
        val thumbLeft = thumbPadding
        // Example: a 52×32 view gives thumbSize 24, so thumbRight = 52 − 28 = 24. The thumb's left
        // edge then moves from 2 to 24, and its centre from x 14 to 36.
        val thumbRight = width - (thumbSize + thumbPadding * 2)
        val thumbX = thumbLeft + (thumbRight - thumbLeft) * animProgress
        // Centres the thumb vertically: (32 − 24) / 2 = 4.
        val thumbY = (height - thumbSize) / 2f
        canvas.drawCircle(thumbX + thumbSize / 2f, thumbY + thumbSize / 2f, thumbSize / 2, thumbPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = (baseWidth + paddingLeft + paddingRight).toInt()
        val desiredHeight = (baseHeight + paddingTop + paddingBottom).toInt()

        // Calculate fixed size
        val measuredWidth = View.resolveSize(desiredWidth, widthMeasureSpec)
        val measuredHeight = View.resolveSize(desiredHeight, heightMeasureSpec)

        // The thumb diameter is the height minus four paddings (8 px), so a height of 32 gives 24.
        thumbSize = measuredHeight - 4 * thumbPadding
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Only a release inside the bounds toggles. Every event returns true, so the view
                // keeps receiving the gesture through to ACTION_UP.
                if (isInside(event.x, event.y)) {
                    toggle()
                    // Runs after the toggle, so any click listener already sees the new state.
                    performClick()
                }
            }
        }
        return true
    }

    /**
     * Toggle status
     */
    fun toggle() {
        // Toggles from touch always animate, and they fire the change callback.
        setChecked(!checked, true)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * One frame of the thumb animation. Each run advances count and sets animProgress to start +
     * delta × count / steps. It re-posts itself every 16 ms until count reaches steps, then lands
     * on targetProgress. Going from 0 to 1 in ten steps gives 0.1, 0.2 … 1.0 over about 144 ms.
     */
    private class AnimateRunnable(
        private val count: Ref.IntRef,
        private val steps: Int,
        private val view: IOSSwitchView,
        private val start: Float,
        private val delta: Float
    ) : Runnable {
        override fun run() {
            count.element++
            view.animProgress = start + delta * (count.element / steps.toFloat())
            view.invalidate()
            if (count.element < steps) view.postDelayed(this, 16)
            else {
                // The last step uses targetProgress as it is at that moment, which matters if the
                // state changed mid-animation.
                view.animProgress = view.targetProgress
                view.invalidate()
            }
        }
    }
}
