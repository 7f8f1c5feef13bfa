/*
 * Relays Bluetooth assistant events (adapter state, discovery state, A2DP, HFP and device
 * connection status, and discovered devices with their scan data) to registered
 * OnBtAssistantCallback listeners. Each public on* method wraps its arguments in a lambda and
 * passes it to callbackEvent, inherited from BaseCallbackHelper, which applies that lambda to
 * listeners. A matching private static notify* helper then forwards the arguments unchanged to one
 * listener.
 */
package com.jieli.jl_bt_ota.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.OnBtAssistantCallback;
import com.jieli.jl_bt_ota.model.BleScanMessage;

/**
 * 蓝牙核心实现回调
 */
public class BtAssistantCallbackManager extends BaseCallbackHelper<OnBtAssistantCallback> {

    /**
     * The listener comes last, so each lambda only binds the event arguments. These helpers do no
     * checks, so null devices or messages reach listeners exactly as given.
     */
    private static void notifyAdapterStatus(boolean enable, boolean isOn, OnBtAssistantCallback callback) {
        callback.onAdapterStatus(enable, isOn);
    }

    private static void notifyDiscoveryStatus(boolean enable, boolean discovering, OnBtAssistantCallback callback) {
        callback.onDiscoveryStatus(enable, discovering);
    }

    private static void notifyA2dpStatus(BluetoothDevice device, int status, OnBtAssistantCallback callback) {
        callback.onA2dpStatus(device, status);
    }

    private static void notifyHfpStatus(BluetoothDevice device, int status, OnBtAssistantCallback callback) {
        callback.onHfpStatus(device, status);
    }

    private static void notifyBtDeviceConnection(BluetoothDevice device, int status, OnBtAssistantCallback callback) {
        callback.onBtDeviceConnection(device, status);
    }

    private static void notifyDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage, OnBtAssistantCallback callback) {
        callback.onDiscovery(device, bleScanMessage);
    }

    public void onA2dpStatus(BluetoothDevice device, int status) {
        // A lambda is handed over instead of the values, so the base class decides which listeners
        // receive the event and when.
        callbackEvent(callback -> notifyA2dpStatus(device, status, callback));
    }

    public void onAdapterStatus(boolean enable, boolean isOn) {
        callbackEvent(callback -> notifyAdapterStatus(enable, isOn, callback));
    }

    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        callbackEvent(callback -> notifyBtDeviceConnection(device, status, callback));
    }

    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
        callbackEvent(callback -> notifyDiscovery(device, bleScanMessage, callback));
    }

    /**
     * isScanning is delivered to listeners as their discovering flag.
     */
    public void onDiscoveryStatus(boolean enable, boolean isScanning) {
        callbackEvent(callback -> notifyDiscoveryStatus(enable, isScanning, callback));
    }

    /**
     * The status int is forwarded without mapping, so its meaning is whatever the caller supplied.
     */
    public void onHfpStatus(BluetoothDevice device, int status) {
        callbackEvent(callback -> notifyHfpStatus(device, status, callback));
    }
}
