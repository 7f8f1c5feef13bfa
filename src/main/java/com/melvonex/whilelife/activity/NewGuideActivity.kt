/*
 * A guide screen with three tabs, where tapping a tab header shows that tab's content panel and
 * highlights the header, and the back label calls onBackPressed. switchTab first resets all three
 * headers to grey text on the normal background and hides all three panels. Then, for index 0, 1
 * or 2, it makes that one header black on the selected background and shows its panel, so only one
 * panel is visible. Any other index leaves every header unselected and every panel hidden.
 * initView must run after the binding is assigned in onCreate.
 */
package com.melvonex.whilelife.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.melvonex.whilelife.R
import com.melvonex.whilelife.databinding.ActivityNewGuideBinding
import com.gyf.immersionbar.ImmersionBar

class NewGuideActivity : BaseAppCompatActivity() {

    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityNewGuideBinding
    /**
     * Index last passed to switchTab: 0 for Basic, 1 for Photo, 2 for AI.
     */
    private var currentTabIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates activity_new_guide, makes it the content view and returns the generated
        // binding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_guide)
        // Lets LiveData used in layout expressions refresh the views while this activity is
        // active.
        mBinding.setLifecycleOwner(this)

        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        // Runs after mBinding is set, because initView reads the binding.
        initView()
    }

    private fun initView() {
        mBinding.tvBack.setOnClickListener {
            onBackPressed()
        }

        mBinding.tabBasic.setOnClickListener { switchTab(0) }
        mBinding.tabPhoto.setOnClickListener { switchTab(1) }
        mBinding.tabAi.setOnClickListener { switchTab(2) }

        // Initial state
        switchTab(0)
    }

    /**
     * Gives every header the unselected look, #999999 text and bg_guide_tab_normal, so switchTab
     * only restyles the chosen header.
     */
    private fun resetTabStyle() {
        val inactiveColor = Color.parseColor("#999999")
        mBinding.tabBasic.setTextColor(inactiveColor)
        mBinding.tabBasic.setBackgroundResource(R.drawable.bg_guide_tab_normal)
        
        mBinding.tabPhoto.setTextColor(inactiveColor)
        mBinding.tabPhoto.setBackgroundResource(R.drawable.bg_guide_tab_normal)
        
        mBinding.tabAi.setTextColor(inactiveColor)
        mBinding.tabAi.setBackgroundResource(R.drawable.bg_guide_tab_normal)
    }

    private fun hideAllContent() {
        mBinding.contentBasic.visibility = View.GONE
        mBinding.contentPhoto.visibility = View.GONE
        mBinding.contentAi.visibility = View.GONE
    }

    /**
     * Example: switchTab(1) while Basic is shown turns all three headers grey and hides all
     * panels. It then sets Photo to black on bg_guide_tab_selected and shows contentPhoto.
     */
    private fun switchTab(index: Int) {
        currentTabIndex = index
        resetTabStyle()
        hideAllContent()

        when (index) {
            0 -> {
                mBinding.tabBasic.setTextColor(Color.BLACK)
                mBinding.tabBasic.setBackgroundResource(R.drawable.bg_guide_tab_selected)
                mBinding.contentBasic.visibility = View.VISIBLE
            }
            1 -> {
                mBinding.tabPhoto.setTextColor(Color.BLACK)
                mBinding.tabPhoto.setBackgroundResource(R.drawable.bg_guide_tab_selected)
                mBinding.contentPhoto.visibility = View.VISIBLE
            }
            2 -> {
                mBinding.tabAi.setTextColor(Color.BLACK)
                mBinding.tabAi.setBackgroundResource(R.drawable.bg_guide_tab_selected)
                mBinding.contentAi.visibility = View.VISIBLE
            }
        }
    }
}
