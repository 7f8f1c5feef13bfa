/*
 * Shows a confirm/cancel popup as a DialogFragment whose texts, colors and buttons come from a
 * DialogConfig. Callers fill a DialogConfig through Builder, and build() uses newInstance to copy
 * every field into an arguments Bundle. show() then adds the fragment through showSafely. On
 * creation the config is read back from saved state if there is any, otherwise from the arguments;
 * onViewCreated applies it to the inflated layout, and onSaveInstanceState writes it out again
 * under the same keys. A button click first dismisses once through safeDismiss, then calls the
 * listener, whose exceptions are logged and dropped.
 */
package com.melvonex.whilelife.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual

/**
 * 通用确认提示弹窗。
 *
 * 支持标题、内容、确认按钮、取消按钮等多种显示方式，通过 [Builder] 链式构建。
 *
 * ### 基本用法
 * ```kotlin
 * CommonConfirmDialog.Builder(context)
 *     .setTitle("温馨提示")
 *     .setMessage("确定删除该记录吗？")
 *     .show(object : CommonConfirmDialog.OnConfirmListener {
 *         override fun onConfirm() { /* ... */ }
 *         override fun onCancel() { /* ... */ }
 *     })
 * ```
 *
 * ### 自定义样式
 * ```kotlin
 * CommonConfirmDialog.Builder(context)
 *     .setMessage("确定继续？")
 *     .setConfirmText("好的")
 *     .setConfirmTextColor(Color.WHITE)
 *     .setConfirmBgColor(Color.RED)
 *     .show(listener)
 * ```
 */
class CommonConfirmDialog : DialogFragment() {

    /** 弹窗参数配置 */
    data class DialogConfig(
        /** 弹窗标题，为空时不显示标题区域 */
        var title: String = "",
        /** 弹窗内容文本 */
        var message: String = "",
        /** 确认按钮文本 */
        var confirmText: String = Bailingual.localizedString("confirm", "确定"),
        /** 取消按钮文本 */
        var cancelText: String = Bailingual.localizedString("cancel", "取消"),
        /** 内容文本颜色 */
        var messageColor: Int = Color.parseColor("#999999"),
        /** 确认按钮文字颜色 */
        var confirmTextColor: Int = Color.WHITE,
        /** 确认按钮背景色 */
        var confirmBgColor: Int = Color.parseColor("#F05E52"),
        /** 取消按钮文字颜色 */
        var cancelTextColor: Int = Color.parseColor("#999999"),
        /** 是否显示取消按钮 */
        var showCancelButton: Boolean = true,
        /** 是否可以点击外部区域关闭弹窗 */
        var cancelable: Boolean = true
    )

    /**
     * Replaced wholesale by newInstance and again by restoreConfigFromArguments in onCreate;
     * onViewCreated reads it, so it must hold the final values before the view is built.
     */
    private var config: DialogConfig = DialogConfig()
    /**
     * Held only in memory and never written to a Bundle, so an instance rebuilt by the system
     * starts with null here and its clicks reach no listener until setOnConfirmListener is called
     * again.
     */
    private var listener: OnConfirmListener? = null
    /**
     * Set once a dismiss call returns without throwing; safeDismiss checks it so a second click,
     * or clicks on both buttons, do not dismiss twice.
     */
    private var isDismissed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.dialogFullScreen)
        // 通过重建保留配置
        if (savedInstanceState != null) {
            // Saved state takes precedence over arguments; onSaveInstanceState writes it with the
            // same keys, so the same reader parses it.
            restoreConfig(savedInstanceState)
        } else {
            // First creation: the arguments come from newInstance; with no arguments the config
            // keeps whatever it already holds.
            restoreConfigFromArguments(arguments)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 设置背景透明
        dialog.window?.apply {
            // A transparent window background means only the inflated layout draws a background,
            // not the default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Requested here, before any content is set on the window, since requestFeature is
            // only accepted before that point.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewLayoutId = R.layout.dialogCommonConfirm
        // attachToRoot is false because the DialogFragment itself places the returned view into
        // its dialog.
        return inflater.inflate(viewLayoutId, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same keys newInstance uses for arguments, so restoreConfigFromArguments can read either
        // Bundle.
        outState.putString(ARG_CONFIG_TITLE, config.title)
        outState.putString(ARG_CONFIG_MESSAGE, config.message)
        outState.putString(ARG_CONFIG_CONFIRM_TEXT, config.confirmText)
        outState.putString(ARG_CONFIG_CANCEL_TEXT, config.cancelText)
        outState.putInt(ARG_CONFIG_MESSAGE_COLOR, config.messageColor)
        outState.putInt(ARG_CONFIG_CONFIRM_TEXT_COLOR, config.confirmTextColor)
        outState.putInt(ARG_CONFIG_CONFIRM_BG_COLOR, config.confirmBgColor)
        outState.putInt(ARG_CONFIG_CANCEL_TEXT_COLOR, config.cancelTextColor)
        outState.putBoolean(ARG_CONFIG_SHOW_CANCEL, config.showCancelButton)
        outState.putBoolean(ARG_CONFIG_CANCELABLE, config.cancelable)
    }

    override fun onStart() {
        super.onStart()
        // 设置弹窗宽度为屏幕宽度的 80%
        dialog?.window?.let { window ->
            val params = window.attributes
            // Applied in onStart, when the dialog's window exists, and again on every later start.
            val screenWidth = resources.displayMetrics.widthPixels
            // 80 percent of the screen width in pixels, truncated: a 1080 px screen gives 864, a
            // 1082 px screen gives 865.6, stored as 865.
            params.width = (screenWidth * 0.80).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            window.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One flag drives both the back key and outside taps.
        dialog?.setCancelable(config.cancelable)
        dialog?.setCanceledOnTouchOutside(config.cancelable)

        val tvTitle = view.findViewById<TextView>(R.id.dialogTitle)
        val tvMessage = view.findViewById<TextView>(R.id.dialogMessage)
        val btnConfirm = view.findViewById<AppCompatButton>(R.id.dialogConfirmButton)
        val btnCancel = view.findViewById<TextView>(R.id.dialogCancelButton)

        // 标题：为空时隐藏
        if (config.title.isNotEmpty()) {
            // An empty title makes the title view GONE, so it takes no space above the message.
            tvTitle.text = config.title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }

        // 内容
        tvMessage.text = config.message
        tvMessage.setTextColor(config.messageColor)

        // 确认按钮
        btnConfirm.text = config.confirmText
        btnConfirm.setTextColor(config.confirmTextColor)
        // Tints the button's existing background drawable rather than replacing it, so only its
        // color changes.
        btnConfirm.background.setTint(config.confirmBgColor)

        // 取消按钮（可选显示）
        if (config.showCancelButton) {
            btnCancel.visibility = View.VISIBLE
            btnCancel.text = config.cancelText
            btnCancel.setTextColor(config.cancelTextColor)
            // The dismiss is requested before the listener runs, so the callback sees the dialog
            // already closing.
            btnCancel.setOnClickListener {
                safeDismiss()
                safeNotifyCancel()
            }
        } else {
            // With the cancel button hidden, the only way to close without confirming is the back
            // key or an outside tap, when cancelable is true; nothing in this class calls onCancel
            // for those.
            btnCancel.visibility = View.GONE
        }

        // Wired whatever showCancelButton says, with the same dismiss-then-notify order as the
        // cancel button.
        btnConfirm.setOnClickListener {
            safeDismiss()
            safeNotifyConfirm()
        }
    }

    /**
     * 设置确认回调监听器。
     *
     * @param listener 确认回调
     * @return 弹窗实例本身（支持链式调用）
     */
    fun setOnConfirmListener(listener: OnConfirmListener): CommonConfirmDialog {
        // Stores the listener on this instance only; Builder.show calls this before the fragment
        // is added.
        this.listener = listener
        return this
    }

    /**
     * 安全地显示弹窗。
     *
     * 自动处理：
     * 1. Activity 是否正在结束或已销毁
     * 2. 弹窗是否已显示（防重复显示）
     *
     * @param activity 宿主 Activity
     * @param tag 弹窗标签，默认使用类名
     * @return 是否显示成功
     */
    fun showSafely(activity: FragmentActivity, tag: String = TAG): Boolean {
        return try {
            // Checked first, so a finishing or destroyed host gets no transaction and the call
            // returns false.
            if (activity.isFinishing || activity.isDestroyed) {
                Log.w(TAG, "Activity is finishing or destroyed, skip showing dialog")
                return false
            }
            val fm = activity.supportFragmentManager
            // 检查是否已经显示
            val existingDialog = fm.findFragmentByTag(tag)
            // A fragment that is found by the tag but not added does not block showing; an added
            // one makes this return false, so no second copy is added under the tag.
            if (existingDialog != null && existingDialog.isAdded) {
                Log.w(TAG, "Dialog already showing with tag: $tag")
                return false
            }
            // While the host is RESUMED the dialog is added under the tag. In any earlier state
            // it is added the same way, allowing state loss.
            if (activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                // Both branches commit the same way, allowing state loss; the lifecycle state only
                // changes what is logged. The commit is asynchronous, so true means the add was
                // scheduled, not that the dialog is already visible.
                fm.beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss()
            } else {
                // Activity 未处于 RESUMED 状态，同样允许状态丢失
                Log.w(TAG, "Activity is not resumed (state: ${activity.lifecycle.currentState}), using allowStateLoss mode")
                fm.beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss()
            }
            true
        } catch (e: Exception) {
            // Any exception from the checks or the transaction is logged and turned into false.
            Log.e(TAG, "showSafely error: ${e.message}", e)
            false
        }
    }

    /**
     * 在 Fragment 中安全地显示弹窗。
     *
     * @param fragment 宿主 Fragment
     * @param tag 弹窗标签，默认使用类名
     * @return 是否显示成功
     */
    fun showSafely(fragment: Fragment, tag: String = TAG): Boolean {
        return try {
            // A fragment with no activity returns false, the same as a finishing host.
            val hostActivity = fragment.activity
            if (hostActivity == null || hostActivity.isFinishing || hostActivity.isDestroyed) {
                Log.w(TAG, "Fragment's activity is null, finishing or destroyed, skip showing dialog")
                return false
            }
            // The child fragment manager makes the host fragment own the dialog and limits the tag
            // lookup to that fragment's children.
            val fm = fragment.childFragmentManager
            // 检查是否已经显示
            val existingDialog = fm.findFragmentByTag(tag)
            if (existingDialog != null && existingDialog.isAdded) {
                Log.w(TAG, "Dialog already showing with tag: $tag")
                return false
            }
            // As in the activity variant, both branches commit allowing state loss.
            if (fragment.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                fm.beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss()
            } else {
                Log.w(TAG, "Fragment is not resumed (state: ${fragment.lifecycle.currentState}), using allowStateLoss mode")
                fm.beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss()
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "showSafely in fragment error: ${e.message}", e)
            false
        }
    }

    /**
     * 从 savedInstanceState 恢复配置
     */
    private fun restoreConfig(savedInstanceState: Bundle) {
        // Saved state uses the argument keys, so one reader serves both sources.
        restoreConfigFromArguments(savedInstanceState)
    }

    /**
     * 从 arguments 恢复配置
     */
    private fun restoreConfigFromArguments(bundle: Bundle?) {
        // A null bundle leaves config untouched. Missing keys fall back to the same defaults as
        // DialogConfig, so a Bundle holding every key from newInstance rebuilds the config field
        // for field.
        bundle?.let {
            // Bundle.getString with a default also returns the default when the stored value is
            // null.
            val title = it.getString(ARG_CONFIG_TITLE, "")
            val message = it.getString(ARG_CONFIG_MESSAGE, "")
            val confirmText = it.getString(ARG_CONFIG_CONFIRM_TEXT, Bailingual.localizedString("confirm", "确定"))
            val cancelText = it.getString(ARG_CONFIG_CANCEL_TEXT, Bailingual.localizedString("cancel", "取消"))
            val messageColor =
                it.getInt(ARG_CONFIG_MESSAGE_COLOR, Color.parseColor("#999999"))
            val confirmTextColor =
                it.getInt(ARG_CONFIG_CONFIRM_TEXT_COLOR, Color.WHITE)
            val confirmBgColor =
                it.getInt(ARG_CONFIG_CONFIRM_BG_COLOR, Color.parseColor("#F05E52"))
            val cancelTextColor =
                it.getInt(ARG_CONFIG_CANCEL_TEXT_COLOR, Color.parseColor("#999999"))
            val showCancelButton = it.getBoolean(ARG_CONFIG_SHOW_CANCEL, true)
            val cancelable = it.getBoolean(ARG_CONFIG_CANCELABLE, true)

            // A new DialogConfig object replaces the current one, including the object newInstance
            // attached directly.
            config = DialogConfig(
                title = title,
                message = message,
                confirmText = confirmText,
                cancelText = cancelText,
                messageColor = messageColor,
                confirmTextColor = confirmTextColor,
                confirmBgColor = confirmBgColor,
                cancelTextColor = cancelTextColor,
                showCancelButton = showCancelButton,
                cancelable = cancelable
            )
        }
    }

    /**
     * 安全地 dismiss 弹窗，仅执行一次
     */
    private fun safeDismiss() {
        // Returns at once after a dismiss has succeeded, making repeated clicks harmless.
        if (isDismissed) return
        try {
            // dismiss() is used only while the fragment is added and its activity is neither
            // finishing nor destroyed; a null activity compares unequal to false and takes the
            // state-loss branch.
            if (isAdded && activity?.isFinishing == false && activity?.isDestroyed == false) {
                dismiss()
            } else {
                dismissAllowingStateLoss()
            }
            // Reached only when the chosen dismiss call did not throw; the fallback path below
            // leaves the flag false.
            isDismissed = true
        } catch (e: Exception) {
            Log.e(TAG, "safeDismiss error: ${e.message}", e)
            // 兜底：尝试 dismissAllowingStateLoss
            try {
                dismissAllowingStateLoss()
            } catch (e2: Exception) {
                Log.e(TAG, "dismissAllowingStateLoss also failed: ${e2.message}", e2)
            }
        }
    }

    /**
     * 安全通知取消回调
     */
    private fun safeNotifyCancel() {
        try {
            // A null listener makes this do nothing; an exception from the callback is logged and
            // not rethrown, so the click handler finishes normally.
            listener?.onCancel()
        } catch (e: Exception) {
            Log.e(TAG, "safeNotifyCancel error: ${e.message}", e)
        }
    }

    /**
     * 安全通知确认回调
     */
    private fun safeNotifyConfirm() {
        try {
            // Same handling as safeNotifyCancel, for the confirm callback.
            listener?.onConfirm()
        } catch (e: Exception) {
            Log.e(TAG, "safeNotifyConfirm error: ${e.message}", e)
        }
    }

    // ==================== 回调接口 ====================

    /**
     * 确认回调接口
     */
    interface OnConfirmListener {
        /**
         * Called after a confirm click, once the dismiss has been requested.
         */
        fun onConfirm()
        /**
         * Called only from the cancel button's click.
         */
        fun onCancel()
    }

    // ==================== Builder 模式 ====================

    /**
     * [CommonConfirmDialog] 的构建器。
     * 支持链式调用设置各项参数，最终调用 [build] 或 [show] 创建弹窗。
     */
    class Builder(private val context: Context) {
        /**
         * One mutable config per Builder; setters write into it and build() hands this same object
         * to newInstance. The fragment's onCreate later replaces it with a new object read from
         * the arguments Bundle, so setter calls made after build() do not reach a dialog already
         * built.
         */
        private val config = DialogConfig()

        /**
         * 构建 [CommonConfirmDialog] 实例。
         * 通常应直接使用 [show] 替代，除非需要手动管理 Dialog 生命周期。
         *
         * @return 配置好的 [CommonConfirmDialog] 实例
         */
        fun build(): CommonConfirmDialog {
            // Each call creates a new fragment holding the values set so far.
            return newInstance(config)
        }

        /**
         * 设置取消按钮文本。
         *
         * @param text 取消按钮文字，默认 "取消"
         * @return Builder 自身，支持链式调用
         */
        fun setCancelText(text: String): Builder {
            config.cancelText = text
            return this
        }

        /**
         * 设置取消按钮文字颜色。
         *
         * @param color 文字颜色值
         * @return Builder 自身，支持链式调用
         */
        fun setCancelTextColor(color: Int): Builder {
            config.cancelTextColor = color
            return this
        }

        /**
         * 设置弹窗是否可以取消（点击外部区域关闭）。
         *
         * @param cancelable 是否可取消
         * @return Builder 自身，支持链式调用
         */
        fun setCancelable(cancelable: Boolean): Builder {
            config.cancelable = cancelable
            return this
        }

        /**
         * 设置确认按钮背景色。
         *
         * @param color 背景色值
         * @return Builder 自身，支持链式调用
         */
        fun setConfirmBgColor(color: Int): Builder {
            config.confirmBgColor = color
            return this
        }

        /**
         * 设置确认按钮文本。
         *
         * @param text 确认按钮文字，默认 "确定"
         * @return Builder 自身，支持链式调用
         */
        fun setConfirmText(text: String): Builder {
            config.confirmText = text
            return this
        }

        /**
         * 设置确认按钮文字颜色。
         *
         * @param color 文字颜色值
         * @return Builder 自身，支持链式调用
         */
        fun setConfirmTextColor(color: Int): Builder {
            config.confirmTextColor = color
            return this
        }

        /**
         * 设置弹窗内容文本。
         *
         * @param message 内容文本
         * @return Builder 自身，支持链式调用
         */
        fun setMessage(message: String): Builder {
            config.message = message
            return this
        }

        /**
         * 设置弹窗内容文字颜色。
         *
         * @param color 文字颜色值
         * @return Builder 自身，支持链式调用
         */
        fun setMessageColor(color: Int): Builder {
            config.messageColor = color
            return this
        }

        /**
         * 设置弹窗标题文本。为空时不显示标题区域。
         *
         * @param title 标题文本
         * @return Builder 自身，支持链式调用
         */
        fun setTitle(title: String): Builder {
            config.title = title
            return this
        }

        /**
         * 构建并显示弹窗。
         *
         * @param listener 确认/取消回调，传 null 表示不关心回调
         * @return 创建的 [CommonConfirmDialog] 实例，用于后续操作（如 dismiss），
         *         显示失败时返回 null
         */
        fun show(listener: OnConfirmListener? = null): CommonConfirmDialog? {
            // A new dialog for each call; the listener is attached only when non-null, since
            // setOnConfirmListener takes a non-null value.
            val dialog = build()
            listener?.let { dialog.setOnConfirmListener(it) }
            // 使用 showSafely 统一显示流程，处理 Activity 状态检查和异常恢复
            return if (context is FragmentActivity) {
                // Checked here as well as inside showSafely, so a closing activity yields null
                // before any dialog work.
                if (context.isFinishing || context.isDestroyed) {
                    Log.w(TAG, "Activity is finishing or destroyed, skip showing dialog")
                    null
                } else {
                    // Uses the fixed TAG, so while one such dialog is added to this activity,
                    // another show() returns null.
                    val success = dialog.showSafely(context, TAG)
                    if (success) dialog else null
                }
            } else {
                // Reached for any context that is not itself a FragmentActivity, including a
                // wrapper around one; nothing is added.
                Log.w(TAG, "Context is not a FragmentActivity, cannot show dialog")
                null
            }
        }

        /**
         * 设置是否显示取消按钮。
         *
         * @param show true 显示，false 隐藏
         * @return Builder 自身，支持链式调用
         */
        fun showCancelButton(show: Boolean): Builder {
            config.showCancelButton = show
            return this
        }
    }

    companion object {
        /**
         * Keys shared by newInstance, onSaveInstanceState and restoreConfigFromArguments; a key
         * changed in only one place stops that field from being restored.
         */
        private const val ARG_CONFIG_MESSAGE = "arg_config_message"
        private const val ARG_CONFIG_TITLE = "arg_config_title"
        private const val ARG_CONFIG_CONFIRM_TEXT = "arg_config_confirm_text"
        private const val ARG_CONFIG_CANCEL_TEXT = "arg_config_cancel_text"
        private const val ARG_CONFIG_MESSAGE_COLOR = "arg_config_message_color"
        private const val ARG_CONFIG_CONFIRM_TEXT_COLOR = "arg_config_confirm_text_color"
        private const val ARG_CONFIG_CONFIRM_BG_COLOR = "arg_config_confirm_bg_color"
        private const val ARG_CONFIG_CANCEL_TEXT_COLOR = "arg_config_cancel_text_color"
        private const val ARG_CONFIG_SHOW_CANCEL = "arg_config_show_cancel"
        private const val ARG_CONFIG_CANCELABLE = "arg_config_cancelable"
        /**
         * Default tag for fragment lookup and for log messages.
         */
        const val TAG = "CommonConfirmDialog"

        /**
         * 创建弹窗实例。
         *
         * @param config 弹窗参数配置
         * @return 创建的 [CommonConfirmDialog] 实例
         */
        @JvmStatic
        fun newInstance(config: DialogConfig): CommonConfirmDialog {
            val dialog = CommonConfirmDialog()
            val args = Bundle()
            args.putString(ARG_CONFIG_TITLE, config.title)
            args.putString(ARG_CONFIG_MESSAGE, config.message)
            args.putString(ARG_CONFIG_CONFIRM_TEXT, config.confirmText)
            args.putString(ARG_CONFIG_CANCEL_TEXT, config.cancelText)
            args.putInt(ARG_CONFIG_MESSAGE_COLOR, config.messageColor)
            args.putInt(ARG_CONFIG_CONFIRM_TEXT_COLOR, config.confirmTextColor)
            args.putInt(ARG_CONFIG_CONFIRM_BG_COLOR, config.confirmBgColor)
            args.putInt(ARG_CONFIG_CANCEL_TEXT_COLOR, config.cancelTextColor)
            args.putBoolean(ARG_CONFIG_SHOW_CANCEL, config.showCancelButton)
            args.putBoolean(ARG_CONFIG_CANCELABLE, config.cancelable)
            // Arguments are kept with the fragment across recreation, so a rebuilt instance can
            // read its config from them.
            dialog.arguments = args
            // Holds the caller's object until onCreate, which rebuilds config from the arguments
            // set above.
            dialog.config = config // 直接设置配置
            return dialog
        }
    }
}
