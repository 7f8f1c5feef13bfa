/*
 * Hosts the home screen and swaps a connected or a disconnected child fragment into a single
 * container. initData registers a device listener, which onDestroy removes, and then checks for
 * saved device info. Both the listener and that check call showConnectionState, which picks the
 * child. showStatusFragment records the visible child in currentFragment, hides the old one capped
 * at STARTED, and adds or shows the new one capped at RESUMED. onResume consumes a one-shot
 * agreementAccepted flag.
 */
package com.melvonex.whilelife.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.listener.DeviceListener
import com.melvonex.whilelife.R
import com.melvonex.whilelife.tools.AppConfig
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleIPCOTAState

class HomeFragment : BaseFragment() {

    private val logTag: String = "GLASS_HomeFragment_"
    private var currentFragment: Fragment? = null

    // 对应未连接状态
    private val disconnectedFragment: HomeDisconnectedFragment by lazy {
        // Reuses a child that the child fragment manager already holds, for example after
        // recreation, so a second copy is not added.
        childFragmentManager.fragments.filterIsInstance<HomeDisconnectedFragment>().firstOrNull()
            ?: HomeDisconnectedFragment.newInstance()
    }

    // 已连接状态
    private val connectedFragment: HomeConnectedFragment by lazy {
        childFragmentManager.fragments.filterIsInstance<HomeConnectedFragment>().firstOrNull()
            ?: HomeConnectedFragment.newInstance()
    }

    private val deviceListener = object : DeviceListener {
        override fun onSessionStateChanged(connected: Boolean) {
            super.onSessionStateChanged(connected)
            MPLogger.debug(logTag, "HomeFragment_onSessionStateChanged: $connected")
            // Only a connect switches the view here; a disconnect leaves the current child
            // showing.
            if (connected) {
                showConnectionState(true)
            }
        }

        override fun onIdentityDeleteByDevice(isDevice: Boolean) {

            MPLogger.debug(logTag, "HomeFragment_onIdentityDeleteByDevice: $isDevice，isDevice")

            // When the device deletes the identity, the binding and saved device info are cleared
            // before the view falls back to the disconnected child.
            AntGlassesManager.getInstance().unBind()
            AntGlassesManager.getInstance().clearSavedDeviceInfo()
            showConnectionState(false)
        }

        override fun onWearWayUpdate(wearWay: Int) {
            MPLogger.debug(logTag, "设备佩戴状态更新：$wearWay")
        }

        override fun onIPCOTAStateUpdate(state: BleIPCOTAState) {
            MPLogger.debug(logTag, "IPC OTA状态更新：state=${state.mState}, progress=${state.mProgress}")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView(root: View) {}

    override fun initData() {
        AntGlassesManager.getInstance().addListener(deviceListener)
        syncConnectionState()
    }

    override fun onDestroy() {
        super.onDestroy()
        AntGlassesManager.getInstance().removeListener(deviceListener)
    }

    override fun onResume() {
        super.onResume()
        // One-shot flag, cleared after resetting so later resumes skip this. Calling
        // hiddenConnectBTLayout creates connectedFragment if it does not exist yet.
        if (AppConfig.accessor.agreementAccepted) {
            showConnectionState(false)
            connectedFragment.hiddenConnectBTLayout()
            AppConfig.accessor.agreementAccepted = false
        }
    }

    private fun syncConnectionState() {
        val localDeviceInfo = AntGlassesManager.getInstance().getSavedDeviceInfo()
        MPLogger.debug(logTag, "localDeviceInfo: $localDeviceInfo")
        // The choice rests only on saved device info existing, not on a live session, so a saved
        // but unreachable device still shows the connected child.
        if (localDeviceInfo != null) {
            showConnectionState(true)
        } else {
            showConnectionState(false)
        }
    }

    fun showConnectionState(state: Boolean) {
        if (state) {
            showStatusFragment(connectedFragment)
        } else {
            showStatusFragment(disconnectedFragment)
        }
    }

    private fun showStatusFragment(fragment: Fragment, animated: Boolean = false) {
        // 避免重复显示同一个 Fragment
        if (currentFragment === fragment) {
            MPLogger.debug(logTag + "home_test_", "当前 fragment 正在显示中")
            return
        }

        MPLogger.debug(logTag + "home_test_", "showStatusFragment: $fragment")

        val transaction = childFragmentManager.beginTransaction()

        if (animated) {
            transaction.setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit
            )
        }
        // 隐藏旧的 fragment
        currentFragment?.let {
            // A child is hidden only if it is attached, not being removed and visible, so a stale
            // currentFragment produces no hide operation.
            if (it.isAdded && !it.isRemoving && !it.isHidden) {
                transaction.hide(it)
                // 降低旧的Fragment的生命周期状态
                transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
        }

        // 添加/显示新的 fragment
        if (!fragment.isAdded) {
            // The first display adds the child; later displays only unhide it, which keeps its
            // view and state.
            transaction.add(R.id.home_fragment_container, fragment)
            // 设置新的Fragment生命周期
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        } else {
            transaction.show(fragment)
            // 设置新的Fragment生命周期
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }

        try {
            // This allows the switch after state has been saved, for example when a device
            // callback arrives in the background, but the change may not survive a restore. A
            // failure is only logged.
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            MPLogger.error(logTag + "home_test_", "commitAllowingStateLoss 失败：${e.message}")
        }

        currentFragment = fragment
    }

    companion object
}
