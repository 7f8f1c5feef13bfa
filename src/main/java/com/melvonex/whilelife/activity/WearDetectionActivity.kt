/*
 * Shows a screen with one wear-detection switch for connected glasses and keeps it in step with
 * the glasses' settings. The switch starts from the current BLE settings, where a wear-detection
 * value of 1 means on and any other value means off. Toggling it saves the choice locally and
 * sends it to the glasses through the shared glasses manager. A device listener is added in
 * onCreate and removed in onDestroy. While it is registered, each settings change the glasses
 * report makes it re-read the settings and update the switch.
 */
package com.melvonex.whilelife.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.listener.DeviceListener
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityWearDetectionBinding
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import settings.BleSettingsProvider

class WearDetectionActivity : BaseAppCompatActivity(){

    private val tag = "GLASS_WearDetectionActivity_"

    private lateinit var binding: ActivityWearDetectionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must be assigned before the listener is registered below, because the listener's
        // callback writes to the switch.
        binding = DataBindingUtil.setContentView<ActivityWearDetectionBinding>(this, AppResources.layout.activity_wear_detection).apply {
            lifecycleOwner = this@WearDetectionActivity
        }

        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        binding.tvBack.setOnClickListener {
            finish()
        }

        // 初始化多语言文本
        initBailingualTexts()

        // 设置佩戴检测开关
        setupWearDetectionSwitch()

        // Registered last, so any settings-change callback finds the binding and switch already
        // set up.
        AntGlassesManager.getInstance().addListener(deviceListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        AntGlassesManager.getInstance().removeListener(deviceListener)
    }

    inner class GlassesDeviceListener: DeviceListener {
        /**
         * The argument is ignored, and the value is always re-read from the current settings.
         */
        override fun onSGSetChanged(any: Any?) {
            val mWearDetection = BleSettingsProvider.settings.current().mWearDetection
            MPLogger.info(tag,"onSGSetChanged: mWearDetection=$mWearDetection")
            binding.switchWearDetection.setChecked(mWearDetection == 1)
        }

    }
    /**
     * Created with the activity instance before onCreate runs, so the same object is both added
     * and later removed.
     */
    private val deviceListener = GlassesDeviceListener()

    /**
     * 设置佩戴检测开关
     */
    private fun setupWearDetectionSwitch() {
        binding.switchWearDetection.setChecked(BleSettingsProvider.settings.current().mWearDetection == 1)

        binding.switchWearDetection.setOnCheckedChangeListener { isChecked ->
            ChatStorage.putBooleanValue(AppConfig.wearDetectionKey, isChecked)
            MPLogger.info(tag, "佩戴检测开关: $isChecked")
            AntGlassesManager.getInstance().sendWearDetectionConfig(isChecked)
        }
    }

    /**
     * 初始化多语言文本
     */
    private fun initBailingualTexts() {
        binding.titleTv.text = Bailingual.localizedString("wear_detection", "佩戴检测")
        binding.tvWearDetection.text = Bailingual.localizedString("wear_detection", "佩戴检测")
        binding.wearDetectionDesc.text = Bailingual.localizedString("wear_detection_desc", "打开后，自动识别是否为佩戴；关闭后，始终识别为佩戴，建议去下眼镜后折叠镜腿放置")
    }
}
