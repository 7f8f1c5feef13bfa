/*
 * Supplies its layout id, and in initData makes the back label close the screen with finish().
 * mBinding comes from BaseActivity.
 */
package com.melvonex.whilelife.activity

import android.view.View

import com.melvonex.whilelife.R
import com.melvonex.whilelife.databinding.ActivityPayManagerBinding

class PayManagerActivity : BaseActivity<ActivityPayManagerBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_manager
    }

    override fun initData() {
        super.initData()
        mBinding.tvBack.setOnClickListener { onBackClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }
}
