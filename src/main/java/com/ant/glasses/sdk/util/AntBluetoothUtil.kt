/*
 * Drives classic Bluetooth bonding with one remote device and reports progress through
 * BluetoothPairingCallback. startPairing checks the adapter, its enabled state and runtime
 * permissions, and reports success at once when the device is already bonded under the expected
 * name. Otherwise it may remove an old bond, and startPairingInternal then registers a receiver
 * for bond-state and pairing-request intents, calls createBond and queues a polling runnable as a
 * fallback. The receiver, the poller and the immediate check after createBond race to report a
 * result; the shared isPairingCompleted flag and the nulling of pairingCallback let the first one
 * win and make the others return early. After success, profile proxies are requested after a chain
 * of delays, and updateBatteryLevel caches a level that is sent again when the HFP proxy connects.
 */
package com.ant.glasses.sdk.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.mpaas.mas.adapter.api.MPLogger

/**
 * 经典蓝牙配对工具类
 * 支持配对状态回调，配对成功后主动连接配置文件并同步电量。
 */
class AntBluetoothUtil(private val context: Context) {

    /**
     * Timing constants are milliseconds for Handler.postDelayed. REQUEST_BLUETOOTH_PERMISSION is
     * the request code passed to ActivityCompat.requestPermissions, so an Activity that handles
     * the permission result must match this value.
     */
    companion object {
        // 电量变化广播 Action
        private const val ACTION_BATTERY_LEVEL_CHANGED = "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED"

        /**
         * Wait after a bond is confirmed before connectBluetoothProfileWithDelay starts its steps.
         * That chain adds 500 and then 1500 ms, so the device-connected broadcast goes out about
         * 7000 ms after bonding.
         */
        private const val PROFILE_CONNECT_DELAY_MS = 5000L

        private const val CHECK_PAIRED_DEVICE_DELAY_MS = 500L

        /**
         * Pause between invoking removeBond on an existing bond and starting the new attempt, so
         * the old bond can drop before createBond runs.
         */
        private const val REMOVE_BOND_DELAY_MS = 500L

        // 权限请求的请求码
        private const val REQUEST_BLUETOOTH_PERMISSION = 1001
    }

    private val TAG = "AntBluetoothUtil"

    /**
     * Main-looper handler. The poller, every delayed step and many result callbacks are posted
     * here, so those callbacks reach the caller on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Null on hardware without Bluetooth. The public methods that need it then return false, an
     * empty set or a failure callback.
     */
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    // === 配对状态 ===
    private var pairingCallback: BluetoothPairingCallback? = null

    /**
     * Polling runnable built for each attempt. It is kept so that cleanup, release and the
     * bond-state handler can remove it from mainHandler, and each of them also resets
     * currentPollIndex when it does.
     */
    private var pairingTimeoutRunnable: Runnable? = null

    /**
     * Device of the attempt in progress. The receiver handlers use it to ignore intents for other
     * addresses, and cancelPairing uses it to decide what to cancel. It is null between attempts,
     * and then no address filtering happens.
     */
    private var currentPairingDevice: BluetoothDevice? = null

    /**
     * Set in startPairingInternal and cleared by cleanup together with the device.
     */
    private var currentPairingDeviceName: String? = null

    /**
     * Guards connectBluetoothProfileWithDelay. It is reset to false at each new attempt and
     * becomes true only after the profile connect step has run, so it blocks only calls made after
     * that step.
     */
    private var isProfileConnected = false

    /**
     * Keeps register and unregister idempotent, since unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private var isPairingBroadcastRegistered = false

    /**
     * Set by whichever path reports first: the receiver, the poller, the immediate createBond
     * check, a failure or release. The other paths check it and return. It is reset to false only
     * in startPairingInternal.
     */
    private var isPairingCompleted = false  // 标记配对是否完成，避免重复回调

    /**
     * Index into the poll schedule in startPairingInternal. It is advanced after each check and
     * reset to 0 whenever the runnable is removed.
     */
    private var currentPollIndex = 0  // 当前轮询索引，用于按时间间隔轮询

    /**
     * Written only by updateBatteryLevel. It is read when an HFP proxy connects so the cached
     * level can be sent again.
     */
    private var latestBatteryLevel = -1  // 最近一次更新的电量，-1 表示尚未获取

    // 经典蓝牙 HFP 配置文件代理
    private var hfpProfileProxy: BluetoothHeadset? = null

    /**
     * Caller-supplied listener. onPairingResult delivers the final outcome with a message, and
     * onPairingStateChanged has an empty default so a caller may ignore progress. One attempt can
     * emit STATE_PAIRING, then STATE_CONFIRMING on a pairing request, then STATE_CONNECTED or
     * STATE_FAILED.
     */
    interface BluetoothPairingCallback {
        fun onPairingResult(success: Boolean, device: BluetoothDevice?, message: String? = null)
        fun onPairingStateChanged(state: Int, device: BluetoothDevice?) {}

        /**
         * State values passed to onPairingStateChanged. STATE_IDLE is sent only by cancelPairing.
         */
        companion object {
            const val STATE_IDLE = 0
            const val STATE_PAIRING = 1
            const val STATE_CONFIRMING = 2
            const val STATE_CONNECTED = 3
            const val STATE_FAILED = 4
        }
    }

