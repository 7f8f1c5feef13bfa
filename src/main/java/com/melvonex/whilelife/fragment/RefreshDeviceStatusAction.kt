/*
 * Each invocation is forwarded to the fragment's refreshDeviceStatus method.
 */
package com.melvonex.whilelife.fragment

// 刷新设备状态
class RefreshDeviceStatusAction(private val fragment : HomeConnectedFragment) : () -> Unit {
    override fun invoke() {
        fragment.refreshDeviceStatus()
    }
}
