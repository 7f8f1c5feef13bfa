/*
 * Draws a looping pulse of three concentric stroke rings centred in the view: each ring fades in
 * quickly, then grows outward while fading out. startAnimation shows the view and schedules the
 * rings a third of a cycle apart with postDelayed tasks. Each task runs expandRing, whose end
 * starts fadeRing, whose end calls startRing again, so every ring loops until stopAnimation.
 * onDraw only reads ringScales and ringAlphas, which the animator callbacks write before
 * invalidating. The running flag is checked at each step so late tasks and callbacks do nothing
 * after a stop.
 */
package com.melvonex.whilelife.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.melvonex.whilelife.tools.ThemeColors

/**
 * 麦克风圆环爆炸动画视图
 * 创建三个同心圆环从视图中心向外扩张的动画效果
 */
class MicRingAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 动画运行状态
    internal var running = false

    // 画笔
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 动画参数
    private var color = ThemeColors.getThemeColor(context)
    /**
     * dpToPx truncates to whole pixels before this is turned back into a float.
     */
    private val strokeWidth = dpToPx(2f).toFloat() // dp转px
    
    // 三个圆环的当前缩放倍数和透明度
    private val ringScales = floatArrayOf(1f, 1f, 1f)
    private val ringAlphas = intArrayOf(0, 0, 0)
    
    // 动画总时长：1800ms
    private val cycleDuration = 1800L
    private val expandDuration = 100L // 快速爆炸效果
    /**
     * 1800 × 0.9 = 1620 ms; with the 100 ms expand phase, one pass of a ring takes 1720 ms.
     */
    private val fadeDuration: Long = (cycleDuration * 0.9f).toLong() // 第二阶段（缓慢扩散）时长

    // 基础半径（直径56dp）
    private val baseDiameter = dpToPx(56f).toFloat()
    private val baseRadius = baseDiameter / 2f
    
    // 最大扩散尺寸（50dp）
    private val targetDiameter = dpToPx(50f).toFloat()
    /**
     * At density 1 this is 50 / 28 ≈ 1.79, so the radius grows from 28 px to 50 px.
     */
    private val targetScale = targetDiameter / baseRadius
    
    // 当前活动的动画列表，用于清理
    private val activeAnimators = mutableListOf<ValueAnimator>()

    // 尚未执行的延迟任务，用于清理
    private val pendingTasks = mutableListOf<Runnable>()

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = color
        // Starts hidden; startAnimation shows the view and stopAnimation hides it again.
        visibility = GONE
    }

    /**
     * dp转px
     */
    private fun dpToPx(dp: Float): Int {
        // Truncates toward zero, e.g. 2 dp at density 2.625 is 5.25 and becomes 5 px.
        return (dp * resources.displayMetrics.density).toInt()
    }
    
    /**
     * Stopping here removes posted tasks and cancels animators so nothing keeps invalidating a
     * detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 视图移除时清理动画
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        if (!running) return
        
        val centerX = width / 2f
        val centerY = height / 2f
        
        // 绘制三个圆环
        for (i in 0 until 3) {
            val alpha = ringAlphas[i]
            // Rings at zero alpha are skipped, so a ring still waiting on its delay is not drawn
            // at the base radius.
            if (alpha > 0) {
                paint.alpha = alpha
                val radius = baseRadius * ringScales[i]
                canvas.drawCircle(centerX, centerY, radius, paint)
            }
        }
    }

    /**
     * 开始动画
     */
    fun startAnimation() {
        // Repeat calls while running are ignored so no ring is scheduled twice.
        if (running) return
        
        running = true
        visibility = VISIBLE
        
        // 初始化圆环状态
        for (i in ringScales.indices) {
            ringScales[i] = 1f
            ringAlphas[i] = 0
        }
        
        // 为每个圆环启动动画，错开时间实现"依次"效果
        val staggerDelay = cycleDuration / 3
        for (i in 0 until 3) {
            startRing(i, i * staggerDelay)
        }
    }

    /**
     * 启动单个圆环动画
     * 分两个阶段：第一阶段快速爆炸，第二阶段缓慢扩散并渐隐
     */
    private fun startRing(ringIndex: Int, delay: Long) {
        if (!running) return
        
        // 初始状态
        ringScales[ringIndex] = 1f
        ringAlphas[ringIndex] = 0
        
        // An object expression rather than a lambda lets run remove itself from pendingTasks
        // through this.
        val task = object : Runnable {
            override fun run() {
                pendingTasks.remove(this)
                expandRing(ringIndex)
            }
        }
        pendingTasks.add(task)
        postDelayed(task, delay)
    }

    /**
     * 第一阶段：快速爆炸动画
     */
    private fun expandRing(ringIndex: Int) {
        if (!running) return
        
        // Phase one raises alpha from 0 to 255 over 100 ms at scale 1, so the ring pops in at the
        // base radius.
        val animator = ValueAnimator.ofInt(0, 255).apply {
            duration = expandDuration
            interpolator = DecelerateInterpolator()
            
            addUpdateListener { animation ->
                if (!running) return@addUpdateListener
                val alpha = animation.animatedValue as Int
                ringAlphas[ringIndex] = alpha
                invalidate()
            }
            
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: android.animation.Animator) {
                    activeAnimators.add(this@apply)
                }
                
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    activeAnimators.remove(this@apply)
                    // Cancelling an animator also delivers onAnimationEnd, so this check keeps a
                    // stopped view from entering phase two.
                    if (!running) return
                    // 第一阶段结束，进入第二阶段
                    fadeRing(ringIndex)
                }
            })
        }
        animator.start()
    }

    /**
     * 第二阶段：缓慢扩散并渐隐动画
     */
    private fun fadeRing(ringIndex: Int) {
        val animator = ValueAnimator.ofFloat(1f, targetScale).apply {
            duration = fadeDuration
            interpolator = DecelerateInterpolator()
            
            addUpdateListener { animation ->
                if (!running) return@addUpdateListener
                val scale = animation.animatedValue as Float
                ringScales[ringIndex] = scale
                
                // Maps scale 1→targetScale onto progress 0→1, and alpha falls linearly with it;
                // e.g. with targetScale 1.79, scale 1.395 gives progress 0.5 and alpha 127.
                val progress = (scale - 1f) / (targetScale - 1f)
                ringAlphas[ringIndex] = (255 * (1f - progress)).toInt()
                
                invalidate()
            }
            
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: android.animation.Animator) {
                    activeAnimators.add(this@apply)
                }
                
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    activeAnimators.remove(this@apply)
                    if (!running) return
                    // 第二阶段结束，立即循环
                    startRing(ringIndex, 0)
                }
            })
        }
        animator.start()
    }

    /**
     * 停止动画
     */
    fun stopAnimation() {
        if (!running) return
        
        running = false
        // 清理所有延迟任务
        pendingTasks.forEach { removeCallbacks(it) }
        pendingTasks.clear()
        
        // 取消所有活动的动画
        val animatorsToCancel = activeAnimators.toList()
        activeAnimators.clear()
        animatorsToCancel.forEach { it.cancel() }
        
        // 重置状态
        for (i in ringScales.indices) {
            ringScales[i] = 1f
            ringAlphas[i] = 0
        }
        visibility = GONE
        invalidate()
    }
}
