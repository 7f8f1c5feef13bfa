/*
 * Shows a bottom-anchored dialog asking the user to turn on Bluetooth, with a close icon and a "go
 * open" button. onCreate drops the title, onCreateView inflates the layout, onViewCreated wires
 * the two clicks and fills localized texts, and onStart turns the window into a full-width bottom
 * sheet. The two callbacks are handed in through newInstance and kept only in fields. Each click
 * dismisses the dialog first and then runs its callback. Both callbacks are cleared once the view
 * is destroyed or the fragment detaches.
 */
package com.melvonex.whilelife.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual

/**
 * 开启蓝牙引导弹窗
 */
class OpenBluetoothSetDialog : DialogFragment() {

    /**
     * Set only by newInstance and never written to arguments; once nulled in onDestroyView or
     * onDetach, the buttons only dismiss.
     */
    private var onOpenClick: (() -> Unit)? = null
    private var onCancelClick: (() -> Unit)? = null

    companion object {
        const val TAG = "OpenBluetoothSetDialog"

        @JvmStatic
        fun newInstance(
            onOpenClick: (() -> Unit)? = null,
            onCancelClick: (() -> Unit)? = null
        ): OpenBluetoothSetDialog {
            // The lambdas are assigned on the fresh instance after construction, so a fragment
            // rebuilt from its class alone carries none.
            return OpenBluetoothSetDialog().apply {
                this.onOpenClick = onOpenClick
                this.onCancelClick = onCancelClick
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme while STYLE_NO_TITLE removes the title area.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fragment that is not added inflates nothing, and onViewCreated is then not reached.
        if (!isAdded) return null
        return inflater.inflate(AppResources.layout.dialog_open_bluetooth_set, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        if (!isAdded || activity == null) return
        
        val id_dialog_guide_close = view.findViewById<ImageView>(AppResources.id.iv_bluetooth_close)
        // The safe call tolerates a layout without the close icon; close maps to onCancelClick.
        id_dialog_guide_close?.setOnClickListener { 
            safeDismiss()
            onCancelClick?.invoke()
        }

        view.findViewById<TextView>(AppResources.id.tv_go_open).apply {
            setOnClickListener {
                safeDismiss()
                onOpenClick?.invoke()
            }
        }


        // Each text is looked up by key, with the Chinese string passed as the default.
        view.findViewById<TextView>(AppResources.id.tv_bluetooth_title).text =
            Bailingual.localizedString("open_bluetooth_tips_title", "开启蓝牙以发现新设备")
        view.findViewById<TextView>(AppResources.id.tv_bluetooth_content).text =
            Bailingual.localizedString("open_bluetooth_tips_content", "下滑手机右上角，在控制中心内点亮蓝牙图标")

        view.findViewById<TextView>(AppResources.id.tv_go_open).text =
            Bailingual.localizedString("go_to_open", "去开启")
    }

    override fun onStart() {
        super.onStart()
        // 防止Fragment detach后还尝试操作dialog
        if (!isAdded || dialog == null) return

        // Window setup is wrapped so that any exception here is printed instead of failing
        // onStart.
        dialog?.apply {
            try {
                window?.apply {
                    // Full width with wrapped height, together with bottom gravity, makes a bottom
                    // sheet; the transparent background lets the layout draw its own shape.
                    setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setGravity(Gravity.BOTTOM)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setWindowAnimations(AppResources.style.BottomDialogAnimation)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清除回调引用
        onOpenClick = null
        // onDestroyView runs before onDetach, so the references are usually gone by then; the
        // repeat in onDetach covers a detach without a view.
        onCancelClick = null
    }

    override fun onDetach() {
        super.onDetach()
        // 清除回调引用
        onOpenClick = null
        onCancelClick = null
    }

    /**
     * 安全关闭弹窗
     */
    private fun safeDismiss() {
        try {
            // Skipping when already removing keeps a quick second tap, on either button, from
            // dismissing twice.
            if (isAdded && !isRemoving) {
                dismissAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
