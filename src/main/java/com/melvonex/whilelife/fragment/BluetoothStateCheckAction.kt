/*
 * A no-argument callback that waits half a second on the main thread and then asks the connected
 * home fragment to check bonding state. The log message and analytics depend on the shared
 * sdkInitialized flag.
 */
package com.melvonex.whilelife.fragment

import android.os.Handler
import android.os.Looper
import com.melvonex.whilelife.analytics.AnalyticsManager
import com.melvonex.whilelife.tools.AppConfig
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 蓝牙状态检查
 */
class BluetoothStateCheckAction(private val fragment: HomeConnectedFragment) : () -> Unit {
    override fun invoke() {
        var handler = Handler(Looper.getMainLooper())
        val delay: Long = 500
        handler.postDelayed({
            // The flag is consumed here, so only the first run after it is set takes this branch.
            // Later runs take the auto-reconnect branch, which also records a connect-success
            // analytics event.
            if  (AppConfig.accessor.sdkInitialized) {
                AppConfig.accessor.sdkInitialized = false
                fragment.checkBoundState()
                MPLogger.info( fragment.mLogTag + "startMonitorBTState_", "添加设备，ble 成功后开始的配对，执行 checkBoundState")
            } else {
                val connectMsg = "设备自动连接成功：" + System.currentTimeMillis()
                MPLogger.info( fragment.mLogTag + "time_test_connect", connectMsg)
                AnalyticsManager.getTracker().trackEvent("DeviceConnect", "ble_connect_success",
                    mapOf("connect_msg" to connectMsg)
                )
                fragment.checkBoundState()
                MPLogger.info( fragment.mLogTag + "startMonitorBTState_", "启动 App，ble自动重连后，检查一下是否已配对 3.0")
            }
        }, delay)
    }
}
