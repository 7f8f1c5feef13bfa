/*
 * Shows a screen whose only behaviour is a localized title and a back button that finishes the
 * activity. initData styles the status bar, sets the title, then attaches the listener.
 */
package com.melvonex.whilelife.activity.openclaw

import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.BaseActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityOpenClawHumanEditorBinding
import com.gyf.immersionbar.ImmersionBar

class OpenClawHumanEditorActivity : BaseActivity<ActivityOpenClawHumanEditorBinding>() {

    private val logTag = "GLASS_OpenClawHumanEditorActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_open_claw_human_editor
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        initBailingualTexts()

        initView()
    }

    /**
     * 初始化多语言文本
     */
    private fun initBailingualTexts() {
        // Reuses the settings screen's key and text, so this page shows the same title as
        // OpenClawSettingActivity.
        mBinding.titleTv.text = Bailingual.localizedString("openclaw_setting_title", "OpenCLaw设置")
    }

    //初始化布局
    fun initView() {
        mBinding.back.setOnClickListener { finish() }
    }
}
