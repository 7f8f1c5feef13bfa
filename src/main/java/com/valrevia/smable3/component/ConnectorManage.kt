/*
 * Keeps a process-wide list of MultiDeviceBleConnector instances, each with its own cache from
 * BaseBleCache.create(mac), looked up by comparing address with the mac argument. Creating or
 * fetching a connector through the activating methods also hands it and its cache to BleConnector
 * and BleCache as the active multi-device pair. init must run before any connector is created,
 * since mApp is lateinit. Deleting a connector clears its cache and tears it down, and clears
 * BleCache as well once the list is empty.
 */
package com.valrevia.smable3.component

import android.app.Application

object ConnectorManage {
    private val mBleConnectors = mutableListOf<MultiDeviceBleConnector>()
    private lateinit var mApp: Application
    var isMultiDevice = false

    /**
     * Only the first call stores the Application; later calls return early, so the stored context
     * cannot be replaced.
     */
    fun init(app: Application) {
        if (::mApp.isInitialized) {
            return
        }
        mApp = app
    }

    /**
     * Returns the connector whose address equals mac, creating and registering one if none
     * matches; either way, it and its cache are made active.
     */
    fun newBleConnector(mac: String): MultiDeviceBleConnector {
        var bleConnector = mBleConnectors.find { it.address == mac }
        if (bleConnector == null) {
            bleConnector = MultiDeviceBleConnector().apply {
                init(mApp, bleCache = BaseBleCache.create(mac))
                mBleConnectors.add(this)
                refreshDeviceInfo = false
                BleConnector.activateMultiDeviceConnector(this)
                BleCache.activateMultiDeviceActiveBleCache(bleCache)
            }
        } else {
            BleConnector.activateMultiDeviceConnector(bleConnector)//设置数据对应的蓝牙
            BleCache.activateMultiDeviceActiveBleCache(bleConnector.bleCache)//设置对应的缓存
        }
        return bleConnector
    }

    /**
     * Same find-or-create-and-activate steps as newBleConnector.
     */
    fun buildBleConnector(mac: String): MultiDeviceBleConnector {
        var bleConnector = mBleConnectors.find { it.address == mac }
        if (bleConnector == null) {
            bleConnector = MultiDeviceBleConnector().apply {
                init(mApp, bleCache = BaseBleCache.create(mac))
                mBleConnectors.add(this)
                refreshDeviceInfo = false
                BleConnector.activateMultiDeviceConnector(this)
                BleCache.activateMultiDeviceActiveBleCache(bleCache)
            }
        } else {
            BleConnector.activateMultiDeviceConnector(bleConnector)//设置数据对应的蓝牙
            BleCache.activateMultiDeviceActiveBleCache(bleConnector.bleCache)//设置对应的缓存
        }
        return bleConnector
    }

    /**
     * Plain lookup with no activation; returns null when no connector has that address.
     */
    fun getCurDeviceBleConnector(mac: String): MultiDeviceBleConnector? {
        return mBleConnectors.find { it.address == mac }
    }

    /**
     * Like getCurDeviceBleConnector, but also activates the found connector and its cache; on a
     * miss nothing is activated and null is returned.
     */
    fun getMultiDeviceBleConnector(mac: String): MultiDeviceBleConnector? {
        val currentBleConnector = getCurDeviceBleConnector(mac)
        currentBleConnector?.let {
            BleCache.activateMultiDeviceActiveBleCache(it.bleCache)
            BleConnector.activateMultiDeviceConnector(it)
        }
        return currentBleConnector
    }

    /**
     * Returns the internal list object itself, so changes made by callers change the registry.
     */
    fun getMultiDeviceList(): MutableList<MultiDeviceBleConnector> {
        return mBleConnectors
    }

    /**
     * Returns false when no connector matches; otherwise returns the result of removing it from
     * the list.
     */
    fun deleteMultiDeviceBleConnector(mac: String): Boolean {
        val bleConnector = mBleConnectors.find { it.address == mac }
        return if (bleConnector != null) {
            bleConnector.bleCache.clear()
            bleConnector.removeCallbacksAndMessages()
            val remove = mBleConnectors.remove(bleConnector)
            // The shared BleCache is cleared only when the last connector has been removed.
            if (mBleConnectors.isEmpty()) BleCache.clear()

            remove
        } else {
            false
        }
    }

    /**
     * Calls action on each registered connector, in the order they were added.
     */
    fun forConnector(action: (MultiDeviceBleConnector) -> Unit) {
        mBleConnectors.forEachConnector { action(it) }
    }

    private fun List<MultiDeviceBleConnector>.forEachConnector(action: (MultiDeviceBleConnector) -> Unit) {
        for (connector in this) {
            action(connector)
        }
    }
}
