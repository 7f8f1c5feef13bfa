/*
 * Each invocation is forwarded to the fragment's refreshConnectedState method.
 */
package com.melvonex.whilelife.fragment

// 刷新已连接状态（设备已连接状态）
class RefreshConnectedStateAction(private val fragment: HomeConnectedFragment) : () -> Unit {
    override fun invoke() {
        fragment.refreshConnectedState()
    }
}
