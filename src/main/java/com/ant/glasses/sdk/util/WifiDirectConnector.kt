/*
 * Finds one Wi-Fi Direct peer by MAC address or name, connects to it, and hands a TCP socket to a
 * listener. Construction runs initialize, which creates the P2P channel and registers a broadcast
 * receiver and a Wi-Fi network callback. The P2P-enabled broadcast starts discoverPeers, a peer
 * list leads to connectToDevice, and the connection-changed broadcast makes the group owner accept
 * on a server socket or the client dial the owner. Volatile flags shared by the main looper, a
 * background handler thread and socket threads gate each stage. Failures retry with growing delays
 * inside a two-minute limit, and teardown is final.
 */
package com.ant.glasses.sdk.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.mpaas.mas.adapter.api.MPLogger
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket

/**
 * Owns the P2P channel, receiver, network callback, sockets and background thread for one target;
 * every callback to listener goes through safeListenerCall, so none arrive after teardown.
 */
class WifiDirectConnector(
    private val context: Context,
    private val targetMacAddress: String,
    private val targetDeviceName: String,
    private val listener: ConnectionListener
) {
    /**
     * Lazy, so the system service is looked up on first use; every P2P call and teardown use this
     * same manager.
     */
    private val manager: WifiP2pManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
    }
    /**
     * Null before initialize and after teardown; it is passed to every manager call, which is why
     * initialize must run first.
     */
    private var channel: WifiP2pManager.Channel? = null

    /**
     * Set once a peer list contains the target; while it stays true and no connect is in progress,
     * requestPeerList schedules no further discovery rounds.
     */
    @Volatile private var isTargetFound = false
    /**
     * True from connectToDevice until the connect request fails or the connected broadcast
     * arrives; it blocks duplicate connect calls and new discovery rounds.
     */
    @Volatile private var isConnecting = false
    /**
     * Set only by handleConnectionChange on a connected broadcast; most entry points return early
     * while it is true, and the receiver then passes only disconnect broadcasts through.
     */
    @Volatile private var isConnected = false
    /**
     * Guards discoverPeers against overlapping calls; cleared on discovery failure, target found,
     * P2P disabled, connection or teardown.
     */
    @Volatile private var isDiscovering = false
    /**
     * Makes the "request sent" status go out once per connect attempt.
     */
    @Volatile private var isConnectionRequestSent = false
    /**
     * Together with isConnected, lets initialize skip a repeat call on a live connection.
     */
    @Volatile private var isInitialized = false
    /**
     * Set by teardown and never cleared, so initialize, the delayed discovery tasks and
     * safeListenerCall all stop for good after it.
     */
    @Volatile private var isDestroyed = false

    /**
     * Kept so initialize can unregister a previous receiver before registering a new one, and
     * teardown can unregister it.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Held in a field so cleanupSockets can close it, which also ends a thread blocked in accept
     * with an exception.
     */
    private var serverSocket: ServerSocket? = null
    /**
     * The connected socket for either role; it is the same object given to onConnected, so closing
     * it here closes the listener's socket too.
     */
    private var clientSocket: Socket? = null

    /**
     * Counts failures since the last reset; reset on connection, on reaching the maximum, on total
     * timeout and in teardown.
     */
    private var retryCount = 0
    /**
     * Records targetMacAddress on connection, even when the peer matched by name only.
     */
    private var connectedDeviceAddress: String? = null

    // WiFi 状态监听
    private var isWifiConnected = false
    /**
     * Held so it can be unregistered before re-registering and in teardown.
     */
    private var wifiNetworkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * 是否在连接握手后自动执行数据传输（handshake + read response）。
     * - 设置为 true：收到 onConnected 后立即完成 socket 读写。
     * - 设置为 false：已回调 onConnected，但由上层在拿到 socket 后手动开始读写数据。
     */
    private var autoHandleDataTransfer = true  // 默认自动处理
    /**
     * The last two fields are shared by every instance in the process; initialize only reads them
     * to post a reconnect status.
     */
    companion object {
        private const val TAG = "WifiDirectConnector"
        /**
         * With the check retryCount < MAX_RETRY_COUNT, at most two retries are scheduled; the
         * third failure reports the error.
         */
        private const val MAX_RETRY_COUNT = 3                 // 最大重试次数（连接失败重试）
        /**
         * Multiplied by the square of retryCount: the first retry waits 2000 ms, the second 8000
         * ms.
         */
        private const val RETRY_DELAY_BASE_MS = 2000L         // 基础重试延迟时间 2秒
        /**
         * Bounds the client's connect to the group owner; the read after the handshake uses a
         * separate 5000 ms soTimeout.
         */
        private const val CONNECTION_TIMEOUT_MS = 5000        // 连接超时时间 5 秒
        /**
         * The port the group owner's ServerSocket binds to; the client dials ownerPort instead,
         * parsed from the glasses.ipc.url system property each time it is read.
         */
        private const val SOCKET_PORT = 8080                  // Socket 通信端口号 8080
        // The group owner (the glasses) listens on the port of its HTTP address, the glasses.ipc.url setting
        private val ownerPort get() = java.net.URI(System.getProperty("glasses.ipc.url", "http://192.168.49.1:8080")).port
        /**
         * Wait before a new discovery round when a peer list lacks the target.
         */
        private const val DISCOVERY_RETRY_DELAY_MS = 3000L    // 未找到目标设备时，等待一段时间再开始下一轮发现
        /**
         * How long P2P may stay disabled before checkWifiDisabledTimeout reports an error; the
         * check only reports and stops nothing else.
         */
        private const val WIFI_DISABLED_TIMEOUT_MS = 60000L   // WiFi 禁用后的超时时间 1分钟
        /**
         * Measured from the last initialize; handleConnectionFailure stops retrying once this much
         * time has passed.
         */
        private const val CONNECTION_TOTAL_TIMEOUT_MS = 120000L // 连接总超时时间 2分钟

        // 静态变量，用于跟踪之前连接过的设备地址
        private var lastConnectedDeviceAddress: String? = null
        /**
         * Set true on the first connection and never cleared by this class.
         */
        private var wasConnected: Boolean = false
    }
    // WiFi 禁用的时间 收到 WiFi P2P 非启用状态时记录
    private var wifiDisabledStartTime: Long = 0L
    /**
     * Cleared when P2P is enabled again, which turns an already posted timeout check into a no-op.
     */
    private var wifiDisabledTimeoutPending = false
    // 连接开始时间 初始化P2P Channel时记录连接开始时间
    private var connectionStartTime: Long = 0L

    // ==================== 后台线程 Handler ====================
    /**
     * 后台线程 Handler，用于处理所有延迟操作
     */
    private val backgroundHandler: Handler by lazy {
        // Created on first use; every delayed task (discovery, peer pull, retries, Wi-Fi timeout)
        // runs on this thread, while P2P callbacks and broadcasts arrive on the main looper.
        HandlerThread("WifiP2P-Background").apply {
            start()
        }.let { Handler(it.looper) }
    }

    /**
     * Callbacks can come from the main thread, the background handler thread or a socket thread,
     * so implementations must not assume one thread.
     */
    interface ConnectionListener {
        fun onStatusUpdate(status: String)
        fun onError(message: String)
        /**
         * The socket stays open after this call; with auto transfer on, the same thread writes the
         * handshake and reads once right after onConnected returns.
         */
        fun onConnected(isGroupOwner: Boolean, socket: Socket) // 返回 Socket 供后续传文件使用
    }

    /**
     * The constructor does all setup, so receivers and callbacks are registered as soon as an
     * instance exists.
     */
    init {
        initialize()
    }

    /**
     * 初始化 WiFi P2P 和广播接收器
     */
    fun initialize() {
        // teardown sets isDestroyed permanently, so a torn-down instance stays inert and a new
        // instance is needed to connect again.
        if (isDestroyed) {
            logWarn("Already destroyed, skipping initialization")
            return
        }

        if (isInitialized && isConnected) {
            logDebug("Already initialized and connected, skipping initialization")
            safeListenerCall { listener.onStatusUpdate("已连接，无需重复初始化") }
            return
        }

        // Only a status message; a reconnect takes the same path as a first connect.
        if (wasConnected && lastConnectedDeviceAddress == targetMacAddress) {
            logDebug("Reconnecting to previously connected device: $targetMacAddress")
            safeListenerCall { listener.onStatusUpdate("重新连接之前已连接的设备...") }
        }

        // Restarts the two-minute budget that checkConnectionTimeout tests, each time initialize
        // runs.
        connectionStartTime = System.currentTimeMillis()

        try {
            val appContext = context.applicationContext
            // Passing the main looper makes the channel's ActionListener and peer-list callbacks
            // run on the main thread.
            channel = manager.initialize(appContext, Looper.getMainLooper(), null)

            if (channel == null) {
                safeListenerCall { listener.onError("Failed to initialize Wi-Fi P2P Channel") }
                return
            }

            // A second initialize would otherwise leave the old receiver registered and deliver
            // every broadcast twice.
            receiver?.let { rec ->
                try {
                    appContext.unregisterReceiver(rec)
                } catch (e: IllegalArgumentException) {
                    logDebug("Receiver 未注册，无需注销")
                }
            }
            // As with the receiver, any previous network callback is dropped before a new one is
            // registered.
            unregisterWifiStateCallback()
            // Discovery is not started here; it starts when the P2P state broadcast reports
            // enabled.
            registerReceiver()
            registerWifiStateCallback()
            // Set once the registrations have been attempted; their own failures are reported or
            // logged but do not keep this flag false.
            isInitialized = true
            safeListenerCall { listener.onStatusUpdate("P2P Initialized. Waiting for Wi-Fi enabled...") }
        } catch (e: SecurityException) {
            safeListenerCall { listener.onError("Permission denied for Wi-Fi P2P: ${e.message}") }
        } catch (e: Exception) {
            safeListenerCall { listener.onError("Failed to initialize Wi-Fi P2P: ${e.message}") }
        }
    }

    /**
     * 发现对等设备
     */
    private fun discoverPeers() {
        // Reached from the enabled broadcast, the reason-0 retry, the no-target round and
        // handleConnectionFailure; both guards make extra calls harmless.
        if (isConnected) {
            logDebug("Already connected, skipping discoverPeers")
            return
        }

        if (isDiscovering) {
            logDebug("Already discovering, skipping discoverPeers")
            return
        }

        logDebug("discoverPeers 开始执行")
        // Set before the async call so a second call arriving before onSuccess is ignored.
        isDiscovering = true

        try {
            manager.discoverPeers(channel, object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    logDebug("Peer discovery started successfully")
                    // 在后台线程延迟后主动请求设备列表
                    logDebug("安排 1.5 秒后主动请求设备列表")
                    // onSuccess only means the scan began; this pull after 1500 ms gets a list
                    // even if no PEERS_CHANGED broadcast arrives, and is skipped if a connection
                    // completed or discovery was cleared meanwhile.
                    backgroundHandler.postDelayed({
                        if (!isConnected && isDiscovering) {
                            logDebug("主动请求设备列表（不依赖广播）")
                            requestPeerList()
                        } else {
                            logDebug("跳过请求设备列表，isConnected=$isConnected, isDiscovering=$isDiscovering")
                        }
                    }, 1500)
                }

                override fun onFailure(reason: Int) {
                    isDiscovering = false
                    logError("Discovery failed: $reason")
                    // reason 为 0（ERROR）时延迟后重试，其他错误按连接失败处理
                    if (reason == 0) {
                        logDebug("WiFi P2P 可能还未准备好，延迟 500ms 后重试")
                        backgroundHandler.postDelayed({
                            if (!isConnected && !isDestroyed) {
                                logDebug("重试 discoverPeers")
                                discoverPeers()
                            }
                        }, 500)
                    } else {
                        handleConnectionFailure("Discovery failed: $reason")
                    }
                }
            })
        } catch (e: SecurityException) {
            // Clearing the flag on a thrown exception keeps later calls from being blocked by the
            // guard.
            isDiscovering = false
            safeListenerCall { listener.onError("Permission denied for discovering peers: ${e.message}") }
        } catch (e: Exception) {
            isDiscovering = false
            safeListenerCall { listener.onError("Error discovering peers: ${e.message}") }
        }
    }

    /**
     * 请求对等设备列表
     */
    private fun requestPeerList() {
        // Reached from the delayed pull and from every PEERS_CHANGED broadcast, so it can run
        // several times per round.
        if (isConnected) { // 如果已连接 则跳过请求对等设备列表
            logDebug("Already connected, skipping requestPeerList")
            return
        }

        logDebug("requestPeerList 开始执行")

        try {
            // The callback runs on the main looper; find takes the first device whose address or
            // name matches ignoring case, so a peer reporting the target address in other letter
            // case matches, and so does a peer with another address but the same name.
            manager.requestPeers(channel) { peers: WifiP2pDeviceList ->
                logDebug("收到设备列表，数量：${peers.deviceList.size}")
                
                // 处理获取到的对等设备列表
                val targetDevice = peers.deviceList.find { device ->
                    device.deviceAddress.equals(targetMacAddress, ignoreCase = true)
                            || device.deviceName.equals(targetDeviceName, ignoreCase = true)
                }

                // The target ends discovery and hands over to connectToDevice, whose own guards
                // ignore the call when both the pull and a broadcast deliver lists.
                if (targetDevice != null) {
                    isTargetFound = true
                    isDiscovering = false
                    logDebug("目标设备找到：${targetDevice.deviceName} (${targetDevice.deviceAddress})")
                    connectToDevice(targetDevice)
                } else if (!isTargetFound && !isConnecting) {
                    // If the target was seen before but is no longer listed and nothing is
                    // connecting, neither branch runs and no new round is scheduled.
                    logDebug("未找到目标设备，继续扫描...")
                    // 在后台线程延迟后继续扫描
                    backgroundHandler.postDelayed({
                        // Rechecked when the task runs because a connection may have started
                        // during the 3-second wait.
                        if (!isConnected && !isConnecting) {
                            logDebug("开始下一轮设备发现")
                            discoverPeers()
                        } else {
                            logDebug("跳过下一轮设备发现，isConnected=$isConnected, isConnecting=$isConnecting")
                        }
                    }, DISCOVERY_RETRY_DELAY_MS)
                } else if (isConnecting) {
                    logDebug("正在连接中，跳过进一步扫描")
                }
            }
        } catch (e: SecurityException) {
            safeListenerCall { listener.onError("Permission denied for requesting peers: ${e.message}") }
        } catch (e: Exception) {
            safeListenerCall { listener.onError("Error requesting peers: ${e.message}") }
        }
    }

    private fun connectToDevice(device: WifiP2pDevice) {
        // Both guards matter because the pull and the PEERS_CHANGED broadcast can each find the
        // target and call here.
        if (isConnected) {
            logDebug("Already connected, skipping connection to ${device.deviceName}")
            return
        }

        if (isConnecting) {
            logDebug("Already connecting to ${device.deviceName}, skipping duplicate connection request")
            return
        }

        logDebug("Initiating connection to ${device.deviceName} (${device.deviceAddress})")
        // Set before manager.connect so a second peer list arriving before the result is ignored.
        isConnecting = true
        isConnectionRequestSent = false
        safeListenerCall { listener.onStatusUpdate("Connecting to ${device.deviceName}...") }

        try {
            // Push-button WPS: the peer may show a system dialog that the user must accept.
            val config = WifiP2pConfig().apply {
                deviceAddress = device.deviceAddress
                wps.setup = WpsInfo.PBC
            }

            manager.connect(channel, config, object : WifiP2pManager.ActionListener {
                // Success means the framework accepted the request; the link itself is reported
                // later by WIFI_P2P_CONNECTION_CHANGED_ACTION to handleConnectionChange.
                override fun onSuccess() {
                    logDebug("Connection request sent successfully")
                    if (!isConnectionRequestSent) {
                        isConnectionRequestSent = true
                        safeListenerCall {
                            listener.onStatusUpdate("Request sent. Please confirm on system dialog if appears.")
                        }
                    }
                }

                override fun onFailure(reason: Int) {
                    logError("Connection request failed: $reason")
                    // Both flags are cleared before the retry path so the rediscovery it schedules
                    // can call connectToDevice again.
                    isConnecting = false
                    isConnectionRequestSent = false
                    handleConnectionFailure("Connection failed: $reason")
                }
            })
        } catch (e: SecurityException) {
            logError("Permission denied for connecting to device", e)
            // A thrown exception goes straight to onError with no retry, unlike an onFailure
            // result.
            isConnecting = false
            isConnectionRequestSent = false
            safeListenerCall { listener.onError("Permission denied for connecting to device: ${e.message}") }
        } catch (e: Exception) {
            logError("Error connecting to device", e)
            isConnecting = false
            isConnectionRequestSent = false
            safeListenerCall { listener.onError("Error connecting to device: ${e.message}") }
        }
    }

    /**
     * 注册广播接收器
     */
    private fun registerReceiver() {
        // THIS_DEVICE_CHANGED is registered, but onReceive has no branch for it, so it is ignored.
        val intentFilter = IntentFilter().apply {
            addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
        }

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    when (intent.action) {
                        WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                            // Any value other than ENABLED, including the -1 default, takes the
                            // disabled branch.
                            val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1)
                            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                                if (!isConnected) {
                                    // Re-enabling cancels a pending disabled timeout by clearing
                                    // the flag its posted check tests.
                                    wifiDisabledStartTime = 0L
                                    wifiDisabledTimeoutPending = false
                                    safeListenerCall { listener.onStatusUpdate("Wi-Fi P2P Enabled. Starting discovery...") }
                                    logDebug("WIFI_P2P_STATE_ENABLED, 开始设备发现")
                                    // 延迟后开始发现设备，确保 WiFi P2P 已准备好
                                    backgroundHandler.postDelayed({
                                        if (!isConnected && !isDestroyed) {
                                            logDebug("延迟后发现设备（确保 WiFi P2P 已准备好）")
                                            discoverPeers()
                                        }
                                    }, 800)
                                } else {
                                    logDebug("WIFI_P2P_STATE_ENABLED, 但已连接，跳过设备发现")
                                }
                            } else {
                                safeListenerCall { listener.onStatusUpdate("Wi-Fi P2P Disabled.") }
                                isTargetFound = false
                                isDiscovering = false
                                // Each disabled broadcast restarts the 60-second clock; a check
                                // posted earlier then sees less than 60 s elapsed and only logs.
                                wifiDisabledStartTime = System.currentTimeMillis()
                                wifiDisabledTimeoutPending = true
                                logDebug("WiFi 关闭，记录开始时间：$wifiDisabledStartTime")
                                // 在后台线程延迟后检查是否超时
                                backgroundHandler.postDelayed({
                                    checkWifiDisabledTimeout()
                                }, WIFI_DISABLED_TIMEOUT_MS)
                            }
                        }
                        
                        // New peers trigger a pull of the list unless already connected, which may
                        // start a connect.
                        WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                            logDebug("收到 WIFI_P2P_PEERS_CHANGED_ACTION 广播")
                            if (!isConnected) {
                                requestPeerList()
                            } else {
                                logDebug("已连接，忽略 PEERS_CHANGED")
                            }
                        }
                        
                        WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                            logDebug("收到 WIFI_P2P_CONNECTION_CHANGED_ACTION 广播")
                            // After isConnected is set, only disconnect broadcasts are handled
                            // by this receiver.
                            if (!isConnected || intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)?.isConnected != true) {
                                handleConnectionChange(intent)
                            } else {
                                logDebug("已连接，忽略 CONNECTION_CHANGED")
                            }
                        }
                    }
                } catch (e: SecurityException) {
                    safeListenerCall { listener.onError("Permission denied: ${e.message}") }
                } catch (e: Exception) {
                    safeListenerCall { listener.onError("Error handling broadcast: ${e.message}") }
                }
            }
        }

        try {
            val appContext = context.applicationContext
            // Android 13+ 需要指定 RECEIVER_EXPORTED 或 RECEIVER_NOT_EXPORTED 标志
            // 使用 ApplicationContext 注册，生命周期与应用一致
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                appContext.registerReceiver(receiver, intentFilter)
            }
            MPLogger.debug("WifiDirectConnector", "使用 ApplicationContext 注册广播接收器")
            MPLogger.debug("WifiDirectConnector", "注册了以下广播：WIFI_P2P_STATE_CHANGED, PEERS_CHANGED, CONNECTION_CHANGED, THIS_DEVICE_CHANGED")
        } catch (e: SecurityException) {
            safeListenerCall { listener.onError("Permission denied for registering receiver: ${e.message}") }
        } catch (e: Exception) {
            safeListenerCall { listener.onError("Error registering receiver: ${e.message}") }
        }
    }

    private fun handleConnectionChange(intent: Intent) {
        // Repeats the receiver's filter so a direct call also ignores a duplicate connected event.
        if (isConnected && intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)?.isConnected == true) {
            logDebug("Already connected, ignoring connection change event")
            return
        }

        try {
            val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)
            val p2pInfo = intent.getParcelableExtra<WifiP2pInfo>(WifiP2pManager.EXTRA_WIFI_P2P_INFO)

            // Connected: clears every in-progress flag and the retry count, records the address,
            // then picks a role from p2pInfo.
            if (networkInfo?.isConnected == true) {
                isConnected = true
                isConnecting = false
                isConnectionRequestSent = false
                isDiscovering = false
                retryCount = 0

                // Also updates the process-wide fields that initialize reads.
                connectedDeviceAddress = targetMacAddress
                lastConnectedDeviceAddress = connectedDeviceAddress
                wasConnected = true
                logDebug("P2P connection established. isGroupOwner: ${p2pInfo?.isGroupOwner}")

                // If p2pInfo or the owner address is missing, the state is marked connected but no
                // socket is opened and onConnected is not called.
                p2pInfo?.let { info ->
                    if (info.isGroupOwner) {
                        safeListenerCall { listener.onStatusUpdate("Connected as Group Owner. Listening for data...") }
                        // The group owner waits for the peer and the client dials the owner's
                        // address, so one side listens and the other connects.
                        startServerSocket()
                    } else {
                        info.groupOwnerAddress?.let { ownerAddress ->
                            val hostAddress = ownerAddress.hostAddress
                            safeListenerCall { listener.onStatusUpdate("Connected as Client. Connecting to $hostAddress...") }
                            connectToServerSocket(ownerAddress)
                        }
                    }
                }
            } else {
                // Only a transition from connected reports a disconnect; disconnect broadcasts
                // before a connection do nothing here.
                if (isConnected) {
                    safeListenerCall { listener.onStatusUpdate("Disconnected from P2P network") }
                    isConnected = false
                    connectedDeviceAddress = null 
                    // Closing the sockets also makes a blocked accept or read in a socket thread
                    // fail.
                    cleanupSockets()
                }
            }
        } catch (e: Exception) {
            logError("Error handling connection change", e)
            safeListenerCall { listener.onError("Error handling connection change: ${e.message}") }
        }
    }

    private fun handleConnectionFailure(errorMessage: String) {
        // Failures from socket threads can arrive after a connected broadcast; while isConnected
        // is true they are dropped here.
        if (isConnected) {
            logDebug("Already connected, ignoring connection failure")
            return
        }

        // Once two minutes have passed since initialize, checkConnectionTimeout reports the error
        // itself and retrying stops.
        if (checkConnectionTimeout()) {
            retryCount = 0
            return
        }

        // Example: the first failure sets retryCount to 1 and retries after 2000 ms; the second
        // sets 2 and retries after 8000 ms; the third sets 3, fails the check, reports "<message>.
        // Max retry count reached." and resets to 0, so a later failure starts the cycle again.
        retryCount++
        if (retryCount < MAX_RETRY_COUNT) {
            val retryDelay = RETRY_DELAY_BASE_MS * retryCount * retryCount
            logDebug("Connection failed (attempt $retryCount/$MAX_RETRY_COUNT). Retrying in ${retryDelay / 1000}s")
            safeListenerCall {
                listener.onStatusUpdate("Connection failed. Retrying in ${retryDelay / 1000}s... (Attempt $retryCount/$MAX_RETRY_COUNT)")
            }

            // The retry clears the found and connecting flags so the next peer list can trigger a
            // fresh connect.
            backgroundHandler.postDelayed({
                if (!isConnected) {
                    isTargetFound = false
                    isConnecting = false
                    isConnectionRequestSent = false
                    discoverPeers()
                } else {
                    logDebug("Already connected, skipping retry")
                }
            }, retryDelay)
        } else {
            logError("Max retry count reached. Last error: $errorMessage")
            safeListenerCall { listener.onError("$errorMessage. Max retry count reached.") }
            retryCount = 0
        }
    }

    private fun checkConnectionTimeout(): Boolean {
        // connectionStartTime is 0 after teardown, which disables this check.
        if (connectionStartTime > 0 && !isConnected) {
            val elapsedTime = System.currentTimeMillis() - connectionStartTime
            if (elapsedTime >= CONNECTION_TOTAL_TIMEOUT_MS) {
                logWarn("总连接超时 (${elapsedTime / 1000}秒)，停止连接")
                safeListenerCall {
                    listener.onError("连接超时，已尝试 ${elapsedTime / 1000}秒。请确保目标设备在附近且 WiFi 已打开")
                }
                // Returning true tells the caller the error has already been reported.
                return true
            }
        }
        return false
    }

    private fun checkWifiDisabledTimeout() {
        // Runs 60 s after a disabled broadcast and does nothing if P2P was re-enabled or teardown
        // ran, since both clear the pending flag.
        if (wifiDisabledTimeoutPending && wifiDisabledStartTime > 0) {
            val elapsedTime = System.currentTimeMillis() - wifiDisabledStartTime
            // Example: disabled at t and again at t+30 s; the first check at t+60 s sees 30 s and
            // only logs, the second at t+90 s sees 60 s and reports.
            if (elapsedTime >= WIFI_DISABLED_TIMEOUT_MS) {
                logWarn("WiFi 关闭超时 (${elapsedTime / 1000}秒)，停止连接")
                safeListenerCall { listener.onError("WiFi 已关闭超过 60 秒，请打开 WiFi 后重试") }
                // Cleared so the error is reported once per disabled period.
                wifiDisabledTimeoutPending = false
            } else {
                logDebug("WiFi 关闭时间未达阈值 (${elapsedTime / 1000}秒/60秒)")
            }
        }
    }

    private fun startServerSocket() {
        // A plain thread because accept blocks until a peer connects; only one connection is
        // accepted and the server socket stays open in its field.
        Thread {
            try {
                serverSocket = ServerSocket(SOCKET_PORT)
                val socket = serverSocket?.accept()
                // Stored before onConnected so cleanupSockets can close it.
                clientSocket = socket

                socket?.let {
                    // onConnected and the optional handshake run on this socket thread, not the
                    // main thread.
                    safeListenerCall { listener.onConnected(true, it) }
                    if (autoHandleDataTransfer) {
                        handleDataTransfer(it)
                    } else {
                        logDebug("autoHandleDataTransfer=false，跳过自动数据传输")
                    }
                }
            } catch (e: IOException) {
                // Also reached when cleanupSockets closes the server socket during accept;
                // handleConnectionFailure then schedules a rediscovery unless isConnected is still
                // true.
                logError("ServerSocket error", e)
                handleConnectionFailure("ServerSocket error: ${e.message}")
            } catch (e: SecurityException) {
                logError("Permission denied for server socket", e)
                handleConnectionFailure("Permission denied for server socket: ${e.message}")
            } catch (e: Exception) {
                logError("Unexpected error during server socket operation", e)
                handleConnectionFailure("Unexpected error during server socket operation: ${e.message}")
            }
        }.start()
    }

    private fun connectToServerSocket(hostAddress: InetAddress) {
        // A separate thread because connect blocks for up to CONNECTION_TIMEOUT_MS.
        Thread {
            try {
                logDebug("Attempting to connect to ${hostAddress.hostAddress}:$ownerPort")

                clientSocket = Socket().apply {
                    // bind(null) picks an ephemeral local port and any local address before
                    // connecting.
                    bind(null)
                }

                // Throws SocketTimeoutException, an IOException, if the owner does not accept
                // within 5 s.
                clientSocket?.connect(
                    InetSocketAddress(hostAddress.hostAddress, ownerPort),
                    CONNECTION_TIMEOUT_MS
                )

                clientSocket?.let {
                    logDebug("Socket connected successfully: $it")
                    safeListenerCall { listener.onConnected(false, it) }
                    if (autoHandleDataTransfer) {
                        handleDataTransfer(it)
                    } else {
                        logDebug("autoHandleDataTransfer=false，跳过自动数据传输")
                    }
                }
            } catch (e: IOException) {
                logError("Socket connection failed: ${e.message}", e)
                // Cleared first so handleConnectionFailure does not drop the failure at its
                // isConnected check and can schedule a rediscovery.
                isConnected = false
                handleConnectionFailure("Socket connection failed: ${e.message}")
                cleanupSockets()
            } catch (e: SecurityException) {
                logError("Permission denied for socket connection", e)
                // Here isConnected is still true, so handleConnectionFailure returns at its first
                // check and only the sockets are closed.
                handleConnectionFailure("Permission denied for socket connection: ${e.message}")
                cleanupSockets()
            } catch (e: Exception) {
                logError("Unexpected error during socket connection: ${e.message}", e)
                handleConnectionFailure("Unexpected error during socket connection: ${e.message}")
                cleanupSockets()
            }
        }.start()
    }

    /**
     * 处理数据传输：发送握手消息并读取一次响应
     * 
     * @param socket Socket 连接
     */
    private fun handleDataTransfer(socket: Socket) {
        // Writes one fixed message and reads a single reply that is only logged; the socket is
        // left open for the listener.
        try {
            logDebug("Starting data transfer with socket: $socket")
            val inputStream = socket.getInputStream()
            val outputStream = socket.getOutputStream()

            // 发送握手消息
            val handshakeMessage = "Hello Smart Device from Android!"
            // Kotlin's toByteArray and String(bytes, ...) both use UTF-8, so sent and received
            // text share that encoding.
            outputStream.write(handshakeMessage.toByteArray())
            outputStream.flush()
            logDebug("Handshake message sent")

            val buffer = ByteArray(1024)
            // Set after the write so only the read is bounded; a peer that does not answer within
            // 5 s raises SocketTimeoutException, reported through onError.
            socket.soTimeout = 5000

            // One read returns whatever has arrived, up to 1024 bytes; a longer reply is cut here
            // and the rest stays in the stream for the listener.
            val bytesRead = inputStream.read(buffer)

            if (bytesRead > 0) {
                val response = String(buffer, 0, bytesRead)
                logDebug("Received response: $response")
            } else {
                // A value of -1 means the peer closed its output before sending anything.
                logDebug("No data received (read returned $bytesRead)")
            }

        } catch (e: IOException) {
            logError("Data transfer error", e)
            safeListenerCall { listener.onError("Data transfer error: ${e.message}") }
        } catch (e: Exception) {
            logError("Unexpected error during data transfer", e)
            safeListenerCall { listener.onError("Unexpected error during data transfer: ${e.message}") }
        }
    }

    /*
    * 对外暴露的开关：
    * 设置为 false 后，连接成功回调里的 socket 将交给上层自行读写。
    */
    fun setAutoHandleDataTransfer(auto: Boolean) {
        // Read by the socket thread right after onConnected, so it affects a connection only if
        // set before that thread checks it.
        autoHandleDataTransfer = auto
        logDebug("设置自动数据传输: $auto")
    }

    // 提供给上层判断当前是否具备文件传输能力
    fun canTransferFiles(): Boolean = isConnected

    /**
     * 检查是否发现了目标设备
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isTargetDeviceFound(): Boolean = isTargetFound

    /**
     * 检查是否已连接
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isConnected(): Boolean = isConnected

    /**
     * 检查是否正在发现设备
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isDiscovering(): Boolean = isDiscovering

    /**
     * 注册 WiFi 状态监听
     */
    private fun registerWifiStateCallback() {
        try {
            // Watches ordinary Wi-Fi networks, separate from the P2P link, so that losing
            // infrastructure Wi-Fi tears the connector down.
            val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            
            wifiNetworkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // isWifiConnected is set by these callbacks and read only in
                    // onCapabilitiesChanged.
                    isWifiConnected = true
                    logDebug("普通 WiFi 已连接")
                }
                
                override fun onLost(network: Network) {
                    isWifiConnected = false
                    logDebug("普通 WiFi 已断开")
                    
                    // 如果 WiFi 断开且 WiFi Direct 已连接，主动断开 WiFi Direct
                    if (isConnected) {
                        logWarn("普通 WiFi 断开，主动断开 WiFi Direct 连接")
                        safeListenerCall {
                            listener.onStatusUpdate("普通 WiFi 已断开，WiFi Direct 连接将被断开")
                        }
                        // teardown is final: this instance cannot reconnect and a new one must be
                        // created.
                        teardown()
                    }
                }
                
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    // 检查是否有 WiFi 传输能力
                    val hasWifiTransport = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    // Acts only on a change from having Wi-Fi to not having it, so repeated
                    // capability updates do not tear down twice.
                    if (!hasWifiTransport && isWifiConnected) {
                        isWifiConnected = false
                        logDebug("WiFi 传输能力丢失")
                        
                        if (isConnected) {
                            logWarn("WiFi 传输能力丢失，主动断开 WiFi Direct 连接")
                            safeListenerCall {
                                listener.onStatusUpdate("WiFi 已断开，WiFi Direct 连接将被断开")
                            }
                            teardown()
                        }
                    }
                }
            }
            
            // Requesting TRANSPORT_WIFI limits the callbacks to Wi-Fi networks.
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            
            // A failure here is only logged; initialize still marks itself initialized.
            connectivityManager.registerNetworkCallback(networkRequest, wifiNetworkCallback!!)
            logDebug("已注册普通 WiFi 状态监听")
        } catch (e: Exception) {
            logError("注册 WiFi 状态监听失败：${e.message}", e)
        }
    }
    
    /**
     * 取消注册 WiFi 状态监听
     */
    private fun unregisterWifiStateCallback() {
        try {
            // The field is nulled even when no callback was registered, so a second call does
            // nothing.
            wifiNetworkCallback?.let {
                val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.unregisterNetworkCallback(it)
                logDebug("已注销普通 WiFi 状态监听")
            }
            wifiNetworkCallback = null
        } catch (e: Exception) {
            logError("注销 WiFi 状态监听失败：${e.message}", e)
        }
    }

    /**
     * 安全地调用监听器
     */
    private fun safeListenerCall(action: () -> Unit) {
        // After teardown every callback is dropped with a warning; while live, a listener
        // exception is logged and swallowed so the caller's state updates after it still run.
        if (!isDestroyed) {
            try {
                action()
            } catch (e: Exception) {
                MPLogger.error(TAG, "Error in listener callback", e)
            }
        } else {
            MPLogger.warn(TAG, "Connector destroyed, skipping listener callback")
        }
    }

    /**
     * 清理 Socket 资源
     */
    private fun cleanupSockets() {
        try {
            // Each close has its own try so a failing client close does not skip the server close;
            // a field is nulled only if its close succeeds.
            clientSocket?.close()
            clientSocket = null
        } catch (e: IOException) {
            // 忽略关闭异常
        }

        try {
            serverSocket?.close()
            serverSocket = null
        } catch (e: IOException) {
            // 忽略关闭异常
        }
    }

    /**
     * 清理资源
     */
    fun teardown() {
        // Set first so callbacks and broadcasts arriving during teardown are silenced by
        // safeListenerCall and by the delayed-task checks.
        isDestroyed = true
        logDebug("Starting teardown, marking as destroyed")

        isTargetFound = false
        isDiscovering = false
        isConnected = false
        isConnecting = false
        isConnectionRequestSent = false
        retryCount = 0
        connectedDeviceAddress = null
        wifiDisabledStartTime = 0L
        connectionStartTime = 0L
        wifiDisabledTimeoutPending = false
        
        // 取消注册 WiFi 状态监听
        unregisterWifiStateCallback()
        
        // 关闭后台 Handler 线程
        try {
            // Touching backgroundHandler here creates the thread if it was never used, then quits
            // it; quitSafely drops delayed tasks not yet due, so scheduled retries and timeout
            // checks never run.
            backgroundHandler.looper.thread.let {
                if (it is HandlerThread) {
                    it.quitSafely()
                    logDebug("后台 Handler 线程已关闭")
                }
            }
        } catch (e: Exception) {
            logError("关闭后台 Handler 线程失败", e)
        }

        // Unregistered on the application context used in registerReceiver; unregistering a
        // receiver that is not registered throws IllegalArgumentException, caught below.
        try {
            // 安全注销广播接收器
            receiver?.let { rec ->
                try {
                    val appContext = context.applicationContext
                    // 与注册时保持一致，使用 ApplicationContext
                    appContext.unregisterReceiver(rec)
                    logDebug("使用 ApplicationContext 注销广播接收器")
                } catch (e: IllegalArgumentException) {
                    // 广播接收器未注册，忽略异常
                    logDebug("Receiver 未注册，无需注销")
                }
            }
            receiver = null

            // 清理 Socket 资源
            cleanupSockets()

            // 移除 P2P 组
            channel?.let { ch ->
                try {
                    // removeGroup is asynchronous; its result is only logged, and channel is
                    // nulled right after the call without waiting.
                    manager.removeGroup(ch, object : WifiP2pManager.ActionListener {
                        override fun onSuccess() {
                            logDebug("P2P group removed successfully")
                        }

                        override fun onFailure(reason: Int) {
                            logError("Failed to remove P2P group: $reason")
                        }
                    })
                } catch (e: Exception) {
                    logError("Error removing P2P group", e)
                }
            }
            channel = null
            // isInitialized is cleared but isDestroyed stays set, so initialize still refuses to
            // run.
            isInitialized = false
        } catch (e: Exception) {
            logError("Error during teardown", e)
        }

        logDebug("Teardown completed")
    }

    private fun logDebug(message: String) {
        // All log helpers write under TAG so every message from this class shares one tag.
        MPLogger.debug(TAG, message)
    }

    private fun logError(message: String) {
        MPLogger.error(TAG, message)
    }

    private fun logError(message: String, throwable: Throwable) {
        MPLogger.error(TAG, message, throwable)
    }

    private fun logWarn(message: String) {
        MPLogger.warn(TAG, message)
    }
}
