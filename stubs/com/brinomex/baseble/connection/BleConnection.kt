// Stand-in for the BLE library's GATT connection (com.brinomex.baseble, not served; this host has
// no radio). A connection reaches the peripheral registered under the address (the glasses
// stand-in): writes go to it whole, and what it notifies comes back in pieces of the MTU, on the
// main looper, as GATT notifications do.
package com.brinomex.baseble.connection

import android.os.Handler
import android.os.Looper
import device.glasses.GlassesPeer

/** The far end of a BLE link. */
interface BlePeripheral {
    val mName: String
    val mAddress: String
    val mRssi: Int
    fun onConnected(connection: BleConnection)
    fun onWrite(data: ByteArray)
    fun onDisconnected()
}

class BleConnection(private val mCallback: Callback) {

    interface Callback {
        fun onConnectionChange(connected: Boolean)
        fun onCharacteristicChanged(data: ByteArray)
    }

    private val mHandler = Handler(Looper.getMainLooper())
    private var mPeripheral: BlePeripheral? = null
    private var mMtu = DEFAULT_MTU

    /** Returns false when no peripheral answers at [address]. */
    fun connect(address: String): Boolean {
        val peripheral = sPeripherals.firstOrNull { it.mAddress.equals(address, true) } ?: return false
        mHandler.post {
            mPeripheral = peripheral
            peripheral.onConnected(this)
            mCallback.onConnectionChange(true)
        }
        return true
    }

    fun requestMtu(mtu: Int) {
        mMtu = mtu.coerceIn(DEFAULT_MTU, MAX_MTU)
    }

    fun write(data: ByteArray): Boolean {
        val peripheral = mPeripheral ?: return false
        peripheral.onWrite(data)
        return true
    }

    /** The peripheral's notification. */
    fun notify(data: ByteArray) {
        for (start in data.indices step mMtu - 3) {
            val piece = data.copyOfRange(start, minOf(data.size, start + mMtu - 3))
            mHandler.post { if (mPeripheral != null) mCallback.onCharacteristicChanged(piece) }
        }
    }

    fun disconnect() {
        val peripheral = mPeripheral ?: return
        mPeripheral = null
        peripheral.onDisconnected()
        mHandler.post { mCallback.onConnectionChange(false) }
    }

    companion object {
        const val DEFAULT_MTU = 23
        const val MAX_MTU = 517

        /** The peripherals in range: the glasses stand-in. */
        val sPeripherals: MutableList<BlePeripheral> = mutableListOf(GlassesPeer())
    }
}
