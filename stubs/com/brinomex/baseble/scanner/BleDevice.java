// Stand-in for the BLE library's scan result (com.brinomex.baseble.scanner, not served): a found
// device with its name, address, signal strength and advertisement.
package com.brinomex.baseble.scanner;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice mBluetoothDevice;
    private final int mRssi;
    private final byte[] mScanRecord;
    private final String mName;
    private final int mBondState;
    private final String mAddress;

    public BleDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord, String name, int bondState, String address) {
        mBluetoothDevice = bluetoothDevice;
        mRssi = rssi;
        mScanRecord = scanRecord;
        mName = name;
        mBondState = bondState;
        mAddress = address;
    }

    public BluetoothDevice getMBluetoothDevice() {
        return mBluetoothDevice;
    }

    public int getMRssi() {
        return mRssi;
    }

    public byte[] getMScanRecord() {
        return mScanRecord;
    }

    public String getMName() {
        return mName;
    }

    public int getMBondState() {
        return mBondState;
    }

    public String getMAddress() {
        return mAddress != null ? mAddress : mBluetoothDevice != null ? mBluetoothDevice.getAddress() : null;
    }

    @Override
    public String toString() {
        return "BleDevice(mName=" + mName + ", mAddress=" + getMAddress() + ", mRssi=" + mRssi + ")";
    }
}
