package com.melvonex.whilelife.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.melvonex.whilelife.databinding.DialogCommonProgressBinding
import com.melvonex.whilelife.view.lottieview.CustomLottieView
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 通用进度Dialog
 * 适用于下载、传输、升级等场景
 * 支持显示进度条、进度文本、动画等
 */
class CommonProgressDialog : Dialog {

    companion object {
        private const val TAG = "GLASS_CommonProgressDialog_"
    }

    /**
     * 进度类型
     */
    enum class ProgressType {
        DOWNLOAD,  // 下载
        TRANSFER,  // 传输
        UPGRADE,   // 升级
        CUSTOM     // 自定义
    }

    private var _binding: DialogCommonProgressBinding? = null
    /**
     * Throws unless _binding is set, which holds only from onCreate until release.
     */
    private val binding get() = _binding!!

    private val lottieAnimation: String

    private var lottieView: CustomLottieView? = null

    /**
     * @param context 上下文
     * @param lottieAnimation Lottie 动画文件名
     */
    constructor(
        context: Context,
        lottieAnimation: String = "lottie/add_glass_loading.json",
    ) : super(context) {
        this.lottieAnimation = lottieAnimation

        // Must come before setContentView in onCreate, because window features cannot be requested
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Outside taps do not close it; the back key still can.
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
        _binding = DialogCommonProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始化 Lottie 动画
        initLottieView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears binding and lottieView, so the setters become no-ops until the next show.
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
     * 设置进度（0-100）
     * @param progress 进度值（0-100）
     */
    fun setProgress(progress: Int) {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        val clampedProgress = progress.coerceIn(0, 100)

        // Progress set before the first show or after release is dropped, not kept for later.
        if (_binding != null) {
            binding.progressBar.progress = clampedProgress
        }
    }

    /**
     * 设置进度和文本
     * @param progress 进度值（0-100）
     * @param text 进度文本
     */
    fun setProgressInfo(progress: Int, text: String) {
        setProgress(progress)
        setProgressText(text)
    }

    /**
     * 设置进度文本
     * @param text 进度文本，如"已完成 50%"、"下载中... 2.5MB/s"
     */
    fun setProgressText(text: String) {
        if (_binding != null) {
            binding.tvProgressText.text = text
        }
    }

    /**
     * 设置提示文本
     * @param tip 提示文本
     */
    fun setTipText(tip: String) {
        if (_binding != null) {
            binding.tvTip.text = tip
        }
    }

    override fun show() {
        MPLogger.debug(TAG, "show: 显示对话框")
        // The first show runs onCreate; a later show after release inflates again, so binding is
        // set when the post below is scheduled.
        super.show()
        if (_binding == null) {
            buildContent()
        }

        // 延迟 100ms 播放动画
        binding.root.postDelayed({
            MPLogger.debug(TAG, "show: 开始播放 Lottie 动画")
            // Null if the dialog was released before the 100 ms delay ran out; then nothing plays.
            lottieView?.playAnimation()
        }, 100)
    }
}
