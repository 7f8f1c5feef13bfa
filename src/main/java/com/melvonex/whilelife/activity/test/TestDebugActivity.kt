/*
 * Builds a debug screen that shows the app version, a fixed environment label and four timing
 * readings from the PerfTimer singleton, and opens AudioDebugActivity when its row is tapped.
 * onCreate inflates the binding and wires all views once through setupViews. onResume reads the
 * timings again, so values recorded while another screen was open appear when this one returns.
 */
package com.melvonex.whilelife.activity.test

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvonex.whilelife.R
import com.melvonex.whilelife.databinding.ActivityTestDebugBinding
import com.melvonex.whilelife.util.AppInfo2
import com.melvonex.whilelife.util.PerfTimer

/**
 * 测试调试页面
 *
 * 功能：
 * 1. 展示App版本号
 * 2. 展示当前环境配置
 * 3. 性能测试（引擎连接耗时、AI首token耗时、蓝牙连接耗时、蓝牙session耗时）
 * 4. 音频调试入口
 */
class TestDebugActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setupViews runs, and every setup method reaches its views
     * through it.
     */
    private lateinit var binding: ActivityTestDebugBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // 每次页面显示时更新性能数据
        setupPerfInfo()
    }

    private fun setupViews() {
        // 返回
        binding.tvBack.setOnClickListener { finish() }

        // ========== 环境配置 ==========
        setupEnvironmentButtons()

        // ========== 基础信息 ==========
        setupAppInfo()

        // ========== 性能数据 ==========
        setupPerfInfo()

        // ========== 音频调试入口 ==========
        binding.llAudioDebug.setOnClickListener {
            startActivity(Intent(this, AudioDebugActivity::class.java))
        }
    }

    // ==================== 环境配置 ====================

    private fun setupEnvironmentButtons() {
        // 当前环境固定为生产引擎
        val savedEnv =  "proEngine"
        // 设置当前环境的按钮选中状态
        // 根据环境类型更新选中状态和显示文本
        val (selectedButton, displayText, _) = when (savedEnv) {
            "preEngine" -> Triple(binding.btnEnvPre, "Pre-Engine", "preEngine")
            "normal" -> Triple(binding.btnEnvDefault, "Default", "normal")
            "proEngine" -> Triple(binding.btnEnvProd, "Prod-Engine", "proEngine")
            else -> Triple(binding.btnEnvDefault, "Default", "proEngine")
        }

        // 更新按钮选中状态
        selectedButton.setBackgroundResource(R.drawable.bg_env_selected)
        // With savedEnv fixed to proEngine, the when always picks the Prod button and the text
        // Prod-Engine. 0xFFFFFFFF is a Long literal whose toInt() gives -1, which is opaque white
        // in ARGB.
        selectedButton.setTextColor(0xFFFFFFFF.toInt())

        // 更新当前环境显示文本
        binding.tvCurrentEnv.text = displayText
    }

    // ==================== 基础信息 ====================

    private fun setupAppInfo() {
        // 版本号
        binding.tvAppVersion.text = AppInfo2.versionName(this)
    }

    // ==================== 性能数据 ====================

    private fun setupPerfInfo() {
        // Each reading shows its elapsed milliseconds only when the value is positive. A value of
        // 350 shows as 350ms, while 0 or a negative value shows --.
        binding.tvWsConnectTime.text = PerfTimer.INSTANCE.getWsConnectElapsed().takeIf { it > 0 }?.let { "${it}ms" } ?: "--"
        binding.tvAiFirstTokenTime.text = PerfTimer.INSTANCE.getAiFirstTokenElapsed().takeIf { it > 0 }?.let { "${it}ms" } ?: "--"
        binding.tvBtConnectTime.text = PerfTimer.INSTANCE.getBleConnectElapsed().takeIf { it > 0 }?.let { "${it}ms" } ?: "--"
        binding.tvBtSessionTime.text = PerfTimer.INSTANCE.getBleSessionElapsed().takeIf { it > 0 }?.let { "${it}ms" } ?: "--"
    }
}
