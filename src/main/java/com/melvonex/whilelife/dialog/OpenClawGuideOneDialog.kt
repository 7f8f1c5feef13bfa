/*
 * Shows the first, non-cancelable page of a two-step guide, and its button both closes the page
 * and tells the listener to move on. The caller must set the listener before showing the dialog,
 * otherwise the button only dismisses.
 */
package com.melvonex.whilelife.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melvonex.whilelife.databinding.DialogOpenClawGuideOneBinding

/**
 * First page of the OpenClaw authorization guide. Its button hands on to the second page through
 * the listener.
 */
class OpenClawGuideOneDialog : DialogFragment() {

    interface OpenClawGuideOneListener {
        fun next()
    }

    /**
     * Kept only in this field and not saved with the fragment's state, so a recreated instance has
     * no listener until it is set again.
     */
    private var listener: OpenClawGuideOneListener? = null

    fun setPrivacyPolicyListener(listener: OpenClawGuideOneListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and taps outside do not close the dialog, so the button is how the user
        // leaves it.
        isCancelable = false
        val binding = DialogOpenClawGuideOneBinding.inflate(inflater, container, false)
        binding.btnNext.setOnClickListener {
            // Dismisses before notifying, so the listener acts after this page has been asked to
            // close.
            dismiss()
            listener?.next()
        }
        return binding.root
    }

    companion object {
        fun newInstance(): OpenClawGuideOneDialog = OpenClawGuideOneDialog()
    }
}
