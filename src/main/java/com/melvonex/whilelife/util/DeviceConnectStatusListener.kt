package com.melvonex.whilelife.util

import com.ant.glasses.sdk.enums.IPCState
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.ant.glasses.sdk.model.KeywordAwake

/**
 * 设备连接状态监听接口
 */
interface DeviceConnectStatusListener {

    /**
     * 连接状态改变
     */
    fun onConnectionStateChanged(isConnected: Boolean)

    /**
     * 配对状态改变
     */
    fun onPairedStateChanged(isPaired: Boolean)

    /**
     * 电量等级改变
     *
     * @param level 电量等级
     */
    fun onBatteryLevelChanged(level: Int)

    /**
     * 存储信息改变
     */
    fun onStoresInfoChanged(info: IPCStoresInfo?)

    /**
     * 关键词唤醒状态改变
     */
    fun onKeywordAwakeChanged(keyword: KeywordAwake?)

    /**
     * IPC 状态改变
     */
    fun onIPCStateChanged(state: IPCState)
}
