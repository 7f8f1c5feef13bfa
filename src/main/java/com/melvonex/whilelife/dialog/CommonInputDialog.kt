/*
 * Shows a configurable single-line text input dialog as a DialogFragment and reports the entered
 * text or a cancel through a listener. The Builder fills one DialogConfig, and newInstance stores
 * it in the fragment arguments, which onCreate reads back into the config field. onStart sizes the
 * window, and onViewCreated binds the config to the title, input, counter and buttons. The
 * listener lives only in a plain field, so it must be set before the dialog is shown, as
 * Builder.show does. Confirm and cancel both dismiss the dialog first and only then notify the
 * listener.
 */
package com.melvonex.whilelife.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual

class CommonInputDialog : DialogFragment() {

    companion object {
        const val TAG = "CommonInputDialog"

        @JvmStatic
        fun newInstance(config: DialogConfig): CommonInputDialog {
            return CommonInputDialog().apply {
                // The config goes in the arguments, so a dialog the system recreates keeps it. Its
                // listener is null then, and onCreate closes it.
                arguments = Bundle().apply { putSerializable(TAG, config) }
            }
        }
    }

    // 配置类：包含标题、输入框及确认/取消按钮的配置
    data class DialogConfig(
        var hint: String = Bailingual.localizedString("please_enter", "请输入"),
        var inputText: String = "", // 装填input的文字
        var title: String = Bailingual.localizedString("input_title", "请输入"), // 标题文案，默认"请输入"
        var maxInputLength: Int = 10,
        var confirmText: String = Bailingual.localizedString("confirm", "确定"), // 确认按钮文字
        var cancelText: String = Bailingual.localizedString("cancel", "取消"), // 取消按钮文字
        var confirmTextColor: Int = Color.WHITE, // 确认按钮文字颜色
        var confirmBgColor: Int = Color.parseColor("#1D7AFC"), // 确认按钮背景色
        var cancelTextColor: Int = Color.parseColor("#999999"), // 取消按钮文字颜色（默认灰色）
        var showCancelButton: Boolean = true, // 是否显示取消按钮（默认显示）
        var cancelable: Boolean = true,
        var inputType: Int = InputType.TYPE_CLASS_TEXT
    ) : java.io.Serializable

    // 监听接口：确认与取消回调
    interface OnInputConfirmListener {
        fun onConfirm(inputText: String)
        fun onCancel() // 取消回调
    }


    class Builder(private val context: Context) {
        /**
         * Every setter changes this single config object and returns the Builder for chaining, and
         * build hands the same object to newInstance.
         */
        private val config = DialogConfig()


        fun setHint(hint: String) = apply { config.hint = hint }
        fun setInputText(text: String) = apply { config.inputText = text }
        fun setTitle(title: String) = apply { config.title = title }
        fun setMaxInputLength(length: Int) = apply { config.maxInputLength = length }
        fun setConfirmText(text: String) = apply { config.confirmText = text }
        fun setCancelText(text: String) = apply { config.cancelText = text }
        fun setConfirmTextColor(color: Int) = apply { config.confirmTextColor = color }
        fun setConfirmBgColor(color: Int) = apply { config.confirmBgColor = color }
        fun setCancelTextColor(color: Int) = apply { config.cancelTextColor = color }
        fun showCancelButton(show: Boolean) = apply { config.showCancelButton = show }
        fun setCancelable(cancelable: Boolean) = apply { config.cancelable = cancelable }
        fun setInputType(inputType: Int) = apply { config.inputType = inputType }

        fun build(): CommonInputDialog = newInstance(config)

        // 仅当 context 为 FragmentActivity 时才显示
        fun show(listener: OnInputConfirmListener? = null) {
            val dialog = build()
            listener?.let { dialog.setOnInputConfirmListener(it) }
            if (context is FragmentActivity) {
                dialog.show(context.supportFragmentManager, TAG)
            }
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before onCreateDialog builds the Dialog, or the style would not
        // apply.
        setStyle(STYLE_NO_TITLE, AppResources.style.CommonInputDialogStyle)
        (arguments?.getSerializable(TAG) as? DialogConfig)?.let { config = it }
        // A recreated dialog has lost its listener, so it closes rather than take input that
        // reaches no one.
        if (savedInstanceState != null && listener == null) dismiss()
    }


    /**
     * Kept in step by the TextWatcher and used only to render the "n/max" counter.
     */
    private var currentInputLength: Int = 0 // 当前输入长度

    /**
     * Used only when no DialogConfig is found in the arguments, for example if the fragment was
     * created without newInstance.
     */
    private var config = DialogConfig()
    /**
     * Not saved in instance state, which is why onCreate checks it after recreation.
     */
    private var listener: OnInputConfirmListener? = null

