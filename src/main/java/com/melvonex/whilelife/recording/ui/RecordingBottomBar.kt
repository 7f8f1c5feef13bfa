package com.melvonex.whilelife.recording.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ViewRecordingBottomBarBinding

/**
 * Recording bottom bar component
 * Shows cancel, hint, and confirm buttons
 */
class RecordingBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewRecordingBottomBarBinding

    /**
     * Callback for cancel button
     */
    var onCancel: (() -> Unit)? = null

    /**
     * Callback for confirm button
     */
    var onConfirm: (() -> Unit)? = null

    init {
        // attachToParent is true, so the inflated views become children of this FrameLayout.
        binding = ViewRecordingBottomBarBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // Set up click listeners
        binding.recordingBarCancel.setOnClickListener {
            // A tap with no callback set does nothing.
            onCancel?.invoke()
        }

        binding.recordingBarConfirm.setOnClickListener {
            onConfirm?.invoke()
        }

        // Localize hint text
        binding.recordingBarHint.text = Bailingual.localizedString("recording", "录音中…")
    }

    /**
     * Set hint text
     */
    fun setHint(text: CharSequence) {
        // Replaces the localized "recording" default set in init.
        binding.recordingBarHint.text = text
    }
}
