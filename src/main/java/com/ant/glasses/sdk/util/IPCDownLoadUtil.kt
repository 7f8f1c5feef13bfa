/*
 * Moves media from the glasses to local storage over a Wi-Fi Direct link, from opening the
 * device's IPC channel to deleting each file on the device once it has been saved. initNetwork
 * must run first: it sets the activity, HTTP client and main-thread handler that most other
 * methods use, and it registers a listener whose Wi-Fi-opened event builds the WifiDirectConnector
 * with this object as its ConnectionListener. onConnected then calls requestFileList, which pings
 * the list endpoint and, once it answers, polls it every 5 seconds through PollingUtil, handing
 * each reply to a FileListCallback. downloadFiles turns a media list into tasks that run one after
 * another on a background thread, and gathers their results on the main thread before reporting to
 * IPCDownloadCallback. The isDownloading and pollingSuccess flags, the current list call and the
 * accumulated file list are shared between these paths.
 */
package com.ant.glasses.sdk.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.enums.IPCWifiState
import com.ant.glasses.sdk.enums.ImportMode
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.IPCException
import com.ant.glasses.sdk.model.IPCWifiInfo
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleIPCState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Implements the connector's listener so that a finished Wi-Fi Direct connection leads straight
 * into the file list request; the three connection callbacks run their work on the activity's UI
 * thread.
 */
class IPCDownLoadUtil : WifiDirectConnector.ConnectionListener {

    // region 数据类
    private data class DownloadTask(
        val fileName: String,
        val filePath: String,
        val fileType: String,
        val index: Int
    )
    // endregion

    // region 配置项
    private val TARGET_MAC = "00:11:22:33:44:55"

    // 设备通信地址: the glasses.ipc.url setting (the glasses stand-in sets it to 127.0.0.1)
    private val ipcDeviceUrl get() = System.getProperty("glasses.ipc.url", "http://192.168.49.1:8080")
    /**
     * Starts as a fixed name and is replaced by the Wi-Fi name reported when the device opens its
     * Wi-Fi, before the connector is built with it; TARGET_MAC above stays fixed.
     */
    private var TARGET_NAME = "SmartDevice"
    // endregion

    // region 核心组件
    internal val TAG = "GLASS_IPCDownLoadUtil_"
    /**
     * Built in initNetwork with a 30 s connect timeout and 120 s read and write timeouts; list
     * polling, file downloads and device deletes share it, while the ping builds clients of its
     * own. Reading it before initNetwork throws UninitializedPropertyAccessException.
     */
    private lateinit var okHttpClient: OkHttpClient
    /**
     * Weak reference checked at the start of downloadFiles, so a batch is not started for an
     * activity that is finishing or already collected.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Strong reference used for UI-thread callbacks, the download directory and temp-file cleanup;
     * unlike activityRef it keeps the activity reachable for as long as this object lives.
     */
    private lateinit var activity: Activity
    /**
     * Main-looper handler; background threads post ping outcomes, progress and per-task results
     * through it, so callbacks and the batch bookkeeping run on the main thread.
     */
    internal lateinit var mainHandler: Handler
    /**
     * At most one connector is kept: initWifiDirectConnector tears down the old one before
     * replacing it, and onDestroy tears it down and clears the reference.
     */
    private var wifiConnector: WifiDirectConnector? = null
    // endregion

    // region 回调接口
    internal var downloadCallback: IPCDownloadCallback? = null
    /**
     * Passed to FileUtil when building download directories and when cleaning temp files; a null
     * value is passed on unchanged.
     */
    var userId: String? = null
        set(value) {
            field = value

            // 设置用户 ID 时输出日志
            MPLogger.debug(TAG, "设置用户 ID: $value")
        }

    /**
     * Replaces any earlier callback, so a single receiver gets errors, progress and the success
     * lists.
     */
    fun setDownloadCallback(callback: IPCDownloadCallback) {
        this.downloadCallback = callback
    }
    // endregion

    // region 下载重试
    internal val maxEmptyResponseCount = 12
    /**
     * Reset to zero each time polling starts; nothing else in this class reads or changes it, and
     * its internal visibility leaves it open to other classes in the module.
     */
    internal var emptyResponseCount = 0
    // endregion

    // region 下载相关
    private var isDownloading = false
    /**
     * Local paths of files saved since the last polling start; each finished batch appends its
     * successes and onSuccess gets a copy of the whole list, so it also holds files from earlier
     * batches of the same session.
     */
    internal val allDownloadedFiles = mutableListOf<String>()
    /**
     * The latest file list request; onPause and onDestroy cancel it. Download and delete calls are
     * never stored here.
     */
    internal var currentCall: Call? = null  // 跟踪当前请求
    /**
     * Only ever cleared in this class; while it is true, requestFileList returns without pinging
     * or polling.
     */
    private var pollingSuccess = false

    // endregion

    // region 导入模式
    var importMode: ImportMode = ImportMode.ALL
        set(mode) {
            // Read when a batch is built and in hasFilesToDownload, so a change affects the next
            // list that is processed, not a batch already queued on the executor.
            field = mode
            MPLogger.debug(TAG, "设置导入模式：$mode")
        }
    // endregion

