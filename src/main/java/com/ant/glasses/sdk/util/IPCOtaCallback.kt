package com.ant.glasses.sdk.util

import com.ant.glasses.sdk.model.IPCOTALocalState
import com.valrevia.smable3.entity.BleIPCOTAState

/** Steps of a camera-module OTA (IPCOtaUtil): the phone's upload, then the glasses' install. */
interface IPCOtaCallback {
    fun onOtaFailed(errorMsg: String)

    fun onLocalStateUpdate(state: IPCOTALocalState)

    fun onDeviceStateUpdate(state: BleIPCOTAState)

    /** The Wi-Fi Direct link to the glasses is up. */
    fun onWifiConnected() {}

    /** The glasses answered the file list, so they can take the upload. */
    fun onDeviceReady() {}
}
