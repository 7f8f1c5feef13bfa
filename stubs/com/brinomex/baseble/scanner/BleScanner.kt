// Stand-in for the BLE library's scanner (com.brinomex.baseble.scanner, not served; this host has
// no radio): a scan finds the peripherals in range of the connection stand-in.
package com.brinomex.baseble.scanner

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper
import com.brinomex.baseble.connection.BleConnection

interface ScanFilter {
    fun match(device: BleDevice): Boolean
}

interface ScanCallback2 {
    fun onBluetoothDisabled()
    fun onScan(scan: Boolean)
    fun onDeviceFound(device: BleDevice)
}

class DeviceScanner internal constructor() {
    private val mHandler = Handler(Looper.getMainLooper())
    private var mDuration = 10
    private var mFilter: ScanFilter? = null
    private var mCallback: ScanCallback2? = null
    private var mScanning = false
    private val mStop = Runnable { scan(false) }

    fun setScanDuration(seconds: Int) = apply { mDuration = seconds }
    fun setScanFilter(filter: ScanFilter?) = apply { mFilter = filter }
    fun setScanCallback(callback: ScanCallback2?) = apply { mCallback = callback }
    fun isScanning() = mScanning

    fun scan(scan: Boolean) {
        mHandler.removeCallbacks(mStop)
        if (scan && BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
            mCallback?.onBluetoothDisabled()
            return
        }
        if (mScanning == scan) return
        mScanning = scan
        mCallback?.onScan(scan)
        if (!scan) return
        for (peripheral in BleConnection.sPeripherals) {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            val device = BleDevice(adapter.getRemoteDevice(peripheral.mAddress), peripheral.mRssi, null,
                peripheral.mName, 0, peripheral.mAddress)
            if (mFilter?.match(device) != false) mHandler.post { mCallback?.onDeviceFound(device) }
        }
        mHandler.postDelayed(mStop, mDuration * 1000L)
    }

    fun exit() {
        scan(false)
        mCallback = null
    }
}

object BleScanner {
    fun create() = DeviceScanner()
    fun createScanner() = DeviceScanner()
}
