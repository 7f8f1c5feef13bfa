/*
 * Shows the second, non-cancelable guide page. Its main button closes the page and reports
 * agreement to the listener, while the "more" link opens OpenClawGuideActivity and leaves this
 * dialog in place. The listener must be set before the dialog is shown, otherwise the button only
 * dismisses.
 */
package com.melvonex.whilelife.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melvonex.whilelife.activity.openclaw.OpenClawGuideActivity
import com.melvonex.whilelife.databinding.DialogOpenClawGuideTwoBinding

/**
 * Second page of the OpenClaw authorization guide: its button gives the consent through the
 * listener; "more" opens the full guide.
 */
class OpenClawGuideTwoDialog : DialogFragment() {

    interface OpenClawGuideTwoListener {
        fun agree()
    }

    /**
     * Held only in this field and not saved with the fragment's state, so a recreated dialog has
     * no listener until one is set again.
     */
    private var listener: OpenClawGuideTwoListener? = null

    fun setPrivacyPolicyListener(listener: OpenClawGuideTwoListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back and outside taps are ignored, so agreement is only reported through the button.
        isCancelable = false
        val binding = DialogOpenClawGuideTwoBinding.inflate(inflater, container, false)
        binding.btnNext.setOnClickListener {
            dismiss()
            // Dismisses first and then reports agreement; with no listener set, the click only
            // closes the page.
            listener?.agree()
        }
        binding.tvMore.setOnClickListener {
            // Does not dismiss, so the dialog remains when the user returns from the guide
            // activity.
            startActivity(Intent(requireContext(), OpenClawGuideActivity::class.java))
        }
        return binding.root
    }

    companion object {
        fun newInstance(): OpenClawGuideTwoDialog = OpenClawGuideTwoDialog()
    }
}
