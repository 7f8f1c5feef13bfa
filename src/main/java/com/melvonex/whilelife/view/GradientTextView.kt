/*
 * Draws its text with a horizontal linear gradient. The shader is rebuilt whenever the size, the
 * text or either colour changes, and it is put on the text paint at each draw. Building it needs a
 * laid-out size, so colours set before the first onSizeChanged are only stored until then.
 */
package com.melvonex.whilelife.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var gradient: LinearGradient? = null
    private var startColor = DEFAULT_START_COLOR
    private var endColor = DEFAULT_END_COLOR
    private val gradientPaint: Paint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    private fun updateGradient() {
        if (width > 0 && height > 0) {
            // Runs from x = width to x = 0, so startColor sits at the right edge and endColor at
            // the left. CLAMP holds the end colours past the edges.
            gradient = LinearGradient(width.toFloat(), 0f, 0f, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        }
    }

    override fun onDraw(canvas: Canvas) {
        gradientPaint.shader = gradient
        // Setting the shader on the TextView's own paint just before super.onDraw is what colours
        // the text. While gradient is null, the text draws with no shader.
        paint.shader = gradient
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        updateGradient()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateGradient()
    }

    fun setEndColor(color: Int) {
        endColor = color
        updateGradient()
        invalidate()
    }

    fun setGradientColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        updateGradient()
        invalidate()
    }

    fun setStartColor(color: Int) {
        startColor = color
        updateGradient()
        invalidate()
    }

    companion object {
        private const val DEFAULT_START_COLOR = -14567966
        private const val DEFAULT_END_COLOR = -13114301
    }
}
