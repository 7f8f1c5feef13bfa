/*
 * Shows a modal loading dialog with a looping Lottie animation loaded from assets and an optional
 * message line. The constructor sets up the window: no title, full width, height that wraps its
 * content, a transparent background, and no closing on outside touches. Content is inflated in
 * onCreate through buildContent. Detaching from the window releases the animation view and clears
 * the binding, and onStart rebuilds the content if the dialog is shown again. show starts playback
 * 100 ms later and dismiss cancels it; the text and animation methods do nothing while the binding
 * is cleared.
 */
package com.melvonex.whilelife.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.DialogCommonLoadingBinding
import com.melvonex.whilelife.view.lottieview.CustomLottieView
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 通用 Loading 对话框
 * 使用 CustomLottieView 展示加载动画
 * 支持显示提示文本和自定义动画
 */
class CommonLoadingDialog : Dialog {

    companion object {
        private const val TAG = "GLASS_CommonLoadingDialog_"
    }

    private var _binding: DialogCommonLoadingBinding? = null
    /**
     * Throws if read while _binding is null, so every use outside buildContent first checks
     * _binding.
     */
    private val binding get() = _binding!!

    private val lottieAnimation: String
    private val message: String

    private var lottieView: CustomLottieView? = null

    /**
     * 使用默认动画且不显示提示文本
     * @param context 上下文
     */
    constructor(context: Context) : this(context, "lottie/add_glass_loading.json", "")

    /**
     * @param context 上下文
     * @param lottieAnimation Lottie 动画文件名
     * @param message 提示文本（可选）
     */
    constructor(
        context: Context,
        lottieAnimation: String = "lottie/add_glass_loading.json",
        message: String = "",
    ) : super(context) {
        this.lottieAnimation = lottieAnimation
        this.message = message
        // Runs before any content is set, because a window feature request must come before
        // setContentView.
        initDialog()
    }

    /**
     * @param context 上下文
     * @param lottieAnimation Lottie 动画文件名
     * @param bailingKey 多语言文案的 key
     * @param defaultText 未取到文案时使用的默认文本
     */
    constructor(
        context: Context,
        lottieAnimation: String = "lottie/add_glass_loading.json",
        bailingKey: String,
        defaultText: String,
    ) : this(
        context,
        lottieAnimation,
        Bailingual.localizedString(bailingKey, defaultText),
    )

    private fun initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
            )
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        setCanceledOnTouchOutside(false)
    }

    private fun initLottieView() {
        MPLogger.debug(TAG, "initLottieView: 初始化 Lottie 动画")
        lottieView = binding.lottieView
        lottieView?.setAnimationFromAssets(lottieAnimation)
        lottieView?.setLooping(true)
    }

    override fun dismiss() {
        // 停止 Lottie 动画
        lottieView?.cancelAnimation()
        super.dismiss()
    }

    /**
     * 关闭对话框
     */
    fun dismissDialog() {
        // 停止 Lottie 动画
        lottieView?.cancelAnimation()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MPLogger.debug(TAG, "onCreate: 创建对话框")
        buildContent()
    }

    private fun buildContent() {
        _binding = DialogCommonLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置提示文本
        if (message.isEmpty()) {
            // An empty message hides the text view entirely, so no blank line takes up space.
            binding.tvMessage.visibility = View.GONE
        } else {
            binding.tvMessage.text = message
        }

        // 初始化 Lottie 动画
        initLottieView()
    }

    override fun onStart() {
        super.onStart()
        // A dialog shown again after detach is not recreated, so its content is rebuilt here.
        if (_binding == null) {
            buildContent()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears lottieView and the binding, so pause, resume and setMessageText do nothing until
        // onStart rebuilds the content.
        release()
    }

    /**
     * 暂停动画
     */
    fun pauseAnimation() {
        lottieView?.pauseAnimation()
    }

    /**
     * 释放资源
     */
    fun release() {
        lottieView?.release()
        lottieView = null
        _binding = null
    }

    /**
     * 恢复动画
     */
    fun resumeAnimation() {
        lottieView?.resumeAnimation()
    }

    /**
     * 动态更新提示文本
     * @param text 新的提示文本
     */
    fun setMessageText(text: String) {
        // Guards the non-null getter, which would throw after release.
        if (_binding != null) {
            binding.tvMessage.text = text
        }
    }

    override fun show() {
        MPLogger.debug(TAG, "show: 显示对话框")
        super.show()

        // 延迟 100ms 播放动画
        _binding?.root?.postDelayed({
            MPLogger.debug(TAG, "show: 开始播放 Lottie 动画")
            lottieView?.playAnimation()
        }, 100)
    }
}