    // region 监听器
    val listener = object : DeviceListener {
        // Battery-low stops polling and reports the code string "3"; the two busy codes only log
        // and leave polling running; any other code stops polling and reports a Wi-Fi failure.
        // Both stopping branches clear pollingSuccess, so a later requestFileList is not blocked
        // by it.
        override fun onIPCExceptionChanged(exception: IPCException) {
            super.onIPCExceptionChanged(exception)
            MPLogger.debug(TAG, "onIPCExceptionChanged called: errorCode=${exception.errorCode}, errorMessage=${exception.errorMessage}")
            when (exception.errorCode) {
                IPCException.ERROR_CODE_BATTERY_LOW_EXPORT -> {
                    pollingSuccess = false
                    // 停止轮询
                    PollingUtil.getInstance().stopPolling()
                    downloadCallback?.onError("3")
                }

                IPCException.ERROR_CODE_BUSY -> {
                    // 设备忙，等待设备空闲
                    MPLogger.debug(TAG, "设备忙(BUSY)，等待设备空闲后继续...")
                }

                IPCException.ERROR_CODE_BUSY_PHOTO_RECORD -> {
                    // 设备忙拍摄状态，等待设备空闲
                    MPLogger.debug(TAG, "设备忙(BUSY_PHOTO_RECORD)，等待设备空闲后继续...")
                }
                else -> {
                    // 其他错误，退出轮询
                    pollingSuccess = false
                    PollingUtil.getInstance().stopPolling()
                    downloadCallback?.onError("打开WiFi失败")
                }
            }
        }

        // When the IPC Wi-Fi opens, the reported Wi-Fi name becomes TARGET_NAME before
        // initWifiDirectConnector runs, because the connector is built with that name; any other
        // state is only logged and nothing is retried here.
        override fun onIPCWifiInfoChanged(info: IPCWifiInfo) {
            super.onIPCWifiInfoChanged(info)
            MPLogger.debug(TAG, "onIPCWifiInfoChanged called: $info")
            if (info.state === IPCWifiState.STATE_IPC_WIFI_OPEN_SUCCESSFULLY) {
                MPLogger.debug(TAG, "打开 WiFi 成功：$info")
                TARGET_NAME = info.wifiName
                initWifiDirectConnector()
            } else {
                MPLogger.debug(TAG, "打开 WiFi 失败：$info")
            }
        }
    }

    // endregion

