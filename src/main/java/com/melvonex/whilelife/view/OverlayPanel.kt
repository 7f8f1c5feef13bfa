/*
 * Shows a full-screen overlay on top of the activity's decor view: a content panel slides in
 * horizontally over a backdrop that fades in. show adds the root view to the decor and animates
 * the panel to translationX 0 and the backdrop to full alpha. hide animates both back and removes
 * the root view once the backdrop fade ends. The shown flag guards both calls, and tapping the
 * backdrop or the settings button leads to hide, the latter after starting the settings activity.
 */
package com.melvonex.whilelife.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.openclaw.OpenClawSettingActivity

class OverlayPanel(private val activity: Activity) {

    companion object {
        /**
         * Duration in milliseconds applied to every slide and fade in show and hide.
         */
        private const val ANIM_DURATION = 0L
    }

    /**
     * Inflated without a parent, so the root has no layout params until show assigns them.
     */
    private val rootView: View = LayoutInflater.from(activity).inflate(R.layout.g1, null, false)
    private val backdrop: View = rootView.findViewById(R.id.H9)
    private val contentContainer: LinearLayout = rootView.findViewById(R.id.G9)
    private val titleView: TextView = rootView.findViewById(R.id.cb)
    private val settingsButton: ImageView = rootView.findViewById(R.id.K5)
    private val headerLayout: LinearLayout = rootView.findViewById(R.id.Z6)
    private val statusView: TextView = rootView.findViewById(R.id.ma)
    private val timeView: TextView = rootView.findViewById(R.id.Ja)
    private val list: RecyclerView = rootView.findViewById(R.id.q9)
    /**
     * Set true at the start of show and set false only when the backdrop fade started by hide
     * ends.
     */
    private var shown = false

    init {
        bindListeners()
    }

    private fun bindListeners() {
        backdrop.setOnClickListener { onBackdropClicked(it) }
        settingsButton.setOnClickListener { onSettingsClicked(it) }
    }

    private fun onBackdropClicked(view: View) {
        hide()
    }

    private fun onSettingsClicked(view: View) {
        val intent = Intent(activity, OpenClawSettingActivity::class.java)
        activity.startActivity(intent)
        hide()
    }

    fun show() {
        if (shown) return
        shown = true
        val decor = activity.window.decorView as? ViewGroup ?: return
        rootView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        contentContainer.translationX = contentContainer.width.toFloat()
        backdrop.alpha = 0f
        rootView.alpha = 1f
        decor.addView(rootView)
        // Before the first layout the panel width is 0, so the dimension resource gives a minimum
        // off-screen offset for the slide-in.
        contentContainer.translationX =
            maxOf(contentContainer.width, activity.resources.getDimensionPixelSize(R.dimen.a)).toFloat()
        contentContainer.animate()
            .translationX(0f)
            .setDuration(ANIM_DURATION)
            .start()
        backdrop.animate()
            .alpha(1f)
            .setDuration(ANIM_DURATION)
            .setListener(null)
            .start()
    }

    fun hide() {
        if (!shown) return
        val decor = activity.window.decorView as? ViewGroup ?: return
        // Slides the panel out by the dimension value only, not by its measured width.
        contentContainer.animate()
            .translationX(activity.resources.getDimensionPixelSize(R.dimen.a).toFloat())
            .setDuration(ANIM_DURATION)
            .start()
        backdrop.animate()
            .alpha(0f)
            .setDuration(ANIM_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    decor.removeView(rootView)
                    shown = false
                }
            })
            .start()
    }
}
