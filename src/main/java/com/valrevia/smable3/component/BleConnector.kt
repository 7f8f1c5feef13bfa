package com.valrevia.smable3.component

import android.content.Context
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag

/**
 * The app's connector to its glasses. While a multi-device connector is active (ConnectorManage),
 * commands go through that one.
 */
object BleConnector : BaseBleConnector() {
    private var mInitialized = false
    private var mMultiDeviceConnector: MultiDeviceBleConnector? = null
    private var mSupportLauncher = false

    fun activateMultiDeviceConnector(connector: MultiDeviceBleConnector) {
        mMultiDeviceConnector = connector
    }

    override fun sendData(bleKey: BleKey, bleKeyFlag: BleKeyFlag, payload: ByteArray?): Boolean =
        mMultiDeviceConnector?.sendData(bleKey, bleKeyFlag, payload) ?: super.sendData(bleKey, bleKeyFlag, payload)

    class Builder(private val context: Context) {
        /** Whether building reconnects at once to the device bound before (the app's launch). */
        fun supportLauncher(support: Boolean) = apply { mSupportLauncher = support }

        /** Whether data frames with no payload are dropped before they reach the handlers. */
        fun supportFilterEmpty(support: Boolean) = apply { mFilterEmpty = support }

        /** Sets the connector up on the first call; every call returns the same BleConnector. */
        fun build(): BaseBleConnector {
            if (!mInitialized) {
                mInitialized = true
                init(context.applicationContext ?: context)
                val bound = bleCache.mBleAddress
                if (mSupportLauncher && !bound.isNullOrEmpty()) {
                    mTargetAddress = bound
                    connect(true)
                }
            }
            return BleConnector
        }
    }
}
