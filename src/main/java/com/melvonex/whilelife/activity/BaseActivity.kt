/*
 * Base for data-binding screens: onCreate inflates the layout that getLayoutId returns, stores its
 * binding in mBinding, applies the shared status-bar style, and then calls initData, so subclasses
 * can already use mBinding there.
 */
package com.melvonex.whilelife.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity<VB : ViewDataBinding> : BaseAppCompatActivity() {
    lateinit var mBinding: VB
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // Making the activity the binding's lifecycle owner lets LiveData in binding expressions
        // update the views.
        mBinding.lifecycleOwner = this
        initImmersionBar()
        initData()
    }

    fun initImmersionBar(){
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }

    abstract fun getLayoutId(): Int
    open fun initData() {}
}
