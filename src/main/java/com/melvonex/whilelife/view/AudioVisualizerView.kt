/*
 * Draws a row of rounded bars centred on the view's vertical midline, whose heights ease toward
 * target amplitudes between 0 and 1. onSizeChanged sets how many bars fit and resets both arrays,
 * so the amplitude setters do nothing until the view has a size. While playing, a main-thread
 * runnable reposts itself every 100 ms, picks random targets and invalidates the view. Each onDraw
 * then moves every bar part of the way to its target. setPlaying starts and stops that loop, and
 * release removes it.
 */
package com.melvonex.whilelife.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.melvonex.whilelife.tools.ThemeColors
import kotlin.math.abs

class AudioVisualizerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeColors.getThemeColor(context)
        style = Paint.Style.FILL
    }

    private var barCount = 0
    /**
     * amplitudes holds the drawn values and targetAmplitudes the values they move toward; both
     * arrays have barCount entries.
     */
    private var amplitudes = FloatArray(0)
    private var targetAmplitudes = FloatArray(0)
    /**
     * This is the share of the remaining gap closed on each draw: from 0.2 toward 1.0, the first
     * frame reaches 0.44.
     */
    private val smoothing = 0.3f

    private val barWidth = 4f * resources.displayMetrics.density
    private val barGap = 3f * resources.displayMetrics.density
    /**
     * A zero amplitude still draws a bar as tall as it is wide, which is a round dot.
     */
    private val minBarSize = barWidth
    private var maxBarHeight = 30f * resources.displayMetrics.density

    // 定时更新
    private val handler = Handler(Looper.getMainLooper())
    private val updateIntervalMs = 100L
    private var playing = false

    /**
     * The runnable reposts only while playing, so clearing playing ends the chain after at most
     * one more run.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            if (playing) {
                generateRandomAmplitudes()
                handler.postDelayed(this, updateIntervalMs)
            }
        }
    }

    fun generateRandomAmplitudes() {
        if (!playing) return
        for (i in 0 until barCount) {
            // Targets fall between 0.3 and 1.0.
            targetAmplitudes[i] = 0.3f + Math.random().toFloat() * 0.7f
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f

        for (i in 0 until barCount) {
            amplitudes[i] += (targetAmplitudes[i] - amplitudes[i]) * smoothing

            // At amplitude 1 and density 2, the height is 8 + 60 = 68 px.
            val barHeight = minBarSize + amplitudes[i] * maxBarHeight
            val left = i * (barWidth + barGap)
            val right = left + barWidth
            val top = centerY - barHeight / 2
            val bottom = centerY + barHeight / 2

            canvas.drawRoundRect(
                left,
                top,
                right,
                bottom,
                barWidth / 2,
                barWidth / 2,
                paint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bars sit on a 7 dp stride, so a 100 dp wide view gets 14 bars; a narrower view still
        // gets at least one.
        barCount = ((w / (barWidth + barGap)).toInt()).coerceAtLeast(1)
        amplitudes = FloatArray(barCount) { 0.2f }
        targetAmplitudes = FloatArray(barCount) { 0.2f }
    }

    fun release() {
        handler.removeCallbacks(updateRunnable)
        playing = false
    }

    fun setAllAmplitudes(amplitude: Float) {
        val clamped = amplitude.coerceIn(0f, 1f)
        targetAmplitudes.fill(clamped)
        invalidate()
    }

    fun updateAmplitudes(audioData: ByteArray) {
        if (!playing) return

        // 根据音频数据更新振幅
        if (barCount == 0 || audioData.size < barCount) return
        // Example: 1000 bytes across 14 bars gives a step of 71, and the last 6 bytes are never
        // read.
        val step = audioData.size / barCount
        for (i in 0 until barCount) {
            // 计算当前段的平均振幅
            var sum = 0L
            val start = i * step
            val end = (start + step).coerceAtMost(audioData.size)
            for (j in start until end) {
                sum += abs(audioData[j].toInt())
            }
            // Whole-number division drops the fraction before scaling; a chunk whose mean absolute
            // value is 64 gives 0.5.
            val avg = (sum / step).toFloat() / 128f // PCM值范围-128~127

            // 添加到目标数组
            targetAmplitudes[i] = avg.coerceIn(0.1f, 1.0f)
        }
    }

    fun setAmplitude(index: Int, amplitude: Float) {
        if (index in 0 until barCount) {
            val clamped = amplitude.coerceIn(0f, 1f)
            targetAmplitudes[index] = clamped
            invalidate()
        }
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing

        if (playing) {
            // 开始时生成一组随机振幅并启动定时器
            generateRandomAmplitudes()
            // Removing any queued run first keeps a repeated setPlaying(true) from starting a
            // second chain.
            handler.removeCallbacks(updateRunnable)
            handler.post(updateRunnable)
        } else {
            // 停止播放时重置为最小振幅并停止定时器
            targetAmplitudes.fill(0.2f)
            handler.removeCallbacks(updateRunnable)
        }

        invalidate()
    }
}