    // 设置监听者
    fun setOnInputConfirmListener(listener: OnInputConfirmListener): CommonInputDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to come before any content is attached to the window, which is why it
        // sits here and not in onCreateView.
        dialog.window?.apply {
            // 去除系统默认背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 去除标题栏
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?,
    ): android.view.View? {
        // 加载自定义布局
        return inflater.inflate(AppResources.layout.dialog_common_input, container, false)
    }

    override fun onStart() {
        super.onStart()
        // 宽度为屏幕的 80%，高度自适应，居中显示
        dialog?.window?.apply {
            val displayMetrics = resources.displayMetrics

            // 获取现有的布局参数
            val layoutParams = attributes

            // 修改宽度和高度
            layoutParams.width = (displayMetrics.widthPixels * 0.8).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER

            // 将修改后的布局参数设置回窗口
            attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化控件
        dialog?.setCancelable(config.cancelable) // 设置是否可取消（物理键返回）
        // Both the back key and an outside tap follow the one config.cancelable flag.
        dialog?.setCanceledOnTouchOutside(config.cancelable) // 设置点击外部区域是否取消对话框 true 可以取消，false 不可以取消
        val tvTitle = view.findViewById<TextView>(AppResources.id.tv_title) // 标题控件
        val etInput = view.findViewById<AppCompatEditText>(AppResources.id.et_input)
        val tvCharCount = view.findViewById<TextView>(AppResources.id.tv_char_count)
        val tvConfirm = view.findViewById<AppCompatButton>(AppResources.id.tv_confirm)
        val tvCancel = view.findViewById<TextView>(AppResources.id.tv_cancel) // 取消按钮控件

        // 1. 配置标题
        tvTitle.text = config.hint // 默认使用 hint
        // The default title is non-empty, so the hint shows as the title only when a caller sets
        // the title to "".
        if (config.title.isNotEmpty()) {
            tvTitle.text = config.title // 优先使用单独配置的标题
        }

        // 2. 配置输入框
        etInput.inputType = config.inputType
        etInput.hint = config.hint // 输入框占位文案仍使用 hint
        // 如果有传递进来的input的
        if (config.inputText.isNotEmpty()) {
            // Prefilled text is cut to the limit: with maxInputLength 10, a 14-character inputText
            // shows its first 10 characters. This runs before the watcher is added, so no counter
            // update happens here.
            if (config.inputText.length > config.maxInputLength) {
                config.inputText.substring(0, config.maxInputLength).let {
                    etInput.setText(it)
                }
            } else {
                etInput.setText(config.inputText)
            }
        }


        // 3. 配置字符计数
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Truncation calls setText, which re-enters this method with exactly maxInputLength
            // characters. That call does not exceed the limit, so the nesting stops after one
            // level. Pasting 15 characters with a limit of 10 briefly sets "15/10", then ends at
            // "10/10" with the cursor at the end.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                currentInputLength = s?.length ?: 0
                tvCharCount.text = "$currentInputLength/${config.maxInputLength}"

                // 动态限制：输入超过 maxInputLength 时截断并设置光标位置
                if (currentInputLength > config.maxInputLength) {
                    etInput.setText(s?.subSequence(0, config.maxInputLength)?.toString())
                    etInput.setSelection(config.maxInputLength)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // 初始化字符计数
        currentInputLength = etInput.text?.length ?: 0
        tvCharCount.text = "$currentInputLength/${config.maxInputLength}"


        // 4. 配置确认按钮
        tvConfirm.apply {
            text = config.confirmText
            setTextColor(config.confirmTextColor) // 动态设置文字颜色
            // The tint goes onto the button's existing background drawable from the layout, so
            // that drawable's shape is kept and only its color changes.
            background.setTint(config.confirmBgColor)
        }

        // 5. 配置取消按钮
        tvCancel.apply {
            if (config.showCancelButton) {
                visibility = View.VISIBLE
                text = config.cancelText
                setTextColor(config.cancelTextColor)
                setOnClickListener {
                    // Dismissal happens before onCancel, so the callback runs while the dialog is
                    // already closing.
                    dismiss()
                    listener?.onCancel()
                }
            } else {
                visibility = View.GONE
            }
        }

        // 6. 确认按钮点击事件
        tvConfirm.setOnClickListener {
            // The length check uses the trimmed text: "  abc " is checked and delivered as "abc",
            // so spaces at either end never count toward the limit.
            val text = etInput.text?.toString()?.trim() ?: ""
            when {
                text.length > config.maxInputLength -> {
                    // The localized pattern must contain a %d, which receives maxInputLength.
                    etInput.error = Bailingual.localizedString(
                        "enter_error",
                        "最多输入%d个字符"
                    ).format(config.maxInputLength)
                }

                else -> {
                    // With no listener set, the dialog still closes and the entered text is
                    // discarded.
                    dismiss()
                    listener?.onConfirm(text)
                }
            }
        }
    }

}
