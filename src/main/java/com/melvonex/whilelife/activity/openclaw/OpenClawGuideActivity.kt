/*
 * Shows a fixed, step-by-step setup guide screen with no stored state. initData styles the status
 * bar, fills each labelled text view from Bailingual lookups, and then wires two taps. One tap
 * closes the screen. The other hands a fixed web address to another app through an ACTION_VIEW
 * intent.
 */
package com.melvonex.whilelife.activity.openclaw

import android.content.Intent
import android.net.Uri
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.BaseActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityOpenClawGuideBinding
import com.gyf.immersionbar.ImmersionBar

class OpenClawGuideActivity : BaseActivity<ActivityOpenClawGuideBinding>() {

    private val logTag = "GLASS_OpenClawGuideActivity"

    /**
     * Supplies this screen's layout to BaseActivity. It must be the layout that generates
     * ActivityOpenClawGuideBinding, because mBinding is typed by that class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_open_claw_guide
    }

    override fun initData() {
        super.initData()
        // Makes the status bar transparent with dark icons. The other two screens in this package
        // make the same call.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        initBailingualTexts()
        initView()
    }

    /**
     * 初始化多语言文本
     */
    private fun initBailingualTexts() {
        // Each call pairs a lookup key with a Chinese text. The keys run in reading order, from
        // the title and intro through the prerequisites, step 1 and subsections 2.1 to 2.5. A new
        // guide section therefore needs a key, a view in the layout and a line here.
        mBinding.titleTv.text = Bailingual.localizedString("openclaw_guide_title", "操作指引")
        mBinding.tvIntro.text = Bailingual.localizedString("openclaw_guide_intro", "本指南帮助您将 AI 眼镜设备端到端接入 OpenClaw AI 助手，实现智能交互能力。")
        mBinding.tvConfigTitle.text = Bailingual.localizedString("openclaw_guide_config_title", "配置前请确认")
        mBinding.tvConfigVersion.text = Bailingual.localizedString("openclaw_guide_config_version", "您连接的OpenClaw 版本>= 2026.3.22（推荐最新版）")
        mBinding.tvConfigNodejs.text = Bailingual.localizedString("openclaw_guide_config_nodejs", "OpenClaw本地Node.js 版本>=18")
        mBinding.tvStep1Title.text = Bailingual.localizedString("openclaw_guide_step1_title", "第一步：APP侧获取AI眼镜ID")
        mBinding.tvStep1Desc.text = Bailingual.localizedString("openclaw_guide_step1_desc", "用于 OpenClaw 与眼镜设备之间的连接鉴权，每个眼镜设备对应一个唯一的 deviceId")
        mBinding.tvStep2Title.text = Bailingual.localizedString("openclaw_guide_step2_title", "第二步：OpenClaw 本地安装 ClawProxyHub 渠道插件")
        mBinding.tvStep21Title.text = Bailingual.localizedString("openclaw_guide_step2_1_title", "2.1 确认 OpenClaw 已安装")
        mBinding.tvStep21InstallHint.text = Bailingual.localizedString("openclaw_guide_step2_1_install_hint", "如未安装，请先安装 OpenClaw：")
        mBinding.tvStep21Doc.text = Bailingual.localizedString("openclaw_guide_step2_1_doc", "更多安装说明请参考官方文档：https://docs.openclaw.ai/zh-CN/install")
        mBinding.tvStep22Title.text = Bailingual.localizedString("openclaw_guide_step2_2_title", "2.2 一键安装 ClawProxyHub 插件")
        mBinding.tvStep22TerminalHint.text = Bailingual.localizedString("openclaw_guide_step2_2_terminal_hint", "打开终端，运行以下命令：")
        mBinding.tvStep22InputHint.text = Bailingual.localizedString("openclaw_guide_step2_2_input_hint", "安装过程中会依次提示输入以下信息：")
        mBinding.tvStep22Complete.text = Bailingual.localizedString("openclaw_guide_step2_2_complete", "安装完成后，安装器会自动重启 OpenClaw Gateway 服务并验证连接。")
        mBinding.tvStep23Title.text = Bailingual.localizedString("openclaw_guide_step2_3_title", "2.3 验证连接")
        mBinding.tvStep23Result.text = Bailingual.localizedString("openclaw_guide_step2_3_result", "看到 ClawProxyHub CLI 显示为 configured, enabled 即表示连接成功。")
        mBinding.tvStep24Title.text = Bailingual.localizedString("openclaw_guide_step2_4_title", "2.4 修改配置")
        mBinding.tvStep24ModifyHint.text = Bailingual.localizedString("openclaw_guide_step2_4_modify_hint", "如需修改 WebSocket URL 或 Token（如 Token 过期后重新获取）：")
        mBinding.tvStep25Title.text = Bailingual.localizedString("openclaw_guide_step2_5_title", "2.5 常用运维命令")
        mBinding.tvStep25CommandHint.text = Bailingual.localizedString("openclaw_guide_step2_5_command_hint", "常用运维命令如下：")
    }

    fun initView() {
        mBinding.back.setOnClickListener { finish() }

        // 点击打开官方安装文档
        mBinding.tvStep21Doc.setOnClickListener {
            // The address is fixed in code rather than read from tvStep21Doc, so editing or
            // localizing that doc text does not change where a tap leads.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.openclaw.ai/zh-CN/install"))
            startActivity(intent)
        }
    }
}
