package com.melvonex.whilelife.util

/**
 * 绑定回调接口
 */
interface BondCallback {

    /** 设备开始绑定 */
    fun onBonding()

    /** 绑定成功 */
    fun onBonded()

    /** 绑定失败 */
    fun onBondFailed(reason: String)

    /** 绑定超时 */
    fun onTimeout()
}
