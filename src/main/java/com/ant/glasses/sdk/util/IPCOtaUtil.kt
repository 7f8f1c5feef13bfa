/*
 * Runs an over-the-air firmware update for the glasses' camera unit. It opens a P2P link to the
 * device, streams the firmware file to it over HTTP, and then waits for the device to report
 * install progress over Bluetooth. The expected call order is setOtaCallback, then initNetwork.
 * The device then reports its WiFi name through listener, which starts the WiFi Direct connector,
 * and onConnected raises onWifiConnected. After that the caller uses requestGetList2 and startOta.
 * The file's MD5 is computed on a worker thread, OkHttp uploads the file asynchronously, and a
 * five-minute main-thread timer runs until handleBluetoothOtaStateUpdate receives a device state.
 * isOtaInProgress, currentCall and timeoutRunnable are shared by all these paths, and most client
 * callbacks are posted to the main looper.
 */
package com.ant.glasses.sdk.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.enums.IPCWifiState
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.IPCException
import com.ant.glasses.sdk.model.IPCOTALocalState
import com.ant.glasses.sdk.model.IPCWifiInfo
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.entity.BleIPCState
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.Socket
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink

/**
 * IPC OTA 升级工具
 *
 * 通过 WiFi 直连上传 OTA 文件，
 * 使用 5 分钟超时机制，确保在指定时间内必须收到设备安装状态，否则 OTA 升级失败。
 */
class IPCOtaUtil : WifiDirectConnector.ConnectionListener {

    private val TAG = "GLASS_IPCOtaUtil_"

    private val TARGET_MAC = "00:11:22:33:44:55"
    /**
     * Replaced by the WiFi name the device reports when its WiFi opens. It is read only when a new
     * WifiDirectConnector is built.
     */
    private var TARGET_NAME = "SmartDevice"

    // 设备通信地址: the glasses.ipc.url setting (the glasses stand-in sets it to 127.0.0.1)
    private val ipcDeviceUrl get() = System.getProperty("glasses.ipc.url", "http://192.168.49.1:8080")

    // OTA 超时时间：5分钟（300秒）
    private val otaTimeoutMs = 5 * 60 * 1000L

    /**
     * Both lateinit fields are assigned only in initNetwork, so any method that posts to
     * mainHandler or builds a call throws if initNetwork has not succeeded first.
     */
    private lateinit var mainHandler: Handler
    private lateinit var okHttpClient: OkHttpClient
    private var wifiConnector: WifiDirectConnector? = null

    /**
     * Stored by initNetwork and read later by initWifiDirectConnector when the device's WiFi comes
     * up.
     */
    private var context: Context? = null
    private var otaCallback: IPCOtaCallback? = null

    // WiFi 和网络组件初始化状态标记
    private var isNetworkInitialized = false

    // OTA 传输状态标记
    var isOtaInProgress = false
        /**
         * Set true by startOta before any work begins. It is cleared by every failure path, by
         * cancelOta, by the timeout, and by STATE_OTA_DONE or STATE_OTA_FAILED from the device.
         */
        private set

    // 当前正在执行的请求
    private var currentCall: Call? = null

    // 超时检测 Runnable
    private var timeoutRunnable: Runnable? = null

