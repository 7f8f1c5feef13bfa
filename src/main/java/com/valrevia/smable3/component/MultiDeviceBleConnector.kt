/*
 * BaseBleConnector subclass whose TAG and LOG_HEADER add the target address, with a teardown that
 * calls connect(false) and then clears the handler's callbacks and messages.
 */
package com.valrevia.smable3.component

/**
 * 该类用于支持使用多个蓝牙连接管理控制，将存在该部分的address内容当做key来区别不同设备带来的数据混乱
 */
class MultiDeviceBleConnector : BaseBleConnector() {

    override val TAG: String
        get() = "${super.TAG} ${mTargetAddress}"

    override val LOG_HEADER: String
        get() = "${super.LOG_HEADER} ${mTargetAddress}"

    fun removeCallbacksAndMessages() {
        connect(false)
        removeHandleCallbackAll()
        mHandler.removeCallbacksAndMessages("")
    }
}