    /**
     * Listens for bond-state changes and pairing requests while an attempt is active. It is
     * registered by startPairingInternal and removed by cleanup, by release or after a successful
     * bond.
     */
    @SuppressLint("MissingPermission")
    private val pairingBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val action = intent.action

            // API 33 added the typed getParcelableExtra overload, and older releases need the
            // deprecated untyped form. The extra may be absent, so the handlers below must accept
            // a null device.
            val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)

            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            }

            if (action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                // Both bond-state extras default to -1 when missing. That value matches no branch
                // in handleBondStateChanged, so such an intent is only logged.
                val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                val previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
                handleBondStateChanged(device, bondState, previousState)
            } else if (action == "android.bluetooth.device.action.PAIRING_REQUEST") {
                // ACTION_CONNECTION_STATE_CHANGED is in the filter too, but it matches neither
                // branch here and is dropped.
                handlePairingRequest(device, intent)
            }
        }
    }

    //=====================================================================================
    // === Public ===
    //=====================================================================================

    fun release() {
        // Setting the flag first makes any poll or bond-state callback that still runs return
        // early instead of reporting after release.
        isPairingCompleted = true

        // cancelPairing ends in cleanup, which already removes the poller and the receiver. The
        // steps below repeat parts of that and are no-ops once it has run.
        cancelPairing()

        pairingTimeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            pairingTimeoutRunnable = null
            currentPollIndex = 0
        }

        unregisterPairingBroadcastReceiver()
        pairingCallback = null
        currentPairingDevice = null
        currentPairingDeviceName = null

        // The HFP proxy outlives pairing for battery sync, so only release closes it. After this,
        // a later updateBatteryLevel requests a new proxy.
        hfpProfileProxy?.let { bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
        hfpProfileProxy = null
    }

    @SuppressLint("MissingPermission")
    fun cancelPairing() {
        // Acts only while an attempt is in progress. cancelBondProcess is invoked by reflection
        // and its false result is ignored. STATE_IDLE is sent directly on the caller's thread, not
        // posted.
        currentPairingDevice?.let { device ->
            try {
                cancelBondProcess(device)

                pairingCallback?.onPairingStateChanged(BluetoothPairingCallback.STATE_IDLE, device)

            } catch (e: Exception) {

                e.printStackTrace()
            }
        }

        // cleanup runs even when there is no device, and it clears the callback so no later result
        // is delivered.
        cleanup()
    }

    @SuppressLint("MissingPermission")
    fun getPairedDevices(): Set<BluetoothDevice> {
        return bluetoothAdapter?.bondedDevices ?: emptySet()
    }

    @SuppressLint("MissingPermission")
    fun removeBond(deviceAddress: String): Boolean {
        val adapter = bluetoothAdapter ?: return false

        try {
            val device = adapter.getRemoteDevice(deviceAddress)
            // removeBond is a hidden BluetoothDevice method reached by reflection. A missing
            // method, a security failure or an address rejected by getRemoteDevice all land in the
            // catch and give false.
            return device.javaClass.getMethod("removeBond").invoke(device) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    @SuppressLint("MissingPermission")
    fun isDevicePaired(deviceAddress: String): Boolean {
        val adapter = bluetoothAdapter ?: return false
        
        return try {
            val device = adapter.getRemoteDevice(deviceAddress)
            // Checks the bond state only, not the name. An address that fails getRemoteDevice's
            // format check returns false.
            device.bondState == BluetoothDevice.BOND_BONDED
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @SuppressLint("MissingPermission", "NewApi")
    fun startPairing(
        activity: Activity,
        deviceAddress: String,
        deviceName: String? = null,
        callback: BluetoothPairingCallback
    ) {
        // These precondition checks report failure synchronously through onPairingResult, with no
        // state callback and no change to instance state.
        val adapter = bluetoothAdapter
        if (adapter == null) {
            callback.onPairingResult(false, null, "设备不支持蓝牙")
            return
        }
        if (!adapter.isEnabled) {
            callback.onPairingResult(false, null, "蓝牙未开启")
            return
        }
        // When permissions are missing, the system request is launched and this attempt fails at
        // once. The caller has to call startPairing again after the grant.
        if (!checkBluetoothPermissions(activity)) {
            callback.onPairingResult(false, null, "缺少蓝牙权限")
            return
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address, and nothing
        // here catches it, so it propagates to the caller.
        val device = adapter.getRemoteDevice(deviceAddress)
        
        // When the device is bonded and the name matches, success is reported directly without the
        // receiver or the poller, but the profile connection is still scheduled.
        if (isDeviceAlreadyPaired(device, deviceName)) {
            MPLogger.debug(TAG, "设备已配对，无需重复配对:$deviceAddress, ${deviceName ?: ""}")

            callback.onPairingStateChanged(BluetoothPairingCallback.STATE_CONNECTED, device)
            callback.onPairingResult(true, device, "设备已配对，无需重复操作")

            // 即使已配对，也要确保配置文件已连接
            connectBluetoothProfileWithDelay(device)
            return
        }

        // Reached when the device is bonded but the name did not match. The old bond is dropped
        // and the new attempt starts REMOVE_BOND_DELAY_MS later. If the reflection call throws,
        // pairing goes ahead on the existing bond, and the immediate bondState check in
        // startPairingInternal then reports success.
        if (device.bondState == BluetoothDevice.BOND_BONDED) {
            MPLogger.debug(TAG, "设备已配对但需要重新配对:$deviceAddress")
            try {
                device.javaClass.getMethod("removeBond").invoke(device)

                // 延迟后开始新的配对
                mainHandler.postDelayed({ startPairingInternal(activity, device, deviceName, callback) }, REMOVE_BOND_DELAY_MS)
                return
            } catch (e: Exception) {
                MPLogger.warn(TAG, "移除旧配对失败:${e.message}")
            }
        }

        startPairingInternal(activity, device, deviceName, callback)
    }

    @SuppressLint("MissingPermission")
    fun updateBatteryLevel(device: BluetoothDevice, batteryLevel: Int) {
        try {
            MPLogger.debug(TAG, "更新经典蓝牙电量：${batteryLevel}%, device: ${device.address}")

            // The level is cached first so an HFP proxy that connects later can resend it through
            // syncBatteryLevelToSystem. No range check is made, and a negative value turns that
            // resend off.
            latestBatteryLevel = batteryLevel  // 同步缓存

            // Requests the HFP proxy only if none is held. The proxy arrives asynchronously, so
            // the two broadcasts below go out first and may go out again when onServiceConnected
            // fires.
            connectHfpProfile(device)  // 连接 HFP 配置文件

            broadcastBatteryLevelChange(device, batteryLevel) // 发送电量变化广播

            refreshDeviceBatteryStatus(device)  // 刷新设备电池状态

        } catch (e: Exception) {
            MPLogger.error(TAG, "同步电量失败：${e.message}", e)
        }
    }

    //=====================================================================================
    // === Private ===
    //=====================================================================================

    @SuppressLint("MissingPermission")
    private fun handleBondStateChanged(device: BluetoothDevice?, bondState: Int, previousState: Int) {
        // The address filter applies only while an attempt is active. With currentPairingDevice
        // null, any intent passes this check but is then dropped by the null-callback check below.
        if (device?.address != currentPairingDevice?.address && currentPairingDevice != null) {
            MPLogger.debug(TAG, "忽略其他设备的状态变化:${device?.address} != ${currentPairingDevice?.address}")
            return
        }
        // The completion flag is checked before the callback, so a late intent after the poller or
        // the createBond check has already reported stays silent.
        if (isPairingCompleted) {
            MPLogger.debug(TAG, "配对已完成，忽略重复的广播回调")
            return
        }

        if (pairingCallback == null) {
            MPLogger.debug(TAG, "callback 已清空，忽略重复的回调")
            return
        }

        MPLogger.debug(TAG, "配对状态变化:bondState=$bondState, previousState=$previousState, device=${device?.address}")

        when (bondState) {
            BluetoothDevice.BOND_BONDED -> {
                MPLogger.debug(TAG, "配对成功:${device?.address}")
                
                // The flag is set and the poller removed first, so a poll already queued on the
                // main looper returns at its isPairingCompleted check instead of reporting twice.
                isPairingCompleted = true

                pairingTimeoutRunnable?.let {
                    mainHandler.removeCallbacks(it)
                    pairingTimeoutRunnable = null
                    currentPollIndex = 0
                }

                unregisterPairingBroadcastReceiver()

                // The callback is copied into a local because the field is cleared right after
                // posting. The posted block uses the local.
                val callback = pairingCallback ?: run {
                    MPLogger.debug(TAG, "callback 已清空，跳过重复回调")
                    return
                }

                // STATE_CONNECTED and then the result are posted, so they reach the caller after
                // this handler returns.
                mainHandler.post {
                    callback.onPairingStateChanged(BluetoothPairingCallback.STATE_CONNECTED, device)
                    callback.onPairingResult(true, device, "配对成功")
                }
                // Clearing the callback blocks any further BOND_BONDING or failure handling for
                // this attempt. currentPairingDevice stays set until the delayed cleanup.
                pairingCallback = null

                if (device != null) {
                    connectBluetoothProfileWithDelay(device)
                }

                // Cleanup runs 8000 ms later, after the 5000 + 500 + 1500 ms profile chain has
                // been queued. The flag check skips cleanup when a newer attempt has reset the
                // flag in the meantime.
                mainHandler.postDelayed({
                    if (isPairingCompleted) {
                        MPLogger.debug(TAG, "清理配对资源")
                        cleanup()
                    }
                }, 8000)
            }

            // Progress only. It is called directly, not posted.
            BluetoothDevice.BOND_BONDING -> {
                pairingCallback?.onPairingStateChanged(BluetoothPairingCallback.STATE_PAIRING, device)
            }

            BluetoothDevice.BOND_NONE -> {
                // BOND_NONE counts as a failure only when it comes from BOND_BONDING. A drop from
                // BOND_BONDED, for example, is ignored here.
                if (previousState == BluetoothDevice.BOND_BONDING) {
                    isPairingCompleted = true

                    pairingTimeoutRunnable?.let {
                        mainHandler.removeCallbacks(it)
                        pairingTimeoutRunnable = null
                        currentPollIndex = 0
                    }

                    // The reason is worked out now, before cleanup, from the adapter's bonded
                    // list.
                    val failureMessage = getPairingFailureReason(device)
                    MPLogger.warn(TAG, "配对失败:$failureMessage")
                    
                    // cleanup() 会清空 pairingCallback，先保留引用供回调使用
                    val callback = pairingCallback

                    mainHandler.post {
                        callback?.onPairingStateChanged(BluetoothPairingCallback.STATE_FAILED, device)
                        callback?.onPairingResult(false, device, failureMessage)
                    }
                    
                    // cleanup also unregisters the receiver, so no further intents arrive for this
                    // attempt.
                    cleanup()
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun handlePairingRequest(device: BluetoothDevice?, intent: Intent) {
        // Same device filter as the bond-state handler. Requests for other addresses are ignored
        // while an attempt is active.
        if (device?.address != currentPairingDevice?.address && currentPairingDevice != null) {
            MPLogger.debug(TAG, "忽略其他设备的配对请求:${device?.address} != ${currentPairingDevice?.address}")
            return
        }
        if (pairingCallback == null) {
            MPLogger.debug(TAG, "callback 已清空，忽略重复的配对请求")
            return
        }

        MPLogger.debug(TAG, "收到配对请求:${device?.address}")

        // The variant defaults to Int.MIN_VALUE when absent. That matches no branch, so only
        // STATE_CONFIRMING is sent.
        val variant = intent.getIntExtra(
            "android.bluetooth.device.extra.PAIRING_VARIANT",
            Int.MIN_VALUE
        )

        // Sent before the variant is inspected, for every request that gets past the filters.
        pairingCallback?.onPairingStateChanged(BluetoothPairingCallback.STATE_CONFIRMING, device)

        // Variants 0 to 5 are answered by calling setPairingConfirmation(true) through reflection.
        // Variant 0 is answered only when a key extra is present; with the default key of -1
        // nothing is sent.
        when (variant) {
            0 -> {
                val pin = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", -1)
                if (pin != -1) {
                    device?.let { setPairingConfirmation(it) }
                }
            }

            1, 2, 3, 4, 5 -> {
                device?.let { setPairingConfirmation(it) }
            }

            6 -> {
                // Variant 6 ends the attempt with a direct failure callback. isPairingCompleted is
                // not set, but cleanup removes the poller and the receiver, so neither runs again
                // for this attempt.
                pairingCallback?.onPairingResult(false, device, "不支持 OOB 配对方式")

                cleanup()
            }
        }
    }

    @SuppressLint("InlinedApi")
    private fun checkBluetoothPermissions(activity: Activity): Boolean {
        val permissions = mutableListOf<String>()

        val versionApi = Build.VERSION.SDK_INT

        // API 31 and later checks BLUETOOTH_CONNECT and BLUETOOTH_SCAN. Older releases check only
        // ACCESS_FINE_LOCATION. Only the permissions still missing are requested.
        if (versionApi >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        if (permissions.isNotEmpty()) {
            // The request is asynchronous, so false is returned at once whatever the user later
            // chooses.
            ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), REQUEST_BLUETOOTH_PERMISSION)
            return false
        }

        return true
    }

    @SuppressLint("MissingPermission")
    private fun isDeviceAlreadyPaired(device: BluetoothDevice, deviceName: String?): Boolean {
        if (device.bondState != BluetoothDevice.BOND_BONDED) return false

        // With no expected name, any bonded device counts as already paired. With a name, a
        // mismatch that also ignores case returns false so that startPairing pairs again. For
        // example, "AB" against a system name of "ab" passes, while "AB2" fails.
        if (deviceName != null) {
            val pairedDeviceName = device.name

            MPLogger.debug(TAG, "已配对设备名称:$pairedDeviceName, 期望名称:$deviceName")

            if ((pairedDeviceName == null || !pairedDeviceName.equals(deviceName, ignoreCase = true)) && !deviceName.equals(pairedDeviceName ?: "", ignoreCase = true)) {
                MPLogger.warn(TAG, "设备已配对但名称不匹配:$pairedDeviceName != $deviceName")
                return false
            }
        }

        MPLogger.debug(TAG, "设备已通过地址和名称确认配对:${device.address}")

        return true
    }

    @SuppressLint("MissingPermission", "NewApi")
    private fun startPairingInternal(
        activity: Activity,
        device: BluetoothDevice,
        deviceName: String?,
        callback: BluetoothPairingCallback
    ) {
        // Per-attempt state is reset before any callback, so the receiver and the poller see the
        // new device and callback.
        pairingCallback = callback
        currentPairingDevice = device
        currentPairingDeviceName = deviceName
        isProfileConnected = false
        isPairingCompleted = false

        // Sent directly on the caller's thread, before the receiver is registered.
        callback.onPairingStateChanged(BluetoothPairingCallback.STATE_PAIRING, device)

        registerPairingBroadcastReceiver()

        currentPollIndex = 0

        // These are cumulative check times, so checks run at 1, 3, 5, 8 and 12 s after start. Each
        // reschedule uses the gap between neighbouring values: 2000, 2000, 3000, then 4000 ms.
        val pollingIntervals = longArrayOf(1000L, 3000L, 5000L, 8000L, 12000L)

        pairingTimeoutRunnable = object : Runnable {
            override fun run() {
                // Returns without rescheduling once any path has reported, which ends the chain.
                if (isPairingCompleted) {
                    MPLogger.debug(TAG, "配对已完成，取消轮询")
                    return
                }

                if (currentPollIndex < pollingIntervals.size) {
                    MPLogger.debug(TAG, "开始第 ${currentPollIndex + 1} 次轮询检查")

                    // This call may report a result and run cleanup itself. For example, on
                    // success at the first check, cleanup resets the index to 0, the increment
                    // makes it 1, and a run is queued 2000 ms later that exits at the flag check.
                    checkPairingStatusByPolling(device, callback)

                    currentPollIndex++

                    if (currentPollIndex < pollingIntervals.size) {
                        val nextDelay = pollingIntervals[currentPollIndex] - pollingIntervals[currentPollIndex - 1]
                        MPLogger.debug(TAG, "设备仍在配对中，${nextDelay / 1000}秒后进行下一次轮询")
                        mainHandler.postDelayed(this, nextDelay)
                    } else {
                        // After the fifth check at 12 s with no result, the attempt times out with
                        // STATE_FAILED. A device still in BOND_BONDING at that point also counts
                        // as failed.
                        if (!isPairingCompleted) {
                            MPLogger.warn(TAG, "轮询结束，仍未检测到配对结果")
                            isPairingCompleted = true
                            mainHandler.post {
                                callback.onPairingStateChanged(BluetoothPairingCallback.STATE_FAILED, device)
                                callback.onPairingResult(false, device, "配对超时，设备可能已在其他设备上配对。请确保:\n1. 设备处于配对模式\n2. 设备未与其他手机配对\n3. 设备电量充足")
                            }
                            cleanup()
                        } else {
                            MPLogger.debug(TAG, "配对已完成，不再触发超时")
                        }
                    }
                }
            }
        }

        MPLogger.debug(TAG, "已设置轮询任务，1 秒后开始第一次检查")

        // The poller is queued before createBond, so it runs even when the bond intents never
        // arrive. Its first check at 1000 ms matches pollingIntervals[0].
        mainHandler.postDelayed(pairingTimeoutRunnable!!, 1000)

        try {
            // setPairingConfirmation(true) is invoked here before createBond and again on a
            // pairing request. Failures are only logged.
            setPairingConfirmation(device)

            val bondResult = device.createBond()
            MPLogger.debug(TAG, "createBond 结果:$bondResult, device: ${device.address}")

            // bondState is checked before bondResult, so a device found bonded right away reports
            // success even when createBond returned false.
            if (device.bondState == BluetoothDevice.BOND_BONDED) {
                MPLogger.debug(TAG, "设备已立即配对成功：${device.address}")

                isPairingCompleted = true

                mainHandler.post {
                    callback.onPairingStateChanged(BluetoothPairingCallback.STATE_CONNECTED, device)
                    callback.onPairingResult(true, device, "配对成功 (立即检测)")
                }
                connectBluetoothProfileWithDelay(device)

                cleanup()

                return
            }

            // A false result with no bond fails at once. This callback is direct, not posted,
            // unlike the success path above.
            if (!bondResult) {
                isPairingCompleted = true

                callback.onPairingResult(false, device, "配对请求被拒绝，设备可能已在其他设备上配对")

                cleanup()
            }

        } catch (e: Exception) {
            // Exceptions such as a SecurityException from createBond when permission is missing
            // end the attempt here.
            MPLogger.error(TAG, "配对异常:${e.message}", e)
            isPairingCompleted = true
            callback.onPairingResult(false, device, "配对异常:${e.message}")
            cleanup()
        }
    }

    @SuppressLint("MissingPermission")
    private fun checkPairingStatusByPolling(device: BluetoothDevice, callback: BluetoothPairingCallback) {
        try {
            val bondState = device.bondState
            MPLogger.debug(TAG, "轮询检查配对状态:bondState=$bondState, device=${device.address}")

            // Reads bondState directly. Unlike the receiver, BOND_NONE fails here whatever the
            // previous state was, so a check that runs before bonding has begun reports failure.
            when (bondState) {
                BluetoothDevice.BOND_BONDED -> {
                    if (isPairingCompleted) {
                        MPLogger.debug(TAG, "配对已完成，跳过轮询重复回调")
                        return
                    }

                    isPairingCompleted = true

                    MPLogger.debug(TAG, "轮询检测到配对成功:${device.address}")

                    mainHandler.post {
                        callback.onPairingStateChanged(BluetoothPairingCallback.STATE_CONNECTED, device)
                        callback.onPairingResult(true, device, "配对成功 (轮询检测)")
                    }
                    // The profile connection is scheduled before cleanup. cleanup removes only the
                    // poller runnable, so the connection steps still run.
                    connectBluetoothProfileWithDelay(device)
                    
                    cleanup()
                }

                BluetoothDevice.BOND_BONDING -> {
                    MPLogger.debug(TAG, "设备仍在配对中:${device.address}")
                }

                BluetoothDevice.BOND_NONE -> {
                    if (isPairingCompleted) {
                        MPLogger.debug(TAG, "配对已完成，跳过轮询重复回调")
                        return
                    }

                    isPairingCompleted = true

                    MPLogger.warn(TAG, "轮询检测到配对失败:${device.address}")

                    val failureMessage = getPairingFailureReason(device)

                    mainHandler.post {
                        callback.onPairingStateChanged(BluetoothPairingCallback.STATE_FAILED, device)
                        callback.onPairingResult(false, device, failureMessage)
                    }

                    cleanup()
                }
            }
        } catch (e: Exception) {
            // Exceptions are only logged, and the poller goes on to its next scheduled check.
            MPLogger.error(TAG, "轮询检查失败:${e.message}", e)
        }
    }

    @SuppressLint("MissingPermission")
    private fun connectBluetoothProfile(device: BluetoothDevice) {
        try {
            MPLogger.debug(TAG, "开始连接蓝牙配置文件:${device.address}")

            // Requests a proxy for each profile id from 1 to 5 in turn. Each request is
            // asynchronous, and connectProfile catches its own exceptions, so one failure does not
            // stop the rest.
            connectProfile(device, 1)

            connectProfile(device, 2)

            connectProfile(device, 3)

            connectProfile(device, 4)

            connectProfile(device, 5)

        } catch (e: Exception) {
            MPLogger.error(TAG, "连接蓝牙配置文件失败:${e.message}")
        }
    }

    @SuppressLint("MissingPermission")
    private fun connectProfile(device: BluetoothDevice, profile: Int) {
        try {
            // getProfileProxy binds asynchronously and the listener fires later. Its boolean
            // return value is ignored.
            bluetoothAdapter?.getProfileProxy(
                context,
                object : BluetoothProfile.ServiceListener {
                    override fun onServiceConnected(prof: Int, proxy: BluetoothProfile) {
                        // Ids are mapped to names for logging only.
                        val profileName = when (prof) {
                            1 -> "HFP"
                            2 -> "HID"
                            3 -> "A2DP"
                            4 -> "AVRCP"
                            5 -> "PBAP"
                            else -> "Unknown"
                        }
                        MPLogger.debug(TAG, "配置文件连接成功:profile=$prof ($profileName)")

                        // 对于 HFP，连接成功后尝试同步电量
                        if (prof == BluetoothProfile.HEADSET) {
                            try {
                                MPLogger.debug(TAG, "HFP 配置文件已连接，系统应该能识别设备电量")
                                // Only the HEADSET proxy is kept, replacing any earlier one.
                                replaceHfpProxy(proxy)

                                if (latestBatteryLevel >= 0) { // 同步已缓存的电量
                                    syncBatteryLevelToSystem(device, latestBatteryLevel)
                                }

                            } catch (e: Exception) {
                                MPLogger.warn(TAG, "获取电量信息失败:${e.message}")
                            }
                        } else {
                            // Proxies for the other profiles are closed as soon as they connect,
                            // so nothing of them stays held.
                            bluetoothAdapter?.closeProfileProxy(prof, proxy)
                        }
                    }

                    override fun onServiceDisconnected(prof: Int) {
                        val profileName = when (prof) {
                            1 -> "HFP"
                            2 -> "HID"
                            3 -> "A2DP"
                            4 -> "AVRCP"
                            5 -> "PBAP"
                            else -> "Unknown"
                        }
                        MPLogger.debug(TAG, "配置文件连接断开:profile=$prof ($profileName)")

                        if (prof == BluetoothProfile.HEADSET) {
                            // Drops the reference without closing it, so the next
                            // connectHfpProfile call requests a fresh proxy.
                            hfpProfileProxy = null
                        }
                    }
                },
                profile
            )

            val profileName = when (profile) {
                1 -> "HFP"
                2 -> "HID"
                3 -> "A2DP"
                4 -> "AVRCP"
                5 -> "PBAP"
                else -> "Unknown"
            }

            MPLogger.debug(TAG, "已请求连接配置文件:$profile ($profileName)")
        } catch (e: Exception) {
            MPLogger.error(TAG, "连接配置文件 $profile 失败:${e.message}")
        }
    }

    @SuppressLint("MissingPermission")
    private fun syncBatteryLevelToSystem(device: BluetoothDevice, batteryLevel: Int) {
        // A negative value means no level has been cached yet.
        if (batteryLevel < 0) return

        try {
            MPLogger.debug(TAG, "同步电量到系统：${batteryLevel}%, device: ${device.address}")

            try {
                // 这里只记录 HFP 配置文件已连接，实际的电量通知应由设备主动上报
                if (hfpProfileProxy != null) {
                    MPLogger.debug(TAG, "HFP 代理已就绪，设备应主动上报电量")
                }
            } catch (e: Exception) {
                MPLogger.warn(TAG, "通过 HFP 设置电量失败：${e.message}")
            }

            // 通过广播通知电量变化
            broadcastBatteryLevelChange(device, batteryLevel)

            // 触发系统刷新电池状态
            refreshDeviceBatteryStatus(device)
        } catch (e: Exception) {
            MPLogger.error(TAG, "同步电量失败：${e.message}, e")
        }
    }

    /**
     * 刷新设备电池状态
     * 刷新已配对设备信息并发送连接状态变化广播
     */
    @SuppressLint("MissingPermission")
    private fun refreshDeviceBatteryStatus(device: BluetoothDevice) {
        try {
            MPLogger.debug(TAG, "触发系统刷新设备电池状态")

            // Logs the bonded entry for this address, then sends ACTION_CONNECTION_STATE_CHANGED
            // with STATE_CONNECTED from this app's context.
            refreshPairedDevicesList(device)

            // 发送 ACTION_CONNECTION_STATE_CHANGED，状态为已连接
            val intent = Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            intent.putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothProfile.STATE_CONNECTED)
            // No receiver permission or package is set, so any receiver registered for this action
            // may get it. That includes this class's own receiver while it is registered, and it
            // drops the intent.
            context.sendBroadcast(intent)

        } catch (e: Exception) {
            MPLogger.warn(TAG, "刷新电池状态失败：${e.message}")
        }
    }

    /**
     * 读取已配对设备列表，并记录目标设备的信息
     */
    @SuppressLint("MissingPermission")
    private fun refreshPairedDevicesList(device: BluetoothDevice) {
        try {
            MPLogger.debug(TAG, "刷新已配对设备列表")

            val adapter = bluetoothAdapter
            val pairedDevices = adapter?.bondedDevices
            MPLogger.debug(TAG, "已配对设备数量：${pairedDevices?.size ?: 0}")

            // 找到目标设备
            val targetDevice = pairedDevices?.find { it.address == device.address }
            if (targetDevice != null) {
                val name = targetDevice.name
                MPLogger.debug(TAG, "设备已刷新 - 名称:$name, 地址:${targetDevice.address}")

                val deviceClass = targetDevice.bluetoothClass

                MPLogger.debug(TAG, "设备类型:${deviceClass?.majorDeviceClass}, ${deviceClass?.deviceClass}")
            }
        } catch (e: Exception) {
            MPLogger.warn(TAG, "刷新设备列表失败:${e.message}")
        }
    }

    @SuppressLint("MissingPermission")
    private fun connectBluetoothProfileWithDelay(device: BluetoothDevice) {
        // The flag turns true only after the inner connect step, so calls made during the first
        // 5500 ms are not skipped here.
        if (isProfileConnected) {
            MPLogger.debug(TAG, "配置文件已连接，跳过")
            return
        }

        MPLogger.debug(TAG, "配对成功，准备延迟连接配置文件...")

        // Three nested posts run at 5000, 5500 and 7000 ms after the call: disconnectAllProfiles,
        // then the profile requests and the flag, then the ACL-connected broadcast. cleanup and
        // release do not remove any of them.
        mainHandler.postDelayed({
            MPLogger.debug(TAG, "开始连接配置文件 (延迟${PROFILE_CONNECT_DELAY_MS}毫秒)")

            disconnectAllProfiles(device)

            mainHandler.postDelayed({
                connectBluetoothProfile(device)
                isProfileConnected = true
                mainHandler.postDelayed({
                    broadcastDeviceConnected(device)
                    MPLogger.debug(TAG, "配置文件连接完成，等待系统刷新电池图标")
                }, 1500)
            }, 500)
        }, PROFILE_CONNECT_DELAY_MS)
    }

    @SuppressLint("MissingPermission")
    private fun disconnectAllProfiles(device: BluetoothDevice) {
        try {
            MPLogger.debug(TAG, "断开所有配置文件连接")

            // If this reflective lookup throws, the broadcast below is skipped and a warning is
            // logged.
            device.javaClass.getMethod("getProfileConnectionState", Int::class.javaPrimitiveType)

            val intent = Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            // This broadcast carries the device but no EXTRA_CONNECTION_STATE.
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            MPLogger.warn(TAG, "断开配置文件连接失败:${e.message}")
        }
    }

    @SuppressLint("MissingPermission")
    private fun broadcastDeviceConnected(device: BluetoothDevice) {
        try {
            val intent = Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            context.sendBroadcast(intent)

            MPLogger.debug(TAG, "已发送设备连接广播")

            // Logs the bonded entry again after the broadcast.
            refreshPairedDevicesList(device)
        } catch (e: Exception) {
            MPLogger.warn(TAG, "发送广播失败:${e.message}")
        }
    }

    /**
     * 通过广播通知系统电量变化
     */
    private fun broadcastBatteryLevelChange(device: BluetoothDevice, batteryLevel: Int) {
        try {
            val intent = Intent(ACTION_BATTERY_LEVEL_CHANGED)
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            // The level is sent as given, with no range check. The action and the extra key are
            // written as literal strings.
            intent.putExtra("android.bluetooth.device.extra.BATTERY_LEVEL", batteryLevel)
            context.sendBroadcast(intent)
            MPLogger.debug(TAG, "已发送电量变化广播：${batteryLevel}%")
        } catch (e: Exception) {
            MPLogger.warn(TAG, "发送电量广播失败：${e.message}")
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerPairingBroadcastReceiver() {
        if (isPairingBroadcastRegistered) return

        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction("android.bluetooth.device.action.PAIRING_REQUEST")
            addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        }

        try {
            // API 33 and later uses the overload with a flags argument. A registration error is
            // swallowed and leaves the flag false, so no intents arrive and only the poller can
            // report.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(pairingBroadcastReceiver, filter, 4)
            } else {
                context.registerReceiver(pairingBroadcastReceiver, filter)
            }
            isPairingBroadcastRegistered = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun unregisterPairingBroadcastReceiver() {
        if (isPairingBroadcastRegistered) {
            try {
                context.unregisterReceiver(pairingBroadcastReceiver)
                // The flag is cleared only after a successful unregister. If the call throws, the
                // flag stays true and a later register call returns early.
                isPairingBroadcastRegistered = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun setPairingConfirmation(device: BluetoothDevice) {
        try {
            // A hidden method called by reflection with true. A missing method is logged at debug
            // level; other failures, including exceptions wrapped by invoke, are logged as
            // warnings.
            val method = device.javaClass.getMethod("setPairingConfirmation", Boolean::class.javaPrimitiveType)
            method.invoke(device, true)

            MPLogger.debug(TAG, "调用 setPairingConfirmation 成功")
        } catch (e: NoSuchMethodException) {
            MPLogger.debug(TAG, "设备不支持 setPairingConfirmation 方法，这是正常的")
        } catch (e: Exception) {
            MPLogger.warn(TAG, "调用 setPairingConfirmation 失败:${e.message}")
        }
    }

    @SuppressLint("MissingPermission")
    private fun cancelBondProcess(device: BluetoothDevice): Boolean {
        return try {
            // A reflection call, and any failure, including a missing method, returns false.
            device.javaClass.getMethod("cancelBondProcess").invoke(device) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @SuppressLint("MissingPermission")
    private fun getPairingFailureReason(device: BluetoothDevice?): String {
        try {
            // The shorter message is chosen when the device is unbonded and at least one other
            // address is bonded. For example, a bonded set {A, B} for device C gives the shorter
            // text, while an empty set gives the longer one.
            if (device != null && device.bondState == BluetoothDevice.BOND_NONE) {
                val pairedDevices = bluetoothAdapter?.bondedDevices
                if (pairedDevices != null && pairedDevices.isNotEmpty()) {
                    if (pairedDevices.any { it.address != device.address }) {
                        return "配对失败，设备可能已在其他设备上配对。请确保设备未与其他手机配对，或先取消配对"
                    }
                }
            }
        } catch (e: Exception) {
            MPLogger.warn(TAG, "检查配对状态失败:${e.message}")
        }
        return "配对失败，设备可能已在其他设备上配对。请确保:\n1. 设备处于配对模式\n2. 设备未与其他手机配对\n3. 设备电量充足"
    }

    /**
     * Ends an attempt by stopping the poller, unregistering the receiver and dropping the
     * callback, device and name. isPairingCompleted, isProfileConnected, the HFP proxy and the
     * cached battery level are left as they are.
     */
    private fun cleanup() {
        pairingTimeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            pairingTimeoutRunnable = null
            currentPollIndex = 0
        }

        unregisterPairingBroadcastReceiver()
        pairingCallback = null
        currentPairingDevice = null
        currentPairingDeviceName = null
    }

    private fun replaceHfpProxy(proxy: BluetoothProfile) {
        // A proxy that is not a BluetoothHeadset casts to null and clears the field.
        val newProxy = proxy as? BluetoothHeadset
        val oldProxy = hfpProfileProxy
        // The old proxy is closed only when it differs from the new one, so a repeat connect with
        // the same object does not close the proxy being stored.
        if (oldProxy != null && oldProxy !== newProxy) {
            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, oldProxy)
        }
        hfpProfileProxy = newProxy
    }

    /**
     * 连接 HFP 配置文件
     * 连接成功后同步已缓存的电量
     */
    @SuppressLint("MissingPermission")
    private fun connectHfpProfile(device: BluetoothDevice) {
        // Skips the request while a proxy is held. Both this method and connectProfile can deliver
        // an HFP proxy, and replaceHfpProxy keeps only the latest one.
        if (hfpProfileProxy != null) return
        try {
            bluetoothAdapter?.getProfileProxy(
                context,
                object : BluetoothProfile.ServiceListener {
                    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                        if (profile == BluetoothProfile.HEADSET) {
                            MPLogger.debug(TAG, "HFP 配置文件已连接，准备同步电量")

                            replaceHfpProxy(proxy)

                            if (latestBatteryLevel >= 0) { // 同步已保存的电量到系统
                                syncBatteryLevelToSystem(device, latestBatteryLevel)
                            }
                        }
                    }

                    override fun onServiceDisconnected(profile: Int) {
                        if (profile == BluetoothProfile.HEADSET) {
                            hfpProfileProxy = null
                            MPLogger.debug(TAG, "HFP 配置文件已断开")
                        }
                    }
                },
                BluetoothProfile.HEADSET
            )
        } catch (e: Exception) {
            MPLogger.error(TAG, "连接 HFP 配置文件失败：${e.message}")
        }
    }
}
