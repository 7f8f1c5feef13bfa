/*
 * Shows a label beside three views whose heights pulse between 10 and 20 dp. The constructor
 * inflates the layout into this LinearLayout and binds the views. startAnimation builds one
 * looping animator per bar, staggered in time, and plays them together. stopAnimation cancels them
 * and sets fixed resting heights. The isAnimating flag stops repeated starts from stacking
 * animator sets, and detaching from the window also stops the animation.
 */
package com.melvonex.whilelife.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.melvonex.whilelife.R

class AudioPlayingAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until bindViews runs; every update uses safe calls, so a missing view is just
     * skipped.
     */
    private var bar1: View? = null
    private var bar2: View? = null
    private var bar3: View? = null
    private var label: TextView? = null
    /**
     * Kept so stopAnimation can cancel the running set; it is null while stopped.
     */
    private var animatorSet: AnimatorSet? = null
    private var isAnimating = false

    init {
        LayoutInflater.from(context).inflate(
            R.layout.l1,
            this,
            true
        )
        bindViews()
    }

    private fun bindViews() {
        bar1 = findViewById(R.id.P)
        bar2 = findViewById(R.id.Q)
        bar3 = findViewById(R.id.R)
        label = findViewById(R.id.sc)
    }

    fun setText(text: String) {
        label?.text = text
    }

    fun startAnimation() {
        // Without this guard a second call would start another infinite set and lose the reference
        // to the first.
        if (isAnimating) return
        isAnimating = true

        val anim1 = createBarAnimator(bar1, 10f, 20f)
        val anim2 = createBarAnimator(bar2, 10f, 20f)
        val anim3 = createBarAnimator(bar3, 10f, 20f)

        // Start delays of 0, 200 and 400 ms put the bars out of phase; each leg lasts 500 ms, so
        // the third bar first moves at 400 ms.
        anim2.startDelay = 200
        anim3.startDelay = 400

        animatorSet = AnimatorSet().apply {
            playTogether(anim1, anim2, anim3)
            start()
        }
    }

    fun stopAnimation() {
        isAnimating = false
        animatorSet?.cancel()
        animatorSet = null
        resetBarHeights()
    }

    /**
     * Each animator runs linearly from minDp to maxDp and back, forever, so one full up-and-down
     * cycle takes 1000 ms.
     */
    private fun createBarAnimator(view: View?, minDp: Float, maxDp: Float): ValueAnimator {
        return ValueAnimator.ofFloat(minDp, maxDp).apply {
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                onBarAnimationUpdate(view, animation)
            }
        }
    }

    private fun onBarAnimationUpdate(view: View?, animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        // Changes the height in the existing layout params; requestLayout is needed for the new
        // height to take effect.
        view?.layoutParams?.height = dpToPx(animatedValue)
        view?.requestLayout()
    }

    private fun resetBarHeights() {
        // The resting heights step through 10, 15 and 20 dp instead of all using the 10 dp
        // animation minimum.
        bar1?.layoutParams?.height = dpToPx(10f)
        bar2?.layoutParams?.height = dpToPx(15f)
        bar3?.layoutParams?.height = dpToPx(20f)
        bar1?.requestLayout()
        bar2?.requestLayout()
        bar3?.requestLayout()
    }

    /**
     * Truncates toward zero: 15 dp at density 2.75 gives 41.25, which becomes 41 px.
     */
    private fun dpToPx(dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }
}