    // region Activity 生命周期方法
    fun initNetwork(activity: Activity) {
        // Order matters: the client and handler are set before the listener is registered and
        // openIPC is called, because the listener's Wi-Fi event builds the connector and later
        // steps post to mainHandler. A failure is only logged, which can leave lateinit fields
        // unset and make later calls throw.
        MPLogger.info(TAG, "initNetwork")
        try {
            this.activity = activity
            activityRef = WeakReference(activity)
            this.okHttpClient = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)  // 添加重试机制
                .build()

            this.mainHandler = Handler(Looper.getMainLooper())

            // 注册设备监听器
            AntGlassesManager.getInstance().addListener(listener)
            // Asks the glasses to open IPC in P2P mode for export; the outcome arrives through
            // listener, not as a return value.
            AntGlassesManager.getInstance()
                .openIPC(BleIPCState.OPEN_MODE_P2P, BleIPCState.OPEN_PURPOSES_EXPORT)

        } catch (e: Exception) {
            MPLogger.error(TAG, "网络组件初始化失败：${e.message}", e)
        }
    }

    fun onDestroy() {
        // Stops polling before cancelling the call so no new list request is sent after the
        // cancel, then unregisters the listener and tears down the connector. A download batch
        // already on its executor is not stopped here, and errors are logged without the
        // exception.
        try {
            // 停止轮询
            PollingUtil.getInstance().stopPolling()

            // 取消当前请求
            currentCall?.cancel()

            // 清理监听器
            AntGlassesManager.getInstance().removeListener(listener)

            // 清理 WifiDirectConnector 资源
            wifiConnector?.teardown()
            wifiConnector = null

        } catch (e: Exception) {
            MPLogger.error(TAG, "onDestroy 时发生错误")
        }
    }

    fun onPause() {
        // Unlike onDestroy it keeps the listener and the connector, so a later requestFileList can
        // restart polling over the same link; a running download batch keeps going.
        try {
            // 暂停轮询
            if (PollingUtil.getInstance().isPolling()) {
                PollingUtil.getInstance().stopPolling()
            }

            // 取消当前请求
            currentCall?.cancel()

        } catch (e: Exception) {
            MPLogger.error(TAG, "onPause 时发生错误")
        }
    }
    // endregion

    // region 文件列表请求
    fun requestFileList() {
        // Three guards keep a single session at a time: nothing starts while a batch downloads,
        // while PollingUtil is polling, or while pollingSuccess is set. Otherwise the list
        // endpoint is pinged every 2 s, 12 tries by default, and polling starts only after a
        // successful reply; both outcomes arrive on the main thread.
        try {
            MPLogger.debug(TAG, "开始请求文件信息....")
            // 检查是否正在下载
            if (isDownloading) {
                MPLogger.debug(TAG, "正在下载中，稍后轮询....")
                return
            }
            // 检查是否正在轮询或者已经轮询成功
            if (PollingUtil.getInstance().isPolling() || pollingSuccess) {
                MPLogger.debug(TAG, "正在轮询中....")
                return
            }
            // 先ping，成功后再开始轮询
            val pingUrl = "$ipcDeviceUrl/get_list2"
            pingBeforeRequest(
                pingUrl,
                2000,
                onPingSuccess = {
                    MPLogger.debug(TAG, "ping 成功，开始轮询请求文件列表")
                    startFileListPolling()
                },
                onPingTimeout = {
                    MPLogger.error(TAG, "ping 超时，无法连接到设备，请检查设备连接")
                    downloadCallback?.onError("无法连接到设备，请检查设备连接")
                }
            )
        } catch (e: Exception) {
            val errorMsg = "启动文件列表请求失败：${e.message}"
            MPLogger.error(TAG, errorMsg)
        }
    }

    /**
     * Runs on its own single-thread executor, which it shuts down after either outcome. Each
     * attempt uses a fresh client with 2 s timeouts and counts any 2xx reply as success; any other
     * code or any exception is a miss. With the defaults, 12 attempts are separated by 11 sleeps
     * of 2000 ms, about 22 s of waiting plus request time before onPingTimeout. An interrupted
     * sleep ends the loop early and also reports a timeout.
     */
    private fun pingBeforeRequest(
        url: String,
        intervalMs: Long = 2000,
        maxRetries: Int = 12,
        onPingSuccess: () -> Unit,
        onPingTimeout: () -> Unit
    ) {
        MPLogger.debug(TAG, "开始 ping 操作，目标：$url，间隔：${intervalMs}ms，最大重试次数：$maxRetries")

        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            var attempt = 0
            while (attempt < maxRetries) {
                attempt++
                try {
                    MPLogger.debug(TAG, "ping 第 $attempt/$maxRetries 次：$url")
                    val client = OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.SECONDS)
                        .readTimeout(2, TimeUnit.SECONDS)
                        .writeTimeout(2, TimeUnit.SECONDS)
                        .build()
                    val request = Request.Builder()
                        .url(url)
                        .get()
                        .build()
                    val response = client.newCall(request).execute()
                    response.use {
                        if (it.isSuccessful) {
                            MPLogger.debug(TAG, "ping 成功，第 $attempt 次尝试，状态码：${it.code}")
                            // Posted rather than called, so startFileListPolling runs on the main
                            // thread and not on the ping thread.
                            mainHandler.post { onPingSuccess() }
                            executor.shutdown()
                            return@submit
                        } else {
                            MPLogger.debug(TAG, "ping 失败，第 $attempt/$maxRetries 次，状态码：${it.code}")
                        }
                    }
                } catch (e: Exception) {
                    MPLogger.debug(TAG, "ping 失败，第 $attempt/$maxRetries 次，异常：${e.message}")
                }
                // There is no sleep after the last attempt, so the timeout is reported right away.
                if (attempt < maxRetries) {
                    try {
                        Thread.sleep(intervalMs)
                    } catch (e: InterruptedException) {
                        MPLogger.error(TAG, "ping 等待被中断", e)
                        break
                    }
                }
            }
            MPLogger.error(TAG, "ping 超时，已尝试 $maxRetries 次，目标：$url")
            mainHandler.post { onPingTimeout() }
            executor.shutdown()
        }
    }

    private fun startFileListPolling() {
        // Clears pollingSuccess, the empty-reply counter and the accumulated file list, so
        // onSuccess only lists files from this session. The block runs every 5000 ms while
        // PollingUtil reports polling, each time building a fresh list request and enqueuing it
        // with a FileListCallback that receives this instance.
        try {
            // 重置轮询成功标志
            pollingSuccess = false
            emptyResponseCount = 0
            allDownloadedFiles.clear()
            // 启动轮询，传入请求参数
            PollingUtil.getInstance().startMainPolling(5000, {
                // 检查轮询状态
                if (!PollingUtil.getInstance().isPolling()) return@startMainPolling
                // 创建请求
                val requestBuilder = Request.Builder()
                    .url("$ipcDeviceUrl/get_list2")
                    .get()
                val request = requestBuilder.build()

                // 取消之前的调用
                if (currentCall != null && !currentCall!!.isCanceled() && !currentCall!!.isExecuted()) {
                    currentCall?.cancel()
                }
                // Stored so onPause and onDestroy can cancel the request in flight; each new poll
                // replaces the reference.
                currentCall = okHttpClient.newCall(request)
                // 发送请求
                currentCall!!.enqueue(FileListCallback(this@IPCDownLoadUtil))
            }, true)
        } catch (e: Exception) {
            val errorMsg = "启动文件列表请求失败：${e.message}"
            MPLogger.error(TAG, errorMsg)
        }
    }

    internal fun parseExpectedResponse(responseBody: String): JSONObject? {
        // Returns the parsed object only if it has a top-level "media" key, whatever that key's
        // value; a body that is not a JSON object, or has no such key, gives null and is logged
        // rather than thrown. Example: {"media":[]} is returned as is, while {"code":0} gives
        // null.
        return try {
            val json = JSON.parseObject(responseBody)
            if (json != null && json.containsKey("media")) {
                json
            } else {
                MPLogger.debug(TAG, "响应数据不包含期望的字段：$responseBody")
                null
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "解析响应数据失败：$responseBody")
            null
        }
    }

    // endregion

    // region WiFi 连接回调
    override fun onConnected(isGroupOwner: Boolean, socket: Socket) {
        // Role and socket are used only for the log; the connection event just hands off to
        // requestFileList on the UI thread, where its guards decide whether polling starts.
        activity.runOnUiThread {
            try {
                val role = if (isGroupOwner) "Group Owner (Server)" else "Client"
                val msg = "WiFi 连接成功！Role: $role"
                MPLogger.debug(TAG, "WiFi 连接成功！开始下载文件.... Role: $role , $msg")

                // 连接成功后，请求文件列表
                requestFileList()
            } catch (e: Exception) {
                MPLogger.error(TAG, "处理连接成功事件时发生错误，$e")
            }
        }
    }

    /**
     * Connector errors are only logged; no download callback is told and no reconnect is started
     * here.
     */
    override fun onError(message: String) {
        activity.runOnUiThread {
            try {
                MPLogger.debug(TAG, "连接 WiFi 报错：$message")
            } catch (e: Exception) {
                MPLogger.error(TAG, "处理连接错误事件时发生错误，$e")
            }
        }
    }

    /**
     * Status text from the connector is only logged.
     */
    override fun onStatusUpdate(status: String) {
        activity.runOnUiThread {
            try {
                MPLogger.debug(TAG, "连接 WiFi onStatusUpdate: $status")
            } catch (e: Exception) {
                MPLogger.error(TAG, "处理状态更新事件时发生错误，$e")
            }
        }
    }
    // endregion

    // region 文件下载方法
    internal fun downloadFiles(filesPath: JSONObject, shouldRetry: Boolean = false) {
        // Sets isDownloading before anything else, so requestFileList returns early while the
        // batch runs; every early return below clears the flag again.
        MPLogger.debug(TAG,"开始下载流程，data :$filesPath, 导入模式：$importMode")

        isDownloading = true
        // 检查 Context 是否有效
        val currentActivity = activityRef?.get()
        // Checked through the weak reference; a missing or finishing activity reports an error
        // instead of starting a batch.
        if (currentActivity == null || currentActivity.isFinishing) {
            MPLogger.error(TAG,"Activity 已销毁，无法开始下载")
            isDownloading = false
            downloadCallback?.onError("Activity 已销毁")
            return
        }

        try {
            // 清理临时文件，传入下载数据
            smartCleanupTempFiles(filesPath)

            // 准备下载任务列表
            val downloadTasks = mutableListOf<DownloadTask>()

            // 从 JSONObject 获取 media 数组并根据导入模式过滤
            val mediaArray = filesPath.getJSONArray("media")

            // 检查 media 数组是否为空或无效
            if (mediaArray.isNullOrEmpty()) {
                isDownloading = false
                MPLogger.debug(TAG,"没有文件需要下载")
                downloadCallback?.onError("没有文件需要下载")
                return
            }

            for (i in 0 until mediaArray.size) {
                val file = mediaArray.getJSONObject(i)
                // Entries missing type or path are skipped without an error. The local file name
                // is the last path segment, so "/DCIM/a.mp4" gives "a.mp4".
                val type = file.getString("type") ?: continue
                val path = file.getString("path") ?: continue
                val fileName = path.substringAfterLast("/")
                // fileType is passed to FileUtil.buildDownloadDir: audio and video types map to
                // their own names, and every other type, known or not, becomes "photo". Example:
                // "png" and an unknown "bin" both give "photo".
                val fileType = when (type) {
                    "aac", "mp3", "wav", "audio" -> "audio"
                    "avi", "mp4", "mov", "video" -> "video"
                    else -> "photo"
                }
                // 根据导入模式过滤文件
                when (importMode) {
                    // The filter tests the raw type, not fileType: in PHOTO_ONLY only jpg, jpeg,
                    // png and photo pass, so an unknown type that was mapped to "photo" is still
                    // dropped; only ALL keeps it.
                    ImportMode.AUDIO_ONLY -> if (type !in listOf("aac", "mp3", "wav", "audio")) continue
                    ImportMode.PHOTO_ONLY -> if (type !in listOf("jpg", "jpeg", "png", "photo")) continue
                    ImportMode.VIDEO_ONLY -> if (type !in listOf("mp4", "avi", "mov", "video")) continue
                    ImportMode.PHOTO_VIDEO -> if (type !in listOf(
                            "jpg", "jpeg", "png", "photo", "mp4", "avi", "mov", "video"
                        )
                    ) continue
                    ImportMode.ALL -> {}
                }
                // The index is the count of tasks kept so far, so indices run 0..n-1 over the
                // filtered list, not over media positions. Example: media [mp3, jpg, mp4] in
                // VIDEO_ONLY gives one task, the mp4, with index 0.
                downloadTasks.add(DownloadTask(fileName, path, fileType, downloadTasks.size))

                MPLogger.debug(
                    TAG,
                    "添加下载任务：fileName=$fileName, type=$type, " +
                            "path=$path"
                )
            }

            // Covers a non-empty list where every entry was filtered out or skipped; the caller
            // gets the same message as for an empty list.
            if (downloadTasks.isEmpty()) {
                isDownloading = false
                MPLogger.debug(TAG,"没有文件需要下载")
                downloadCallback?.onError("没有文件需要下载")
                return
            }

            // Fixed before any task is submitted; the batch counts as complete when the
            // finished-task counter reaches it.
            val totalFiles = downloadTasks.size
            MPLogger.debug(TAG,"总共需要下载 $totalFiles 个文件")

            // 使用单线程执行器
            val executor: ExecutorService = Executors.newSingleThreadExecutor()

            // 跟踪下载统计信息
            val successfulDownloads = AtomicInteger(0)
            // Keyed by task index, so each task records one result; the final success count reads
            // its values.
            val downloadResults = Collections.synchronizedMap(HashMap<Int, Boolean>())
            
            // 跟踪成功下载的文件路径列表
            val successfulFilePaths = Collections.synchronizedSet(HashSet<String>())

            // 逐个处理下载任务
            for (task in downloadTasks) {
                val downloadUrl = "$ipcDeviceUrl${task.filePath}"

                // Tasks run one at a time in list order on the single executor thread, so only one
                // file downloads at a time and progress file numbers rise in order.
                executor.submit {
                    var downloadResult = false
                    var downloadedFilePath: String? = null
                    var retryCount = 0

                    // Up to five attempts; after failed attempts 1 to 4 the wait is retryCount ×
                    // 3000 ms, that is 3, 6, 9 and 12 s, 30 s in all, with no wait after the
                    // fifth.
                    while (!downloadResult && retryCount < 5) {
                        try {
                            val fileName = task.fileName
                            MPLogger.debug(TAG, "开始下载文件：$fileName, 重试次数：$retryCount/5")
                            val result = downloadFileInternal(
                                downloadUrl,
                                task.fileName, task.fileType, retryCount, task.index + 1, totalFiles
                            )
                            downloadResult = result.first
                            downloadedFilePath = result.second
                            if (downloadResult) {
                                MPLogger.debug(TAG, "文件下载成功：${task.fileName}")
                                // 下载成功后删除眼镜设备上的文件
                                val deleteSuccess: Boolean = deleteFileFromDevice(task.filePath)
                                if (deleteSuccess) {
                                    MPLogger.debug(TAG, "成功删除眼镜设备上的文件：" + task.filePath)
                                } else {
                                    MPLogger.error(TAG, "删除眼镜设备上的文件失败：" + task.filePath)
                                }
                                break  // 下载成功，跳出重试循环
                            }

                            retryCount++
                            if (retryCount < 5) {
                                val retryDelay = retryCount * 3000L
                                MPLogger.debug(
                                    TAG,
                                    "文件下载失败，准备重试 (" + retryCount + "/5): " + task.fileName + ", 等待" + retryDelay + "ms"
                                )
                                Thread.sleep(retryDelay)
                            } else {
                                MPLogger.error(
                                    TAG,
                                    "文件下载最终失败，已达最大重试次数 (5/5): " + task.fileName
                                )
                            }
                        } catch (e: Exception) {
                            MPLogger.error(
                                TAG,
                                "文件下载异常：" + task.fileName + ", 错误：" + e.message + ", 重试次数：" + retryCount,
                                e
                            )

                            // 检查是否为P2P连接断开相关异常
                            if (isP2PConnectionDisconnectedException(e)) {
                                MPLogger.error(TAG, "检测到P2P连接断开，停止下载")
                                mainHandler.post {
                                    handleP2PConnectionDisconnected("连接已断开，请重试")
                                }
                                executor.shutdownNow()
                                return@submit
                            }

                            retryCount++
                            if (retryCount < 5) {
                                val retryDelay = retryCount * 3000L
                                MPLogger.debug(
                                    TAG,
                                    "文件下载异常，准备重试 (" + retryCount + "/5): " + task.fileName + ", 错误：" + e.message + ", 等待" + retryDelay + "ms"
                                )
                                Thread.sleep(retryDelay)
                            } else {
                                MPLogger.error(
                                    TAG,
                                    "文件下载最终异常，已达最大重试次数 (5/5): " + task.fileName + ", 错误：" + e.message
                                )
                            }
                        }
                    }

                    try {
                        // A fixed 500 ms pause after each task, whatever its result, before the
                        // executor starts the next task.
                        Thread.sleep(500L)
                    } catch (e: InterruptedException) {
                        MPLogger.error(TAG, "下载间隔等待被中断", e)
                    }

                    val finalDownloadResult: Boolean = downloadResult
                    val finalDownloadedFilePath = downloadedFilePath

                    // Result bookkeeping runs on the main thread, so the completion check and the
                    // final report never run on the download thread.
                    mainHandler.post {
                        try {
                            // Counts every finished task, successful or not; the batch is complete
                            // when this equals totalFiles.
                            val completed: Int = successfulDownloads.incrementAndGet()
                            downloadResults.put(task.index, finalDownloadResult)

                            if (finalDownloadResult && finalDownloadedFilePath != null) {
                                successfulFilePaths.add(finalDownloadedFilePath)
                                MPLogger.debug(
                                    TAG,
                                    "文件下载成功 [" + completed + "/" + totalFiles + "]: " + task.fileName
                                )
                            } else {
                                MPLogger.debug(
                                    TAG,
                                    "文件下载失败 [" + completed + "/" + totalFiles + "]: " + task.fileName
                                )
                            }

                            // Runs once per batch, when the last task's result arrives:
                            // isDownloading is cleared, the batch's paths join allDownloadedFiles
                            // and onSuccess receives a copy of the whole list, even when every
                            // file failed and the list did not grow.
                            if (completed == totalFiles) {
                                Thread.sleep(100)
                                val successCount: Int = downloadResults.values.count { it }
                                val failCount = totalFiles - successCount
                                MPLogger.debug(
                                    TAG,
                                    "下载完成！成功：" + successCount + ", 失败：" + failCount
                                )
                                isDownloading = false

                                allDownloadedFiles.addAll(successfulFilePaths)
                                MPLogger.debug(
                                    TAG,
                                    "累计下载文件数：" + allDownloadedFiles.size
                                )

                                MPLogger.debug(
                                    TAG,
                                    "下载完成，成功：" + successCount + ", 失败：" + failCount
                                )
                                downloadCallback?.onSuccess(allDownloadedFiles.toList())
                            }
                        } catch (e: Exception) {
                            MPLogger.error(TAG, "更新下载进度时发生错误", e)
                            downloadCallback?.onError("更新下载进度时发生错误")
                        }
                    }
                }
            }
            // shutdown only refuses new submissions; the queued tasks still run, and this method
            // returns before any of them finishes.
            executor.shutdown()

        } catch (e: Exception) {
            val errorMsg = "处理下载文件时发生错误：${e.message}"
            isDownloading = false
            MPLogger.error(TAG,errorMsg, e)
            downloadCallback?.onError(errorMsg)
        }
    }


    /**
     * Blocking download of one file into the folder for its type, returning success and the saved
     * path. A non-empty file with the original name counts as done and skips the network.
     * Otherwise bytes go to "<name>.tmp", resumed with a Range request when it exists, checked
     * with FileUtil.verifyFileIntegrity and renamed to the file from generateUniqueFile. Failures
     * come back as (false, null); only connection-loss exceptions are rethrown, so the caller can
     * stop the whole batch.
     */
    @Throws(IOException::class)
    private fun downloadFileInternal(
        urlString: String, fileName: String, fileType: String, retryCount: Int,
        fileIndex: Int = 1, totalFiles: Int = 1
    ): Pair<Boolean, String?> {
        try {
            MPLogger.debug(TAG,"开始下载 [重试$retryCount]: $urlString")

            val downloadDir = FileUtil.buildDownloadDir(activity, fileType, userId)
            if (downloadDir == null) {
                MPLogger.error(TAG,"创建下载目录失败")
                return Pair(false, null)
            }

            // 使用原始文件名
            val file = File(downloadDir, fileName)
            
            // 检查文件是否已存在且完整
            if (file.exists() && file.length() > 0) {
                MPLogger.debug(TAG,"文件已存在，跳过下载：${file.absolutePath}, 大小：${file.length()} bytes")
                return Pair(true, file.absolutePath)
            }
            
            val uniqueFile = FileUtil.generateUniqueFile(fileName, downloadDir)

            // 检查是否有同名的临时文件（支持断点续传）
            val tempFile = File(downloadDir, "$fileName.tmp")
            // The temp file's length is the resume offset. Example: a 1048576-byte temp file sends
            // "Range: bytes=1048576-".
            var resumePosition = 0L
            
            if (tempFile.exists()) {
                resumePosition = tempFile.length()
                MPLogger.debug(TAG,"发现临时文件，支持断点续传：${tempFile.absolutePath}, 已下载：$resumePosition bytes")
            }
            
            // 创建支持断点续传的HTTP请求
            val requestBuilder = Request.Builder().url(urlString)
            
            // 如果有已下载的部分，添加Range头进行断点续传
            if (resumePosition > 0) {
                requestBuilder.addHeader("Range", "bytes=$resumePosition-")
                MPLogger.debug(TAG,"断点续传：从 $resumePosition 字节开始下载")
            }
            
            val request = requestBuilder.build()

            okHttpClient.newCall(request).execute().use { response ->
                // 检查响应状态码（206表示部分内容，200表示完整内容）
                val isPartialContent = response.code == 206
                if (!response.isSuccessful && !isPartialContent) {
                    MPLogger.error(TAG,"请求失败，状态码：${response.code}, URL: $urlString")
                    
                    // 如果是416错误（请求范围不符合要求），从头开始下载
                    if (resumePosition > 0 && response.code == 416) {
                        MPLogger.debug(TAG,"服务器不支持该范围的请求，尝试从头开始下载")
                        // 清理临时文件，重新开始下载
                        FileUtil.safeDeleteFile(tempFile)
                        return downloadFileInternal(urlString, fileName, fileType, retryCount, fileIndex, totalFiles)
                    }
                    
                    return Pair(false, null)
                }

                if (isPartialContent) {
                    MPLogger.debug(TAG,"服务器支持断点续传，状态码：206 Partial Content")
                }

                val body = response.body
                if (body == null) {
                    MPLogger.error(TAG,"响应体为空：$urlString")
                    return Pair(false, null)
                }

                try {
                    // 计算总文件大小
                    val remainingSize = body.contentLength()
                    // For a resumed 206 the total is the number after "/" in Content-Range, e.g.
                    // "bytes 1000-4999/5000" gives 5000; if that part is not a number or the
                    // header is missing, it is offset plus remaining, 1000 + 4000 = 5000.
                    // Otherwise it is the body length, which OkHttp gives as -1 when unknown.
                    val totalSize = if (isPartialContent && resumePosition > 0) {
                        // 断点续传时，从Content-Range头获取总大小
                        val contentRange = response.header("Content-Range")
                        if (contentRange != null && contentRange.contains("/")) {
                            val rangeParts = contentRange.substringAfter("/")
                            val total = rangeParts.toLongOrNull() ?: (resumePosition + remainingSize)
                            MPLogger.debug(TAG,"断点续传：总大小=$total, 已下载=$resumePosition, 剩余=$remainingSize")
                            total
                        } else {
                            resumePosition + remainingSize
                        }
                    } else {
                        remainingSize
                    }
                    
                    // Space is checked only for the bytes still to come, not for the whole file.
                    if (!FileUtil.checkStorageSpace(downloadDir, remainingSize)) {
                        return Pair(false, null)
                    }

                    // 下载文件（使用临时文件后重命名）
                    var downloadedSize = if (isPartialContent) resumePosition else 0L
                    // Starts at -1 so that the first computed percentage, even 0, is posted.
                    var lastReportedProgress = -1

                    try {
                        // The temp file is opened in append mode only for a resumed 206; a 200
                        // reply, as when the server ignores Range, truncates it and downloadedSize
                        // starts at 0, so no byte is written twice.
                        body.byteStream().use { input ->
                            FileOutputStream(tempFile, isPartialContent && resumePosition > 0).use { output ->
                                val buffer = ByteArray(8192)
                                var bytesRead: Int
                                while (input.read(buffer).also { bytesRead = it } != -1) {
                                    output.write(buffer, 0, bytesRead)
                                    downloadedSize += bytesRead

                                    // 报告进度
                                    if (totalSize > 0) {
                                        // Percent of the whole file including resumed bytes,
                                        // posted only when the whole number changes, so at most
                                        // about 101 posts per file; with an unknown total no
                                        // progress is sent. Example: 2500 of 5000 bytes gives 50.
                                        val progress = ((downloadedSize * 100) / totalSize).toInt()
                                        if (progress != lastReportedProgress) {
                                            lastReportedProgress = progress
                                            mainHandler.post {
                                                downloadCallback?.onFileProgress(fileIndex, totalFiles, fileName, progress)
                                            }
                                        }
                                    }
                                }
                                output.flush()
                            }
                        }

                        // 验证下载完整性
                        if (!FileUtil.verifyFileIntegrity(tempFile, totalSize)) {
                            MPLogger.error(TAG,"文件验证失败，保留临时文件以便断点续传：${tempFile.name}")
                            // 不删除临时文件，保留用于断点续传
                            return Pair(false, null)
                        }

                        // 重命名临时文件
                        if (!FileUtil.safeRenameFile(tempFile, uniqueFile)) {
                            MPLogger.error(TAG,"重命名失败，保留临时文件：${tempFile.name}")
                            return Pair(false, null)
                        }

                        MPLogger.debug(TAG,"文件下载完成：${uniqueFile.name}, 总大小：$downloadedSize bytes")
                    } catch (e: Exception) {
                        MPLogger.error(
                            TAG,
                            "文件下载过程中断：${uniqueFile.name}, 已下载：$downloadedSize bytes",
                            e
                        )
                        // 保留临时文件以便断点续传
                        MPLogger.debug(TAG,"保留临时文件以便断点续传：${tempFile.absolutePath}")
                        // Rethrown so the catches below decide whether it is a connection loss;
                        // any other error becomes (false, null) there, and the temp file stays for
                        // the next attempt.
                        throw e
                    }

                    return Pair(true, uniqueFile.absolutePath)
                } catch (e: IOException) {
                    MPLogger.error(TAG,"写入文件时发生 IO 错误：$fileName, 重试次数：$retryCount", e)
                    if (isP2PConnectionDisconnectedException(e)) {
                        throw e
                    }
                    return Pair(false, null)
                } catch (e: Exception) {
                    MPLogger.error(TAG,"处理文件时发生异常：$fileName, 重试次数：$retryCount", e)
                    if (isP2PConnectionDisconnectedException(e)) {
                        throw e
                    }
                    return Pair(false, null)
                }
            }
        } catch (e: Exception) {
            MPLogger.error(TAG,"下载文件时发生异常：$urlString, 重试次数：$retryCount", e)
            if (isP2PConnectionDisconnectedException(e)) {
                throw e
            }
            return Pair(false, null)
        }
    }

    /**
     * Blocking GET on the device's delete endpoint with the device path as the file value; any 2xx
     * counts as deleted, and an exception gives false instead of throwing, so a failed delete
     * never fails the download. It is called on the download thread.
     */
    private fun deleteFileFromDevice(filePath: String): Boolean {
        return try {
            val deleteUrl = "$ipcDeviceUrl/delete?file=$filePath"
            MPLogger.debug(TAG, "开始删除眼镜设备上的文件：$deleteUrl")
            val request = Request.Builder().url(deleteUrl).get().build()
            okHttpClient.newCall(request).execute().use { response ->
                val success = response.isSuccessful
                if (success) {
                    MPLogger.debug(TAG, "删除眼镜设备文件成功：$filePath, 状态码：${response.code}")
                } else {
                    MPLogger.error(TAG, "删除眼镜设备文件失败：$filePath, 状态码：${response.code}")
                }
                success
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "删除眼镜设备文件异常：$filePath, 错误：${e.message}", e)
            false
        }
    }

    private fun buildDownloadUrl(base: String, directory: String, fileName: String): String {
        val cleanDir = directory.trim('/', '\\')
        return if (cleanDir.isEmpty()) "$base/$fileName" else "$base/$cleanDir/$fileName"
    }

    /**
     * Needs initNetwork to have set activity, since reading the unset lateinit property throws;
     * the cleanup itself is left to FileUtil with the base context, the list data and userId.
     */
    fun smartCleanupTempFiles(data: JSONObject) {
        FileUtil.smartCleanupTempFiles(activity.baseContext, data, userId)
    }
    // endregion

    // region 私有辅助方法
    private fun initWifiDirectConnector() {
        // Tears down any earlier connector before building the new one, so repeated Wi-Fi-open
        // events do not leave two connectors reporting to this object. Failures are only logged
        // and no callback is told.
        try {
            wifiConnector?.teardown()
            wifiConnector = WifiDirectConnector(activity, TARGET_MAC, TARGET_NAME, this)
            wifiConnector?.initialize()
            MPLogger.error(TAG,"初始化WiFi")
        } catch (e: Exception) {
            val errorMsg = "WiFi 直连初始化失败：${e.message}"
            MPLogger.error(TAG,errorMsg)
        }

    }

    /**
     * 检查是否为P2P连接断开相关异常
     */
    internal fun isP2PConnectionDisconnectedException(e: Exception): Boolean {
        // SocketException and SocketTimeoutException need separate branches because the timeout
        // type does not extend SocketException. Other IOExceptions match by message text, e.g.
        // "Connection reset by peer" matches "Connection reset"; a null message, or any exception
        // that is not an IOException, gives false.
        return when (e) {
            is SocketException -> true
            is SocketTimeoutException -> true
            is IOException -> {
                val message = e.message
                message?.contains("Software caused connection abort") == true ||
                        message?.contains("Connection reset") == true ||
                        message?.contains("Broken pipe") == true ||
                        message?.contains("ECONNREFUSED") == true ||
                        message?.contains("Network is unreachable") == true ||
                        message?.contains("No route to host") == true
            }

            else -> false
        }
    }

    /**
     * 处理P2P连接断开
     */
    internal fun handleP2PConnectionDisconnected(error: String) {
        // Clears both flags so a later requestFileList is not blocked by them; it does not stop
        // the download executor, which the caller shuts down itself.
        MPLogger.error(TAG,"P2P连接已断开：$error")
        // 停止轮询
        PollingUtil.getInstance().stopPolling()
        pollingSuccess = false
        isDownloading = false
        // 通知回调连接断开
        downloadCallback?.onError(error)
    }

    /**
     * 检查设备端是否有文件需要下载
     */
    internal fun hasFilesToDownload(data: JSONObject): Boolean {
        // Uses the same type lists as downloadFiles and returns at the first entry that passes the
        // current importMode; in ALL mode any entry with a type is enough. A missing or empty
        // media array, or no match at all, gives false, and entries without a type are skipped.
        val mediaArray = data.getJSONArray("media")

        if (mediaArray.isNullOrEmpty()) return false

        for (i in 0 until mediaArray.size) {
            val file = mediaArray.getJSONObject(i)
            val type = file.getString("type") ?: continue
            when (importMode) {
                ImportMode.AUDIO_ONLY -> if (type in listOf("aac", "mp3", "wav", "audio")) return true
                ImportMode.PHOTO_ONLY -> if (type in listOf("jpg", "jpeg", "png", "photo")) return true
                ImportMode.VIDEO_ONLY -> if (type in listOf("mp4", "avi", "mov", "video")) return true
                ImportMode.PHOTO_VIDEO -> if (type in listOf(
                        "jpg", "jpeg", "png", "photo", "mp4", "avi", "mov", "video"
                    )
                ) return true
                ImportMode.ALL -> return true
            }
        }
        return false
    }
}
// endregion
