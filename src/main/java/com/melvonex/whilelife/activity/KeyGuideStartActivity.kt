/*
 * Shows the start screen of the glasses key guide: it fills the localized texts, loads the guide
 * image by its resource name, and offers two ways to leave. The start button opens
 * KeyGuideActivity and finishes this screen, first waiting two seconds if AntGlassesManager
 * reports no connected device. The close button asks for confirmation and finishes the screen only
 * when the user confirms.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.ant.glasses.sdk.AntGlassesManager
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityKeyGuideStartBinding
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.util.DrawableResolver
import com.gyf.immersionbar.ImmersionBar

class KeyGuideStartActivity : BaseAppCompatActivity() {

    private lateinit var binding: ActivityKeyGuideStartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView<ActivityKeyGuideStartBinding>(this, R.layout.activity_key_guide_start)
        // Lets expressions bound in the layout follow this activity's lifecycle.
        binding.lifecycleOwner = this
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).statusBarColor(android.R.color.white).navigationBarDarkIcon(true).init()

        initBailingualTexts()

        // 按名称查找引导图片资源
        val imageResId = DrawableResolver.getDrawableId(this, "key_guide_start_image")
        // Posting defers setting the background to a later pass of the view's message queue
        // instead of running it inside onCreate.
        binding.guideStartImageIv.post {
            binding.guideStartImageIv.setBackgroundResource(imageResId)
        }

        // 2. 关闭按钮点击 -> 弹出跳过引导确认框
        binding.guideStartClose.setOnClickListener {
            // Despite its name, the method shows the skip-guide confirmation.
            showEnableBluetoothDialog()
        }

        // 3. 开始按钮点击 -> 跳转到键位引导页面
        binding.guideStartBtn.setOnClickListener {
            // The button stays disabled for 2000 ms, so a double tap cannot start the guide twice.
            it.isEnabled = false
            Handler(Looper.getMainLooper()).postDelayed({
                it.isEnabled = true
            }, 2000)

            // Without a connection, the guide still opens after 2000 ms, whether or not the device
            // has connected by then.
            if (AntGlassesManager.getInstance().isDeviceConnected()) {
                openKeyGuide()
            } else {
                val connectingTip = Bailingual.localizedString("device_is_connecting", "设备正在连接中...")
                Toast.makeText(this, connectingTip, Toast.LENGTH_SHORT).show()
                Handler(Looper.getMainLooper()).postDelayed({
                    // Skips the launch if the user left or the activity was destroyed during the
                    // delay.
                    if (!isFinishing && !isDestroyed) {
                        openKeyGuide()
                    }
                }, 2000)
            }
        }
    }

    private fun openKeyGuide() {
        startActivity(Intent(this, KeyGuideActivity::class.java))
        // Finishing removes this screen, so going back from the key guide does not return here.
        finish()
    }

    private fun initBailingualTexts() {
        binding.guideStartTitleTv.text = Bailingual.localizedString("key_guide", "键位指引")
        // The fallback text contains a line break, so the description shows on two lines.
        binding.guideStartDescribeTv.text = Bailingual.localizedString("device_glasses_12", "请佩戴好眼镜\n跟随引导学习眼镜的镜腿触控板及按键操作")
        binding.guideStartBtn.text = Bailingual.localizedString("start_1", "开始")
    }

    private fun showEnableBluetoothDialog() {
        CommonConfirmDialog.Builder(this)
            .setTitle(Bailingual.localizedString("dialog_confirm_2", "确定要跳过操作指引吗"))
            .setMessage(Bailingual.localizedString("device_glasses_settings_5", "你可以随时在“APP-我的-眼镜设置”中重新开始引导"))
            .setConfirmText(Bailingual.localizedString("dialog_confirm_skip", "确认跳过"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmTextColor(Color.WHITE)
            .setConfirmBgColor(ContextCompat.getColor(this, R.color.dialog_confirm_bg))
            .setCancelTextColor(ContextCompat.getColor(this, R.color.dialog_cancel_text))
            .show(object : CommonConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // Confirming closes the screen without opening the guide.
                    finish()
                }

                // Cancelling only dismisses the dialog and leaves this screen as it is.
                override fun onCancel() {
                }
            })
    }
}
