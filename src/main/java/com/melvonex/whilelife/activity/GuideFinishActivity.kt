package com.melvonex.whilelife.activity

import android.content.Intent
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityGuideFinishBinding

/**
 * Last page of the key guide, opened by KeyGuideActivity when the final page is done or skipped:
 * "finish" closes the guide, "again" starts the guide pages over.
 */
class GuideFinishActivity : BaseActivity<ActivityGuideFinishBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_guide_finish

    override fun initData() {
        mBinding.congratulationsTipsTv.text = Bailingual.localizedString("guide_finish_title", "恭喜你，已完成操作指引")
        mBinding.guideFinishDescribe.text = Bailingual.localizedString(
            "device_glasses_settings_5", "你可以随时在“APP-我的-眼镜设置”中重新开始引导"
        )
        mBinding.guideFinishBtn.text = Bailingual.localizedString("complete_1", "完成")
        mBinding.guideFinishAgain.text = Bailingual.localizedString("guide_finish_again", "再学一遍")
        mBinding.guideFinishBtn.setOnClickListener { finish() }
        mBinding.guideFinishAgain.setOnClickListener {
            startActivity(Intent(this, KeyGuideActivity::class.java))
            finish()
        }
    }
}
