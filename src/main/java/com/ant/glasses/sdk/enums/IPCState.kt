/*
 * Maps the IPC state codes reported over BLE onto four named states, each keeping its raw code in
 * value.
 */
package com.ant.glasses.sdk.enums

import com.valrevia.smable3.entity.BleIPCState

/**
 * IPC状态
 */
enum class IPCState(val value: Int) {
    STATE_IPC_OPEN(0x01),
    STATE_IPC_CLOSE(0x02),
    STATE_IPC_PAUSE(0x03),
    STATE_IPC_RECORD_START(0x13);

    companion object {
        /**
         * Matches mState against each entry's code in decimal (19 is 0x13); any other code, such
         * as 4, becomes STATE_IPC_CLOSE.
         */
        fun fromRawState(rawState: BleIPCState): IPCState {
            return when (rawState.mState) {
                1 -> STATE_IPC_OPEN
                2 -> STATE_IPC_CLOSE
                3 -> STATE_IPC_PAUSE
                19 -> STATE_IPC_RECORD_START
                else -> STATE_IPC_CLOSE
            }
        }
    }
}
