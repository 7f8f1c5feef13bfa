// Stand-in for the Jieli OTA SDK's Bluetooth event listener (com.jieli.jl_bt_ota, not served).
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;

public interface OnBtAssistantCallback {
    void onAdapterStatus(boolean enable, boolean isOn);

    void onDiscoveryStatus(boolean enable, boolean discovering);

    void onA2dpStatus(BluetoothDevice device, int status);

    void onHfpStatus(BluetoothDevice device, int status);

    void onBtDeviceConnection(BluetoothDevice device, int status);

    void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage);
}
