/*
 * Shows the AI chat settings screen with a high-definition image recognition switch, the current
 * AI language and links to the language and voice tone screens. initData fills the texts through
 * Bailingual and wires the clicks. onResume, which also runs on return from those screens, rereads
 * the stored values and redraws the switch and the language label. The switch state lives both in
 * isHdImageEnabled and in the ai_chat_settings preferences, and each toggle keeps them in step.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.text.TextUtils
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityAiChatSettingsBinding
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.LanguageLocale

/**
 * @Description AI对话设置页面
 */
class AIChatSettingsActivity : BaseActivity<ActivityAiChatSettingsBinding>() {

    /**
     * updateUI reloads this from preferences on each resume, and each click flips it and saves it.
     */
    private var isHdImageEnabled = false // 高清图像识别开关状态

    override fun getLayoutId(): Int = R.layout.activity_ai_chat_settings

    override fun initData() {
        super.initData()
        initBailingualTexts()
        initClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // 从设置页面返回时更新显示
        updateUI()
    }

    // 初始化双语文本
    private fun initBailingualTexts() {
        mBinding.tvTitle.text = Bailingual.getString("settings_3", "AI \u5bf9\u8bdd\u8bbe\u7f6e")
        mBinding.tvHdImageTitle.text =
            Bailingual.getString("hd_image_recognition_1", "\u9ad8\u6e05\u56fe\u50cf\u8bc6\u522b")
        mBinding.tvHdImageDesc.text = Bailingual.getString(
            "select",
            "\u9009\u62e9\u9ad8\u6e05\u56fe\u50cf\u8fdb\u884c\u6df1\u5ea6\u5206\u6790\uff0c\u8bc6\u522b\u7cbe\u51c6\u5ea6\u66f4\u7cbe\u51c6\uff0c\u53ea\u662f\u6570\u636e\u91cf\u4f1a\u66f4\u5927\uff0c\u5904\u7406\u65f6\u95f4\u4f1a\u7a0d\u4e45\u4e00\u70b9"
        )
        mBinding.tvLanguageTitle.text = Bailingual.getString("settings_1", "AI \u8bed\u8a00\u8bbe\u7f6e")
        // updateUI overwrites this label whenever onResume runs.
        mBinding.tvLanguageValue.text = Bailingual.getString("chinese", "\u4e2d\u6587")
        mBinding.tvVoiceTitle.text =
            Bailingual.getString("voice_assistant_tone", "\u8bed\u97f3\u52a9\u624b\u97f3\u8272")
    }

    // 初始化点击监听器
    private fun initClickListeners() {
        // 返回按钮
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // 高清图像识别开关
        mBinding.switchHdImage.setOnClickListener {
            // Flips the in-memory flag, then redraws and saves it so the stored value matches what
            // is shown.
            isHdImageEnabled = !isHdImageEnabled
            mBinding.switchHdImage.setImageResource(
                if (isHdImageEnabled) R.drawable.ic_switch_on else R.drawable.ic_switch_off
            )
            saveHdImageSetting(isHdImageEnabled)
        }

        // 语言设置
        mBinding.clLanguageSetting.setOnClickListener {
            val intent = Intent(this, LanguageSettingActivity::class.java)
            startActivity(intent)
        }

        // 语音音色设置
        mBinding.clVoiceSetting.setOnClickListener {
            val intent = Intent(this, VoiceToneSettingActivity::class.java)
            startActivity(intent)
        }
    }

    // 更新UI显示
    private fun updateUI() {
        // 读取保存的设置并更新UI
        val settings = getSharedPreferences("ai_chat_settings", MODE_PRIVATE)
        // A missing key reads as false, so the switch shows off until it is first toggled.
        isHdImageEnabled = settings.getBoolean("hd_image_enabled", false)
        mBinding.switchHdImage.setImageResource(
            if (isHdImageEnabled) R.drawable.ic_switch_on else R.drawable.ic_switch_off
        )

        // 读取当前语言设置
        val savedLanguage = ChatStorage.getStringValue("ai_language")
        
        // 检查"跟随系统语言"是否开启
        val followSysLanguage = MPKVStorageUtil.getBoolean(this, AppConfig.followSysLanguageKey)
        
        // The follow-system flag takes priority; any saved ai_language is then not shown.
        if (followSysLanguage) {
            // 跟随系统语言
            mBinding.tvLanguageValue.text =
                Bailingual.getString("follow_system_language", "\u8ddf\u968f\u7cfb\u7edf\u8bed\u8a00")
        } else {
            // 如果保存了语言设置，显示对应的语言名称
            if (!TextUtils.isEmpty(savedLanguage)) {
                // An empty or null value skips to the locale-based default below.
                if (savedLanguage.contains(":")) {
                    // 如果语言字符串包含冒号，根据当前语言环境选择显示
                    val languageParts = savedLanguage.split(":")
                    // For a saved value A:B, split gives [A, B]; a Chinese locale shows A, any
                    // other locale shows B.
                    val displayLanguage = if (LanguageLocale.isChinese()) {
                        languageParts[0] // 中文部分
                    } else {
                        languageParts[1] // 英文部分
                    }
                    mBinding.tvLanguageValue.text = displayLanguage
                } else {
                    // 直接显示语言字符串
                    mBinding.tvLanguageValue.text = savedLanguage
                }
            } else {
                // 根据当前语言环境显示默认值
                mBinding.tvLanguageValue.text = if (LanguageLocale.isChinese()) {
                    Bailingual.getString("chinese", "\u4e2d\u6587")
                } else {
                    Bailingual.getString("english", "English")
                }
            }
        }
    }

    // 保存高清图像识别设置
    private fun saveHdImageSetting(enabled: Boolean) {
        val settings = getSharedPreferences("ai_chat_settings", MODE_PRIVATE)
        // Uses the same file and key that updateUI reads; apply writes to disk in the background,
        // but a later read in this process already sees the new value.
        settings.edit().putBoolean("hd_image_enabled", enabled).apply()
    }
}
