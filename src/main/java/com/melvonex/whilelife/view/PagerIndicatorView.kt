package com.melvonex.whilelife.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots under a pager: one dot per page (setCount), the current page's dot (set by
 * setCurrentPosition) drawn in the accent colour, the others grey.
 */
class PagerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dot = 6 * density
    private val gap = 6 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var count = 0
    private var currentPosition = 0

    fun setCount(count: Int) {
        this.count = count.coerceAtLeast(0)
        if (currentPosition >= this.count) currentPosition = 0
        requestLayout()
        invalidate()
    }

    fun setCurrentPosition(position: Int) {
        if (position in 0 until count) {
            currentPosition = position
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = if (count == 0) 0f else count * dot + (count - 1) * gap
        setMeasuredDimension(
            resolveSize((w + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((dot + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = if (count == 0) 0f else count * dot + (count - 1) * gap
        var x = (width - total) / 2 + dot / 2
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == currentPosition) Color.parseColor("#157DFC") else Color.parseColor("#C8C8C8")
            canvas.drawCircle(x, y, dot / 2, paint)
            x += dot + gap
        }
    }
}
