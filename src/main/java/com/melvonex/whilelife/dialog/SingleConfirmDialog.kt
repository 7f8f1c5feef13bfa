/*
 * Shows a one-button confirmation dialog as a DialogFragment, with a title, several text lines, a
 * tinted confirm button and a close icon. Callers use Builder, which fills a DialogConfig, or
 * newInstance directly. Six config fields go into the arguments, are read back in onCreate and are
 * written again in onSaveInstanceState, so a recreated fragment rebuilds the same config.
 * onViewCreated binds the config to the views and wires both buttons to dismiss first and then
 * notify the listener. showSafely adds the fragment through a transaction that tolerates state
 * loss, and refuses when the host is finishing or the tag is already taken.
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
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual

class SingleConfirmDialog : DialogFragment() {
    
    /**
     * These keys are shared by the arguments bundle and the saved-state bundle, so one reader can
     * restore from either.
     */
    companion object {
        private const val ARG_CONFIG_TITLE = "arg_config_title"
        private const val ARG_CONFIG_MESSAGE = "arg_config_message"
        private const val ARG_CONFIG_CONFIRM_TEXT = "arg_config_confirm_text"
        private const val ARG_CONFIG_CONFIRM_TEXT_COLOR = "arg_config_confirm_text_color"
        private const val ARG_CONFIG_CONFIRM_BG_COLOR = "arg_config_confirm_bg_color"
        private const val ARG_CONFIG_CANCELABLE = "arg_config_cancelable"
        
        @JvmStatic
        fun newInstance(config: DialogConfig): SingleConfirmDialog {
            val dialog = SingleConfirmDialog()
            val args = Bundle().apply {
                putString(ARG_CONFIG_TITLE, config.title)
                putString(ARG_CONFIG_MESSAGE, config.message)
                putString(ARG_CONFIG_CONFIRM_TEXT, config.confirmText)
                putInt(ARG_CONFIG_CONFIRM_TEXT_COLOR, config.confirmTextColor)
                putInt(ARG_CONFIG_CONFIRM_BG_COLOR, config.confirmBgColor)
                putBoolean(ARG_CONFIG_CANCELABLE, config.cancelable)
            }
            // Setting config here is not final, because onCreate rebuilds config from these
            // arguments. Only the six bundled fields survive, and content, connect and tips fall
            // back to DialogConfig defaults.
            dialog.arguments = args
            dialog.config = config
            return dialog
        }
        
        const val TAG = "SingleConfirmDialog"
    }
    
    /**
     * The listener lives only in memory and is not written to any bundle, so a fragment recreated
     * by the system has no listener until setOnConfirmListener is called again.
     */
    private var listener: OnConfirmListener? = null
    private var config: DialogConfig = DialogConfig()
    /**
     * This guard stops safeDismiss from dismissing twice, for example when close and confirm are
     * both tapped before the dialog goes away.
     */
    private var isDismissed = false
    
    /**
     * 从 savedInstanceState 中恢复配置信息
     */
    private fun restoreConfig(savedInstanceState: Bundle) {
        // The saved-state bundle uses the same keys as the arguments, so the arguments reader
        // handles both.
        restoreConfigFromArguments(savedInstanceState)
    }
    
    /**
     * 从 arguments 中恢复配置信息
     */
    private fun restoreConfigFromArguments(arguments: Bundle) {
        // The defaults apply only when a key is absent. newInstance always writes every key, so
        // they matter only for bundles built some other way.
        val title = arguments.getString(ARG_CONFIG_TITLE, Bailingual.localizedString("prompt","提示"))
        val message = arguments.getString(ARG_CONFIG_MESSAGE, "")
        val confirmText = arguments.getString(ARG_CONFIG_CONFIRM_TEXT, Bailingual.localizedString("confirm", "确定"))
        val confirmTextColor = arguments.getInt(ARG_CONFIG_CONFIRM_TEXT_COLOR, Color.WHITE) // 默认白色
        val confirmBgColor = arguments.getInt(ARG_CONFIG_CONFIRM_BG_COLOR, Color.parseColor("#1D7AFC")) // 默认蓝色
        val cancelable = arguments.getBoolean(ARG_CONFIG_CANCELABLE, true)
        config = DialogConfig(
            title = title,
            message = message,
            confirmText = confirmText,
            confirmTextColor = confirmTextColor,
            confirmBgColor = confirmBgColor,
            cancelable = cancelable
        )
    }
    
    interface OnConfirmListener {
        fun onConfirm()
        fun onDismiss()
    }
    
    /**
     * 安全地关闭弹框，确保在 View 销毁或生命周期结束时不会崩溃
     */
    private fun safeDismiss() {
        // When the host is attached and alive, a normal dismiss is used. In every other case
        // dismissAllowingStateLoss is used, because a plain dismiss after state is saved can
        // throw.
        if (isDismissed) return
        
        try {
            val activity = this.activity
            
            if (isAdded && activity != null && !activity.isFinishing && 
                !activity.isDestroyed) {
                dismiss()
            } else {
                dismissAllowingStateLoss()
            }
            // The flag is set only after a dismiss call returns without throwing, so a failed
            // attempt can be retried on the next click.
            isDismissed = true
        } catch (e: Exception) {
            // 捕获所有可能的异常，防止因弹框关闭导致闪退
            try {
                // This fallback also runs if the first dismiss threw, but isDismissed stays false
                // on this path.
                dismissAllowingStateLoss()
            } catch (ex: Exception) {
                // 最后的防护，确保不会因为弹框关闭而崩溃
            }
        }
    }
    
    /**
     * 安全地调用监听器，确保在监听器执行时不会崩溃
     */
    private fun safeNotifyConfirm() {
        try {
            // Listener exceptions are swallowed, so a failing callback cannot crash the click
            // handler. It also gives no sign that the callback failed.
            listener?.onConfirm()
        } catch (e: Exception) {
            // 捕获监听器执行时的异常，防止崩溃
        }
    }

    private fun safeNotifyDismiss(){
        try {
            listener?.onDismiss()
        } catch (e: Exception) {
            // 捕获监听器执行时的异常，防止崩溃
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment reads it when onCreateDialog builds
        // the Dialog.
        setStyle(STYLE_NO_TITLE, AppResources.style.ConfirmDialogStyle)
        
        // 优先从 savedInstanceState 恢复配置信息
        if (savedInstanceState != null) {
            // A non-null savedInstanceState means the system is recreating the fragment, and
            // onSaveInstanceState wrote these keys earlier.
            restoreConfig(savedInstanceState)
        } else {
            // 否则从 arguments 恢复配置信息
            arguments?.let { args ->
                restoreConfigFromArguments(args)
            }
        }
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must run before the window's content is set. onCreateDialog runs before
        // the view is attached, which keeps this call valid.
        dialog.window?.apply {
            // 设置窗口背景透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 去掉标题栏
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppResources.layout.dialog_single_confirm, container, false)
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        // These values mirror newInstance's arguments with the current config, so a restore sees
        // any later changes to those six fields.
        super.onSaveInstanceState(outState)
        // 保存配置信息
        outState.putString(ARG_CONFIG_TITLE, config.title)
        outState.putString(ARG_CONFIG_MESSAGE, config.message)
        outState.putString(ARG_CONFIG_CONFIRM_TEXT, config.confirmText)
        outState.putInt(ARG_CONFIG_CONFIRM_TEXT_COLOR, config.confirmTextColor)
        outState.putInt(ARG_CONFIG_CONFIRM_BG_COLOR, config.confirmBgColor)
        outState.putBoolean(ARG_CONFIG_CANCELABLE, config.cancelable)
    }
    
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Window attributes can be sized only once the dialog window exists, so this runs in
            // onStart, not onCreateDialog. For example, a screen 1080 px wide gives a dialog 918
            // px wide.
            val params = attributes
            // 宽度为屏幕宽度的 85%
            params.width = (resources.displayMetrics.widthPixels * 0.85).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // 居中显示
            params.gravity = Gravity.CENTER
            attributes = params
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 设置弹框是否可取消
        dialog?.setCancelable(config.cancelable)
        // One flag controls both the back key and outside taps, so they cannot be set apart.
        dialog?.setCanceledOnTouchOutside(config.cancelable)
        
        val titleTextView = view.findViewById<TextView>(AppResources.id.tv_title)
        val contentTextView =  view.findViewById<TextView>(AppResources.id.tv_content)
        val connectTextView =  view.findViewById<TextView>(AppResources.id.tv_connect)
        val messageTextView =  view.findViewById<TextView>(AppResources.id.tv_message)
        val tipsTextView =  view.findViewById<TextView>(AppResources.id.tv_tips)
        val confirmButton = view.findViewById<AppCompatButton>(AppResources.id.btn_confirm)
        val closeButton =  view.findViewById<ImageView>(AppResources.id.iv_close)
        
        contentTextView.text = config.content
        connectTextView.text = config.connect
        messageTextView.text = config.message
        tipsTextView.text = config.tips
        // 标题为空时隐藏标题
        if (config.title.isNotEmpty()) {
            // An empty title hides the view completely, with GONE rather than INVISIBLE, so the
            // layout closes the gap.
            titleTextView.text = config.title
            titleTextView.visibility = View.VISIBLE
        } else {
            titleTextView.visibility = View.GONE
        }
        
        // 设置按钮文字
        confirmButton.text = config.confirmText
        
        // 设置按钮文字颜色和背景色
        confirmButton.setTextColor(config.confirmTextColor)
        // Tinting the existing background keeps the drawable's shape from the layout and changes
        // only its colour.
        confirmButton.background.setTint(config.confirmBgColor)
        
        // 关闭按钮点击事件
        closeButton.setOnClickListener {
            // Both buttons dismiss before notifying, so a listener that shows another dialog does
            // not stack it over this one.
            safeDismiss()
            safeNotifyDismiss()
        }
        
        // 确定按钮点击事件
        confirmButton.setOnClickListener {
            safeDismiss()
            safeNotifyConfirm()
        }
    }
    
    /**
     * This returns this so calls can be chained after newInstance.
     */
    fun setOnConfirmListener(listener: OnConfirmListener): SingleConfirmDialog {
        this.listener = listener
        return this
    }
    
    /**
     * 安全地显示弹框，确保在 Activity 生命周期结束时不会崩溃
     */
    fun showSafely(activity: FragmentActivity, tag: String = TAG): Boolean {
        return try {
            // Adding a fragment to a finishing or destroyed activity would fail or leak, so false
            // tells the caller nothing was shown.
            if (activity.isFinishing || activity.isDestroyed) {
                false
            } else {
                val fragmentManager = activity.supportFragmentManager
                val existingFragment = fragmentManager.findFragmentByTag(tag)
                // An added fragment under the same tag blocks a second one, so repeated calls with
                // the default TAG show at most one of these dialogs per FragmentManager.
                if (existingFragment != null && existingFragment.isAdded) {
                    false
                } else {
                    // Added by a direct transaction in any host state, allowing state loss.
                    fragmentManager.beginTransaction()
                        .add(this, tag)
                        .commitAllowingStateLoss()
                    // true means only that the commit was scheduled. commitAllowingStateLoss runs
                    // later, so the dialog is not yet visible when this returns.
                    true
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    fun showSafely(fragment: Fragment, tag: String = TAG): Boolean {
        return try {
            val activity = fragment.activity
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                false
            } else {
                // This version uses the child FragmentManager, so the dialog is tied to the host
                // fragment's lifecycle and the tag check covers only that fragment's children.
                val fragmentManager = fragment.childFragmentManager
                val existingFragment = fragmentManager.findFragmentByTag(tag)
                if (existingFragment != null && existingFragment.isAdded) {
                    false
                } else {
                    fragmentManager.beginTransaction()
                        .add(this, tag)
                        .commitAllowingStateLoss()
                    true
                }
            }
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * 配置类，定义对话框的所有可配置项
     */
    data class DialogConfig(
        /** 对话框标题 */
        var title: String = Bailingual.localizedString("prompt","提示"),
        /** 对话框内容 */
        var content:String = Bailingual.localizedString("dialog_audio_call", " (音频/通话) "),
        /** 连接状态文字 */
        var connect: String = Bailingual.localizedString("device_not_connected", "未连接"),
        /** 对话框消息内容 */
        var message: String = Bailingual.localizedString("device_pairing_1", "请按照以下步骤继续配对："),
        /** 提示文字 */
        var tips: String = Bailingual.localizedString("device_disconnect_content_tips", "在手机“设置-蓝牙”中选择您的设备进行连接"),
        /** 确定按钮文字 */
        var confirmText: String = Bailingual.localizedString("confirm","确定"),
        /** 确定按钮文字颜色 */
        var confirmTextColor: Int = Color.WHITE, // 默认白色
        var confirmBgColor: Int = Color.parseColor("#1D7AFC"), // 默认蓝色
        /** 是否可取消（点击外部或返回键） */
        var cancelable: Boolean = true
    )
    
    /**
     * Builder exposes only six setters, so content, connect and tips always take DialogConfig's
     * defaults when built this way.
     */
    class Builder(private val context: Context) {
        /**
         * One config is reused for every build, so changes made after build also change the config
         * object held by dialogs built earlier.
         */
        private val config = DialogConfig()

        fun setTitle(title: String) = apply { config.title = title }
        fun setMessage(message: String) = apply { config.message = message }
        fun setConfirmText(text: String) = apply { config.confirmText = text }
        fun setConfirmTextColor(color: Int) = apply { config.confirmTextColor = color }
        fun setConfirmBgColor(color: Int) = apply { config.confirmBgColor = color }
        fun setCancelable(cancelable: Boolean) = apply { config.cancelable = cancelable }

        fun build(): SingleConfirmDialog = newInstance(config)

        fun show(listener: OnConfirmListener? = null): SingleConfirmDialog? {
            val dialog = build()
            listener?.let { dialog.setOnConfirmListener(it) }

            // A plain Context such as the application context fails the FragmentActivity check,
            // and null is returned without showing anything.
            if (context is FragmentActivity && !context.isFinishing && !context.isDestroyed) {
                return if (dialog.showSafely(context, TAG)) {
                    dialog
                } else {
                    null
                }
            } else {
                // 上下文不是 Activity 或 Activity 不可用
                return null
            }
        }
    }
}
