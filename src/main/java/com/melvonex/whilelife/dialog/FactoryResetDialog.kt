/*
 * Shows a centred confirmation dialog for a factory reset, with a row that toggles whether the SD
 * card should also be cleared. The Builder fills a DialogConfig, and newInstance stores it in the
 * fragment arguments. onCreate reads it back, onViewCreated applies it to the inflated views and
 * wires the clicks, and onStart sizes the window. The listener lives only in memory and must be
 * set before show. Confirm and cancel clicks dismiss the dialog first, then report to the
 * listener; confirm also passes the toggle state.
 */
package com.melvonex.whilelife.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual

class FactoryResetDialog : DialogFragment() {
    /**
     * Starts with the localized defaults and is replaced in onCreate when the arguments carry a
     * config.
     */
    private var config = DialogConfig()
    /**
     * Tracks the SD-card toggle. It starts false, flips on each tap of the checkbox row and is
     * passed to onConfirm.
     */
    private var hasChecked = false
    /**
     * When null, the buttons still dismiss the dialog but report nothing.
     */
    private var listener: OnConfirmListener? = null

    companion object {
        const val TAG = "FactoryResetDialog"

        @JvmStatic
        fun newInstance(config: DialogConfig): FactoryResetDialog {
            // The config goes in the arguments, so a dialog the system recreates keeps it.
            return FactoryResetDialog().also { it.arguments = Bundle().apply { putSerializable(TAG, config) } }
        }
    }

    interface OnConfirmListener {
        fun onConfirm(clearSdCard: Boolean)
        fun onCancel()
    }

    /**
     * Each default is read through Bailingual with a built-in fallback text when the config is
     * created. It is Serializable so that it can be put into the arguments Bundle.
     */
    data class DialogConfig(
        var title: String = Bailingual.localizedString("settings_factory_reset", "恢复出厂设置"),
        var message: String = Bailingual.localizedString("factory_reset_1", "确认后将解除设备跟 app 的绑定关系，设备恢复出厂设置后将会清空数据，请谨慎确认！"),
        var checkBoxText: String = Bailingual.localizedString("factory_reset_clear_sd", "清空 SD 卡"),
        var confirmText: String = Bailingual.localizedString("ui_confirm", "确认恢复"),
        var cancelText: String = Bailingual.localizedString("cancel", "取消"),
        var confirmTextColor: Int = Color.WHITE,
        var confirmBgColor: Int = Color.parseColor("#F05E52"),
        var cancelTextColor: Int = Color.parseColor("#999999"),
        var showCancelButton: Boolean = true,
        var cancelable: Boolean = true
    ) : java.io.Serializable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is built, and onCreate runs before
        // onCreateDialog.
        setStyle(STYLE_NO_TITLE, AppResources.style.b)
        (arguments?.getSerializable(TAG) as? DialogConfig)?.let { config = it }
        // A recreated dialog has lost its listener, so it closes rather than offer a confirm that
        // does nothing.
        if (savedInstanceState != null && listener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // A transparent window background lets the inflated layout draw its own shape without
            // a frame around it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // requestFeature must run before the window gets content, which onCreateDialog allows
            // because the view is attached later.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppResources.layout.i0, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = attributes
            // Sizing is done in onStart because the window exists by then. For example, a screen
            // 1080 px wide gives a dialog 864 px wide.
            params.width = (resources.displayMetrics.widthPixels * 0.8).toInt() // 宽度 80%
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置点击外部是否可取消
        dialog?.setCancelable(config.cancelable)
        dialog?.setCanceledOnTouchOutside(config.cancelable)

        // 绑定视图
        val tvTitle = view.findViewById<TextView>(AppResources.id.cb)
        val tvMsg = view.findViewById<TextView>(AppResources.id.Oa)
        val layoutCheckBox = view.findViewById<RelativeLayout>(AppResources.id.r9)
        val ivCheckBox = view.findViewById<ImageView>(AppResources.id.O4)
        val tvCheckBoxText = view.findViewById<TextView>(AppResources.id.sa)
        val btnConfirm = view.findViewById<AppCompatButton>(AppResources.id.a0)
        val tvCancel = view.findViewById<TextView>(AppResources.id.Y)

        // 设置标题、消息、复选框、确认按钮
        tvTitle.text = config.title
        tvMsg.text = config.message
        tvCheckBoxText.text = config.checkBoxText
        btnConfirm.text = config.confirmText
        btnConfirm.setTextColor(config.confirmTextColor)
        // The tint goes onto the button's existing background drawable, so the layout's shape is
        // kept and only recoloured.
        btnConfirm.background.setTint(config.confirmBgColor)

        // 取消按钮
        if (config.showCancelButton) {
            tvCancel.visibility = View.VISIBLE
            tvCancel.text = config.cancelText
            tvCancel.setTextColor(config.cancelTextColor)
            // The dialog is dismissed before the callback runs, so a listener that opens another
            // screen does not leave this dialog on top.
            tvCancel.setOnClickListener {
                dismiss()
                listener?.onCancel()
            }
        } else {
            tvCancel.visibility = View.GONE
        }

        // 复选框逻辑
        layoutCheckBox.setOnClickListener {
            // Each tap flips the state. From the initial false, one tap sets E0 and a second tap
            // goes back to D0.
            hasChecked = !hasChecked
            if (hasChecked) {
                ivCheckBox.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        AppResources.drawable.E0
                    )
                )
            } else {
                ivCheckBox.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        AppResources.drawable.D0
                    )
                )
            }
        }

        // 确认按钮点击
        btnConfirm.setOnClickListener {
            dismiss()
            // hasChecked is read at click time, so the listener gets the toggle's final state.
            listener?.onConfirm(hasChecked)
        }
    }

    /**
     * Returns the dialog so the call can be chained. It has to be called before show, because the
     * listener is not kept in the arguments.
     */
    fun setOnConfirmListener(listener: OnConfirmListener): FactoryResetDialog {
        this.listener = listener
        return this
    }

    /**
     * Builder 类
     */
    class Builder(private val context: Context) {
        /**
         * Each Builder keeps one config object, and every setter changes it in place.
         */
        private val config = DialogConfig()

        /**
         * apply returns the Builder, so setters can be chained in any order. When a field is set
         * twice, the last value wins.
         */
        fun setTitle(title: String) = apply { config.title = title }
        fun setMessage(message: String) = apply { config.message = message }
        fun setCheckBoxText(text: String) = apply { config.checkBoxText = text }
        fun setConfirmText(text: String) = apply { config.confirmText = text }
        fun setConfirmTextColor(color: Int) = apply { config.confirmTextColor = color }
        fun setConfirmBgColor(color: Int) = apply { config.confirmBgColor = color }
        fun setCancelText(text: String) = apply { config.cancelText = text }
        fun setCancelTextColor(color: Int) = apply { config.cancelTextColor = color }
        fun showCancelButton(show: Boolean) = apply { config.showCancelButton = show }
        fun setCancelable(cancelable: Boolean) = apply { config.cancelable = cancelable }

        /**
         * build does not show the dialog or attach a listener; the caller must do both.
         */
        fun build(): FactoryResetDialog = newInstance(config)

        fun show(listener: OnConfirmListener? = null) {
            val dialog = build()
            listener?.let {
                dialog.setOnConfirmListener(it)
            }
            // With a context that is not a FragmentActivity, nothing is shown and no error is
            // raised.
            if (context is FragmentActivity) {
                dialog.show(context.supportFragmentManager, TAG)
            }
        }
    }
}