    /**
     * Registered with AntGlassesManager in initNetwork and removed in release. It drives the step
     * from opening the IPC link to starting WiFi Direct.
     */
    val listener: DeviceListener = object : DeviceListener {

        override fun onIPCExceptionChanged(exception: IPCException) {
            MPLogger.debug(TAG, "onIPCExceptionChanged called: errorCode=${exception.errorCode}, errorMessage=${exception.errorMessage}")

            // Low battery ends the update at once and cancels any pending timeout.
            if (exception.errorCode == IPCException.ERROR_CODE_BATTERY_LOW_EXPORT) {
                isOtaInProgress = false
                stopTimeoutDetection()
                otaCallback?.onOtaFailed("电量过低，无法进行OTA升级")
                return
            }

            // Both busy codes are only logged, and the flow keeps waiting for a later WiFi or
            // error event. Every other error code falls through to the failure below.
            if (exception.errorCode == IPCException.ERROR_CODE_BUSY) {
                MPLogger.debug(TAG, "设备忙(ERROR_CODE_BUSY)，等待设备空闲后继续...")
                return
            }

            if (exception.errorCode == IPCException.ERROR_CODE_BUSY_PHOTO_RECORD) {
                MPLogger.debug(TAG, "设备忙(ERROR_CODE_BUSY_PHOTO_RECORD)，等待设备空闲后继续...")
                return
            }

            // Reached for any code other than low battery or busy, including errors raised after
            // the upload. They are all reported with the WiFi-open failure text.
            isOtaInProgress = false
            stopTimeoutDetection()
            otaCallback?.onOtaFailed("打开WiFi失败：${exception.errorMessage}")
        }

        override fun onIPCWifiInfoChanged(info: IPCWifiInfo) {
            MPLogger.debug(TAG, "onIPCWifiInfoChanged called: " + info)
            // Only a successful open moves the flow forward. Any other state is logged, and no
            // failure is reported to the client.
            if (info.state == IPCWifiState.STATE_IPC_WIFI_OPEN_SUCCESSFULLY){
                MPLogger.debug(TAG, "打开 WiFi 成功：" + info)
                TARGET_NAME = info.wifiName

                // Each success event builds a fresh connector using the name just stored in
                // TARGET_NAME.
                initWifiDirectConnector()
            } else {
                MPLogger.debug(TAG, "打开 WiFi 失败：" + info)
            }
        }
    }

    /**
     * 计算 MD5
     */
    private fun calculateMD5(file: File): String {
        // Reads the file in 8 KB chunks, so large firmware images are hashed without loading them
        // into memory. This blocks, which is why startOta calls it off the main thread.
        val md = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)
        var read: Int

        FileInputStream(file).use { fis ->
            while (fis.read(buffer).also { read = it } != -1) {
                md.update(buffer, 0, read)
            }
        }

