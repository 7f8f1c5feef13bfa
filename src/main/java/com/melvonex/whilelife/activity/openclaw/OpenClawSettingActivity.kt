/*
 * Acts as a menu screen. After initData styles the status bar and sets the localized labels, three
 * rows open the human editor screen, open the guide screen, or show an input dialog. The dialog
 * path is the only one that keeps data: confirmed non-empty text goes to ChatStorage under
 * open_claw_id and is acknowledged with a toast. Each navigation uses an explicit Intent with no
 * extras, so the target screens receive nothing from here.
 */
package com.melvonex.whilelife.activity.openclaw

import android.content.Intent
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.BaseActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityOpenClawSettingBinding
import com.melvonex.whilelife.dialog.CommonInputDialog
import com.melvonex.whilelife.tools.ChatStorage
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger

class OpenClawSettingActivity: BaseActivity<ActivityOpenClawSettingBinding>() {

    private val logTag = "GLASS_OpenClawSettingActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_open_claw_setting
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        initBailingualTexts()
        initView()
    }

    /**
     * 显示设置ID的输入对话框
     */
    private fun showSetIdDialog() {
        // 使用链式调用方式创建输入对话框，支持国际化和自定义样式
        val builder = CommonInputDialog.Builder(this)
        
        // Input is capped at 50 characters. The title, hint and button labels come from
        // Bailingual, while the button colours come from app color resources.
        builder.setTitle(Bailingual.localizedString("set_id", "设置ID"))
            .setHint(Bailingual.localizedString("please_enter_id", "请输入ID"))
            .setMaxInputLength(50)
            .setConfirmText(Bailingual.localizedString("confirm", "确定"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmBgColor(ContextCompat.getColor(this, R.color.c_157DFC))
            .setCancelTextColor(ContextCompat.getColor(this, R.color.c_1A1A1A))
            .build()
            .setOnInputConfirmListener(object : CommonInputDialog.OnInputConfirmListener {
                override fun onConfirm(inputText: String) {
                    MPLogger.info(logTag, "Set ID")
                    // Empty input stores nothing and shows no toast, though the log line above
                    // still runs. Whitespace-only input such as " " is not empty under isNotEmpty,
                    // so it is stored exactly as typed.
                    if (inputText.isNotEmpty()) {
                        ChatStorage.putStringValue("open_claw_id", inputText)
                        Toast.makeText(this@OpenClawSettingActivity, "ID设置成功", Toast.LENGTH_SHORT).show()
                    }
                }

                // Cancelling only logs, and nothing is written to ChatStorage.
                override fun onCancel() {
                    MPLogger.info(logTag, "Set ID cancelled")
                }
            })
            .show(supportFragmentManager, "SetIdDialog")
    }

    
    /**
     * 初始化多语言文本
     */
    private fun initBailingualTexts() {
        mBinding.titleTv.text = Bailingual.localizedString("openclaw_setting_title", "OpenCLaw设置")
        mBinding.tvHumanDesignEditor.text = Bailingual.localizedString("openclaw_setting_human_design_editor", "人设编辑")
        mBinding.tvCheckId.text = Bailingual.localizedString("openclaw_setting_check_id", "查看ID (token)")
        mBinding.tvGuide.text = Bailingual.localizedString("openclaw_setting_guide", "操作引导")
    }


    //初始化布局
    fun initView() {
        mBinding.back.setOnClickListener { finish() }

        //人设编辑
        mBinding.llHumanDesignEditor.setOnClickListener {
            //跳转到OpenClaw人设编辑界面

            val intent = Intent(this,OpenClawHumanEditorActivity::class.java)
            startActivity(intent)

        }

        //查看ID (token)
        mBinding.llCheckId.setOnClickListener {
            // Each tap builds and shows a new dialog, registered with supportFragmentManager under
            // the tag SetIdDialog.
            showSetIdDialog()
        }

        //操作引导
        mBinding.llGuide.setOnClickListener {
            //跳转到OpenClaw操作指南界面
            val intent = Intent(this,OpenClawGuideActivity::class.java)
            startActivity(intent)
        }

    }

}
