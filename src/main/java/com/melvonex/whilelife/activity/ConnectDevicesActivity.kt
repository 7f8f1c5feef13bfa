/*
 * Hosts the device-connection flow as fragments swapped inside one container. On first creation it
 * adds an AddGlassesFragment; after recreation it reads back whichever fragment the
 * FragmentManager restored. switchFragment replaces the container's fragment, and a 300 ms delayed
 * post then updates currentFragment and lifts a lock that blocks further switches. Pressing back
 * finishes the activity.
 */
package com.melvonex.whilelife.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.melvonex.whilelife.R
import com.melvonex.whilelife.fragment.AddGlassesFragment
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger

class ConnectDevicesActivity : BaseAppCompatActivity() {
    private val tag = "GLASS_ConnectDevicesActivity_"
    /**
     * addFragment updates this at once, but switchFragment updates it only after the 300 ms delay,
     * so during a switch it still names the outgoing fragment.
     */
    private var currentFragment: Fragment? = null
    private var isFragmentChanging = false

    /**
     * Being lazy, this is created once and the same instance is reused; addFragment skips it if it
     * is already added.
     */
    private val powerOnIndicatorFragment by lazy {
        AddGlassesFragment()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        if (savedInstanceState == null) {
            addFragment(powerOnIndicatorFragment)
        } else {
            // The FragmentManager re-adds its fragments itself after recreation, so only the
            // reference is restored here; adding again would put a second fragment in the
            // container.
            currentFragment = supportFragmentManager.findFragmentById(R.id.a1)
        }
        // 注册 OnBackPressedCallback
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Finishes directly: the replace transactions are never added to the back stack,
                // so there is nothing to pop.
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun switchFragment(targetFragment: Fragment) {
        // 防抖：如果正在切换中，忽略新的切换请求
        if (isFragmentChanging) {
            MPLogger.warn(
                tag + "time_test_",
                "正在切换 Fragment，忽略重复调用"
            )
            return
        }

        // 如果 targetFragment 已经添加过，避免重复添加
        if (targetFragment.isAdded) {
            MPLogger.debug(tag + "time_test_", "Fragment 已经添加过，跳过")
            return
        }

        // 如果当前 Fragment 就是目标 Fragment，直接返回
        if (currentFragment == targetFragment) {
            MPLogger.debug(tag + "time_test_", "当前 Fragment 就是目标 Fragment，跳过")
            return
        }

        MPLogger.debug(
            tag + "time_test_",
            "开始切换 Fragment: ${targetFragment.javaClass.simpleName}"
        )
        isFragmentChanging = true

        // 1. 先提交 Fragment 切换事务（异步模式，不等待完成）
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(
            R.id.a1,
            targetFragment,
            targetFragment.javaClass.simpleName
        )
        // commit is asynchronous, so targetFragment.isAdded may still be false right after it; the
        // isFragmentChanging flag covers that window.
        fragmentTransaction.commit()

        // 2. 延迟重置 currentFragment 和 isFragmentChanging
        mainHandler.postDelayed({
            MPLogger.debug(tag + "time_test_", "延迟重置 isFragmentChanging")
            currentFragment = targetFragment
            isFragmentChanging = false
        }, 300)

        MPLogger.debug(tag + "time_test_", "Fragment 切换已提交 (异步)")
    }

    private fun addFragment(targetFragment: Fragment) {
        if (targetFragment.isAdded) {
            return
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.a1, targetFragment)
        fragmentTransaction.commit()
        currentFragment = targetFragment
    }

    fun finishWithoutAnimation() {
        finish()
        // This call comes after finish so the close runs with no transition animation.
        overridePendingTransition(0, 0)
    }
}