        // Each of the 16 digest bytes becomes two lowercase hex digits, for example 0x0a gives
        // "0a" and -1 gives "ff". The result is always 32 characters, and it is sent as the md5
        // header.
        return md.digest().joinToString("") { b -> String.format("%02x", b) }
    }

    /**
     * 初始化 WiFi Direct 连接器
     */
    private fun initWifiDirectConnector() {
        try {
            // 检查 context 是否已初始化
            val ctx = context ?: run {
                // A missing context means initNetwork never ran. The failure is reported directly
                // on whatever thread delivered the WiFi event.
                MPLogger.error(TAG, "Context未初始化")
                otaCallback?.onOtaFailed("Context未初始化")
                return
            }

            // 初始化WiFi Direct连接器
            wifiConnector?.teardown()
            // Any earlier connector is torn down first, so repeated WiFi-open events leave only
            // one connector running. The MAC and name are fixed when the connector is built.
            wifiConnector = WifiDirectConnector(
                context = ctx,
                targetMacAddress = TARGET_MAC,
                targetDeviceName = TARGET_NAME,
                listener = this@IPCOtaUtil
            ).apply {
                setAutoHandleDataTransfer(false) // 禁用自动数据传输，由本类自行上传文件
            }
            // Connection results come back through onConnected, onError and onStatusUpdate, which
            // this class implements.
            wifiConnector?.initialize()
            MPLogger.info(TAG, "初始化WiFi直连（已禁用自动数据传输）")

        } catch (e: Exception) {
            val errorMessage = "WiFi 直连初始化失败：${e.message}"
            MPLogger.error(TAG, errorMessage, e)
            otaCallback?.onOtaFailed(errorMessage)
        }
    }

    /**
     * 启动超时检测
     * 必须在5分钟内收到设备的 OTA 状态更新，否则 OTA 升级失败
     */
    private fun startTimeoutDetection() {
        MPLogger.info(TAG, "启动超时检测：5分钟内必须收到设备安装状态，否则OTA失败")

        // The runnable runs on the main looper. It fails the update only if isOtaInProgress is
        // still true, so a cancel or finish that cleared the flag without removing the runnable
        // produces no false timeout.
        timeoutRunnable = Runnable {
            if (isOtaInProgress) {
                MPLogger.error(TAG, "OTA超时，5分钟内未收到设备安装状态更新")
                isOtaInProgress = false
                mainHandler.post {
                    otaCallback?.onOtaFailed("OTA超时，5分钟内未收到设备安装状态更新")
                }
            }
        }

        // Scheduled only after a successful upload response. stopTimeoutDetection removes it, and
        // so does any later device state.
        mainHandler.postDelayed(timeoutRunnable!!, otaTimeoutMs)
    }

    /**
     * 停止超时检测
     */
    private fun stopTimeoutDetection() {
        // Safe to call when no timer is armed. Clearing the reference makes the next
        // startTimeoutDetection create a fresh runnable.
        timeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    /**
     * 上传OTA文件并监听进度
     */
    private fun uploadOtaFile(otaFile: File, md5: String) {
        try {
            // 包装为支持进度监听的 RequestBody
            val requestBody = ProgressRequestBody(
                file = otaFile,
                contentType = "application/octet-stream".toMediaType(),
                progressListener = { currentBytes: Long, totalBytes: Long ->
                    val progress = if (totalBytes > 0) {
                        (currentBytes * 100 / totalBytes).toInt()
                    } else {
                        // Guards the division when the file length is 0.
                        0
                    }
                    if (progress in 0..99) {
                        // Progress is integer percent, for example 1 MB of a 3 MB file gives 33
                        // and 2 MB gives 66. The final 100 is filtered out here and is reported by
                        // the STATE_LOCAL_UPLOAD_DONE update instead.
                        MPLogger.debug(TAG, "OTA文件上传进度：$progress%")
                        mainHandler.post {
                            otaCallback?.onLocalStateUpdate(
                                IPCOTALocalState(
                                    IPCOTALocalState.STATE_LOCAL_UPLOADING,
                                    progress,
                                    "正在上传OTA文件"
                                )
                            )
                        }
                    }
                }
            )

            // 构建请求，文件名从File对象获取（不是body）
            val fileName = otaFile.name
            val uploadUrl = "$ipcDeviceUrl/OTA/$fileName"

            // The device receives the raw file bytes along with the MD5 computed in startOta,
            // which it can compare against the received content.
            val request = Request.Builder()
                .url(uploadUrl)
                .post(requestBody)
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("md5", md5)
                .build()

            MPLogger.info(TAG, "开始上传OTA文件，URL：$uploadUrl，文件大小：${otaFile.length()} bytes")

            // 取消之前可能存在的请求
            currentCall?.let {
                if (!it.isCanceled() && !it.isExecuted()) {
                    it.cancel()
                }
            }

            // currentCall is shared with requestGetList2. The checks of call == currentCall in the
            // callbacks below drop failure reports from a call that has since been replaced.
            okHttpClient.newCall(request).also { currentCall = it }.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        MPLogger.error(TAG, "OTA文件上传失败：${e.message}", e)
                        isOtaInProgress = false
                        stopTimeoutDetection()

                        // onFailure runs on an OkHttp thread, so the client callback is moved to
                        // the main looper.
                        mainHandler.post {
                            // 确保只处理当前请求的回调，防止旧回调覆盖新回调
                            if (call == currentCall) {
                                otaCallback?.onOtaFailed("OTA文件上传失败：${e.message}")
                            }
                        }
                    }

                    // A 2xx status counts as a successful upload. Installation is not confirmed
                    // until the device reports a state over Bluetooth.
                    override fun onResponse(call: Call, response: Response) {
                        try {
                            MPLogger.info(TAG, "OTA文件上传响应：${response.code}")

                            if (response.isSuccessful) {
                                // 上传成功，等待IPC进入安装状态
                                MPLogger.info(TAG, "OTA文件上传成功，等待IPC进入安装状态（超时时间：5分钟）")
                                // isOtaInProgress stays true here so that the timeout runnable can
                                // still fire.
                                mainHandler.post {
                                    otaCallback?.onLocalStateUpdate(
                                        IPCOTALocalState(
                                            IPCOTALocalState.STATE_LOCAL_UPLOAD_DONE,
                                            100,
                                            "文件上传完成，等待设备安装"
                                        )
                                    )
                                }

                                // 启动超时检测
                                startTimeoutDetection()
                            } else {
                                // A non-2xx status ends the update. The response body, read before
                                // finally closes it, is added to the failure message.
                                MPLogger.error(TAG, "OTA文件上传失败，响应码：${response.code}")
                                isOtaInProgress = false
                                // 响应在 finally 中关闭，需在此读取响应体
                                val errorBody = response.body?.string() ?: "未知错误"
                                mainHandler.post {
                                    if (call == currentCall) {
                                        otaCallback?.onOtaFailed(
                                            "OTA文件上传失败：${response.code} - $errorBody"
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Covers errors while reading the error body or posting the callbacks.
                            // This path does not check whether the call is still current.
                            MPLogger.error(TAG, "处理OTA上传响应异常：${e.message}", e)
                            isOtaInProgress = false
                            mainHandler.post {
                                otaCallback?.onOtaFailed("处理OTA上传响应异常：${e.message}")
                            }
                        } finally {
                            // Always closes the response, whether the upload succeeded or failed,
                            // so the connection is released.
                            response.close()
                        }
                    }
                }
            )

        } catch (e: Exception) {
            MPLogger.error(TAG, "上传OTA文件异常：${e.message}", e)
            isOtaInProgress = false
            stopTimeoutDetection()
            mainHandler.post {
                otaCallback?.onOtaFailed("上传OTA文件异常：${e.message}")
            }
        }
    }

    /**
     * 取消OTA升级
     */
    fun cancelOta() {
        // Stops the timer first so that no timeout fires after a cancel. The in-flight HTTP call
        // is then cancelled, and cancelling it triggers onFailure. The device itself is not told
        // to stop.
        MPLogger.info(TAG, "取消OTA升级")
        isOtaInProgress = false
        stopTimeoutDetection()

        // 取消当前请求
        currentCall?.let {
            if (!it.isCanceled()) {
                it.cancel()
            }
        }
        currentCall = null
    }

    /**
     * 获取 OTA 事件回调
     */
    fun getOtaCallback(): IPCOtaCallback? = otaCallback

    /**
     * 处理蓝牙通道 OTA 状态更新
     *
     * @param state 蓝牙返回的 OTA 状态
     */
    fun handleBluetoothOtaStateUpdate(state: BleIPCOTAState) {
        // Called from outside this class with states received over Bluetooth. It relies on
        // initNetwork having created mainHandler.
        MPLogger.info(TAG, "收到IPC OTA状态更新：state=${state.mState}, progress=${state.mProgress}, code=${state.mCode}")

        when (state.mState) {
            BleIPCOTAState.STATE_OTA_START -> {
                // Any device state proves the device has started installing. The five-minute timer
                // is stopped and is not restarted, so later silence is not timed.
                stopTimeoutDetection()

                mainHandler.post {
                    otaCallback?.onDeviceStateUpdate(state)
                }
            }

            // Progress updates keep isOtaInProgress true, which still blocks a new startOta.
            BleIPCOTAState.STATE_OTA_PROGRESS -> {
                stopTimeoutDetection()

                mainHandler.post {
                    otaCallback?.onDeviceStateUpdate(state)
                }
            }

            // Finishing the install is the only successful end of the update. The state is
            // forwarded to the client as is.
            BleIPCOTAState.STATE_OTA_DONE -> {
                isOtaInProgress = false
                stopTimeoutDetection()

                mainHandler.post {
                    otaCallback?.onDeviceStateUpdate(state)
                }
            }

            // The device's error code is passed to the client only as text in the failure message.
            BleIPCOTAState.STATE_OTA_FAILED -> {
                // 升级失败
                isOtaInProgress = false
                stopTimeoutDetection()
                mainHandler.post {
                    otaCallback?.onOtaFailed("OTA失败，错误码：${state.mCode}")
                }
            }
        }
    }

    /**
     * 初始化 IPC OTA 资源
     */
    fun initNetwork(context: Context) {
        MPLogger.info(TAG, "initNetwork")
        this.context = context
        try {
            // Write and read timeouts of 300 seconds allow slow uploads of large files over the
            // P2P link.
            okHttpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
            mainHandler = Handler(Looper.getMainLooper())
            // The listener must be registered before openIPC, so that the WiFi info event the
            // device sends back is not missed.
            AntGlassesManager.getInstance().addListener(listener)
            // Asks the device to open a P2P link for OTA. The reply arrives later in
            // listener.onIPCWifiInfoChanged.
            AntGlassesManager.getInstance().openIPC(BleIPCState.OPEN_MODE_P2P, BleIPCState.OPEN_PURPOSES_OTA)
            // Set only if every step above succeeded. startOta and requestGetList2 refuse to run
            // until it is true.
            isNetworkInitialized =  true
        } catch (e: Exception) {
            val errorMessage = "网络组件初始化失败：${e.message}"
            MPLogger.error(TAG, errorMessage, e)
            otaCallback?.onOtaFailed(errorMessage)
        }
    }

    /**
     * Only notifies the client. The HTTP calls go to ipcDeviceUrl through okHttpClient.
     */
    override fun onConnected(isGroupOwner: Boolean, socket: Socket) {
        MPLogger.info(TAG, "WiFi连接成功，isGroupOwner: $isGroupOwner")

        mainHandler.post {
            otaCallback?.onWifiConnected()
        }
    }

    /**
     * Reports connector errors as OTA failures. isOtaInProgress and any pending timeout are left
     * unchanged.
     */
    override fun onError(message: String) {
        MPLogger.error(TAG, "发生错误：$message")
        mainHandler.post {
            otaCallback?.onOtaFailed("发生错误：$message")
        }
    }

    /**
     * Connector status text is only logged.
     */
    override fun onStatusUpdate(status: String) {
        MPLogger.info(TAG, "状态更新：$status")
    }

    /**
     * 设置 OTA 事件回调
     */
    fun setOtaCallback(callback: IPCOtaCallback) {
        // Should be set before initNetwork, because failures there and in the listener are
        // reported through this field and are lost while it is null.
        this.otaCallback = callback
    }

    /**
     * 释放 IPC OTA 资源
     */
    fun release() {
        MPLogger.info(TAG, "释放IPC OTA资源")

        // Clears the in-progress flag, the timer and the current call before the device link is
        // closed.
        cancelOta()

        try {
            AntGlassesManager.getInstance().removeListener(listener)
        } catch (e: Exception) {
            MPLogger.error(TAG, "移除设备监听器失败：${e.message}", e)
        }
        // Runs even if removing the listener failed.
        AntGlassesManager.getInstance().closeIPC()

        // After release, isNetworkInitialized is false, so initNetwork must be called again before
        // startOta or requestGetList2 will run.
        wifiConnector?.teardown()
        wifiConnector = null

        otaCallback = null
        isNetworkInitialized = false
    }

    /**
     * 请求设备列表
     * 用于确认设备通信正常
     */
    fun requestGetList2() {
        // Guards the lateinit fields used below, and reports the problem through the client
        // callback.
        if (!isNetworkInitialized) {
            MPLogger.error(TAG, "网络未初始化，请先调用 initNetwork()")
            otaCallback?.onOtaFailed("网络未初始化")
            return
        }

        try {
            MPLogger.debug(TAG, "请求get_list2，确认设备通信正常...")
            // Only the HTTP status is used. A 2xx status raises onDeviceReady, and the body is
            // ignored.
            val url = "$ipcDeviceUrl/get_list2"
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            // 取消之前可能存在的请求
            currentCall?.let {
                if (!it.isCanceled() && !it.isExecuted()) {
                    it.cancel()
                }
            }

            // This call replaces currentCall, so from then on the upload's failure callbacks see a
            // different call and are dropped.
            okHttpClient.newCall(request).also { currentCall = it }.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        MPLogger.error(TAG, "请求get_list2失败：${e.message}", e)
                        mainHandler.post {
                            // 确保只处理当前请求的回调，防止旧回调覆盖新回调
                            if (call == currentCall) {
                                otaCallback?.onOtaFailed("请求设备失败：${e.message}")
                            }
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            MPLogger.info(TAG, "get_list2响应：${response.code}")
                            // Unlike onFailure, these results are delivered without checking
                            // whether the call is still current.
                            if (response.isSuccessful) {
                                mainHandler.post {
                                    otaCallback?.onDeviceReady()
                                }
                            } else {
                                mainHandler.post {
                                    otaCallback?.onOtaFailed("设备未准备好：${response.code}")
                                }
                            }
                        } finally {
                            response.close()
                        }
                    }
                }
            )

        } catch (e: Exception) {
            // Errors thrown while building or enqueueing the request are reported directly on the
            // caller's thread.
            MPLogger.error(TAG, "请求get_list2异常：${e.message}", e)
            otaCallback?.onOtaFailed("请求设备异常：${e.message}")
        }
    }

    /**
     * 启动OTA升级
     *
     * @param otaFilePath 升级文件路径
     */
    fun startOta(otaFilePath: String) {
        // Both guards report through onOtaFailed synchronously, on the caller's thread.
        if (!isNetworkInitialized) {
            MPLogger.error(TAG, "网络未初始化，请先调用 initNetwork()")
            otaCallback?.onOtaFailed("网络未初始化")
            return
        }

        // Rejects a second start while an upload, the timeout wait or the device install is still
        // in progress.
        if (isOtaInProgress) {
            MPLogger.warn(TAG, "OTA正在进行中，请勿重复操作")
            otaCallback?.onOtaFailed("OTA正在进行中")
            return
        }

        // Set before the thread starts, so a second call during MD5 hashing is already rejected.
        isOtaInProgress = true

        // Hashing and file checks can be slow for large files, so they run off the caller's
        // thread. The upload itself is then enqueued on OkHttp from this thread.
        Thread {
            try {
                // 检查升级文件
                val otaFile = File(otaFilePath)
                // A missing file clears the flag and fails the update before any network traffic.
                if (!otaFile.exists()) {
                    isOtaInProgress = false
                    mainHandler.post {
                        otaCallback?.onOtaFailed("OTA文件不存在")
                    }
                    return@Thread
                }

                // 计算MD5
                val md5 = calculateMD5(otaFile)
                MPLogger.info(TAG, "OTA文件路径：$otaFilePath，文件大小：${otaFile.length()} bytes，MD5：$md5")

                // 启动OTA
                isOtaInProgress = true
                // The client sees STATE_LOCAL_START at 0 percent before the first upload progress.
                mainHandler.post {
                    otaCallback?.onLocalStateUpdate(
                        IPCOTALocalState(
                            IPCOTALocalState.STATE_LOCAL_START,
                            0,
                            "准备上传OTA文件"
                        )
                    )
                }

                // Returns right after enqueueing the request. Its results arrive later through the
                // OkHttp callbacks.
                uploadOtaFile(otaFile, md5)

            } catch (e: Exception) {
                MPLogger.error(TAG, "OTA启动失败：${e.message}", e)
                isOtaInProgress = false
                mainHandler.post {
                    otaCallback?.onOtaFailed("OTA启动失败：${e.message}")
                }
            }
        }.start()
    }

    /**
     * 带进度监听的 RequestBody
     */
    private class ProgressRequestBody(
        private val file: File,
        private val contentType: MediaType,
        private val progressListener: (currentBytes: Long, totalBytes: Long) -> Unit
    ) : RequestBody() {

        /**
         * Matches the MD5 reader's chunk size. Since 1 MB is exactly 128 full chunks, the 1 MB
         * progress check works as long as reads fill the buffer.
         */
        private val bufferSize = 8192

        /**
         * Reports the exact file size, so OkHttp sends a Content-Length header instead of chunked
         * encoding.
         */
        override fun contentLength(): Long = file.length()

        override fun contentType(): MediaType = contentType

        /**
         * OkHttp calls this on its own thread and may call it again if the request is retried,
         * which re-reads the file from the start.
         */
        override fun writeTo(sink: BufferedSink) {
            val fileSize = contentLength()
            var uploadedBytes = 0L

            FileInputStream(file).use { fileInputStream ->
                val buffer = ByteArray(bufferSize)
                var bytesRead: Int

                // Streams the file to the sink in chunks without holding it all in memory.
                // uploadedBytes counts the bytes written so far.
                while (fileInputStream.read(buffer).also { bytesRead = it } != -1) {
                    sink.write(buffer, 0, bytesRead)
                    uploadedBytes += bytesRead

                    // 每上传1MB或最后一次更新进度
                    if (uploadedBytes % (1024 * 1024) == 0L ||
                        uploadedBytes == fileSize
                    ) {
                        // For a 2.5 MB file (2621440 bytes), this is called at 1048576, at
                        // 2097152, and at the last byte. An empty file never enters the loop, so
                        // no progress is reported for it.
                        progressListener(uploadedBytes, fileSize)
                    }
                }
            }
        }
    }
}
