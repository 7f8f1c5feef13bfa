/*
 * Downloads one URL to a file in a given directory on a background thread, using a lazily built
 * OkHttp client. It reports progress, success and errors to a DownloadCallback by posting onto the
 * main looper. download() clears the cancel flag and starts a thread that runs downloadFile().
 * cancel() may be called from any thread; it sets the flag and cancels the stored Call, and both
 * are shared @Volatile fields of the single instance reached through shared. Error codes are the
 * HTTP status, or -1 for a missing body, -2 for a non-positive length, -3 for an exception and -4
 * for a cancel seen in the read loop.
 */
package com.melvonex.whilelife.util

import android.os.Handler
import android.os.Looper

import com.mpaas.mas.adapter.api.MPLogger

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FileDownloadUtil private constructor() {

    /**
     * 下载回调接口
     */
    interface DownloadCallback {
        /**
         * 下载进度
         *
         * @param progress       进度百分比 (0-100)
         * @param downloadedSize 已下载字节数
         * @param totalSize      总字节数
         */
        fun onProgress(progress: Int, downloadedSize: Long, totalSize: Long)

        /**
         * 下载成功
         *
         * @param filePath 文件保存路径
         */
        fun onSuccess(filePath: String)

        /**
         * 下载失败
         *
         * @param errorCode    错误码
         * @param errorMessage 错误信息
         */
        fun onError(errorCode: Int, errorMessage: String)
    }

    // OkHttp客户端
    private val okHttpClient: OkHttpClient by lazy {
        // Built on first use. Connect, read and write each time out after 30 seconds, and a
        // timeout reaches the catch block as a -3 error.
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    // 主线程Handler，用于回调到主线程
    private val mainHandler = Handler(Looper.getMainLooper())

    // 取消标志
    @Volatile
    private var isCanceled = false

    // 当前请求Call
    @Volatile
    private var currentCall: Call? = null

    /**
     * 取消下载
     * 可以在下载过程中调用此方法中断下载
     */
    fun cancel() {
        MPLogger.info(TAG, "取消下载")
        // Cancelling the Call also makes a blocked execute() or read throw. The catch block then
        // treats it as a cancel, because the flag is already true.
        isCanceled = true
        currentCall?.let {
            if (!it.isCanceled()) {
                it.cancel()
                MPLogger.info(TAG, "已取消网络请求")
            }
        }
        currentCall = null
    }

    fun download(
        url: String,
        destDir: String,
        fileName: String,
        callback: DownloadCallback
    ) {
        MPLogger.info(TAG, "开始下载文件: url=$url, fileName=$fileName")
        // 重置取消标志
        isCanceled = false
        Thread {
            downloadFile(destDir, fileName, url, callback)
        }.start()
    }

    private fun downloadFile(
        destDirPath: String,
        fileName: String,
        fileUrl: String,
        callback: DownloadCallback,
    ) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            // 确保目标目录存在
            val destDir = File(destDirPath)
            if (!destDir.exists()) {
                destDir.mkdirs()
            }

            // 目标文件
            val destFile = File(destDir, fileName)

            // 构建请求
            val request: Request = Request.Builder()
                .url(fileUrl)
                .build()

            // 执行请求
            currentCall = okHttpClient.newCall(request)
            // execute() blocks this worker thread, and the Call is stored first so that cancel()
            // can reach it while it waits.
            val response = currentCall!!.execute()

            if (!response.isSuccessful) {
                mainHandler.post { notifyHttpError(callback, response) }
                response.close()
                currentCall = null
                return
            }

            val responseBody = response.body
            if (responseBody == null) {
                mainHandler.post { notifyEmptyBody(callback) }
                response.close()
                currentCall = null
                return
            }

            val totalSize = responseBody.contentLength()
            // OkHttp reports -1 when the length is unknown, so responses without a Content-Length
            // are rejected with -2. A positive total also keeps the progress formula from dividing
            // by zero.
            if (totalSize <= 0) {
                mainHandler.post { notifyInvalidSize(callback) }
                response.close()
                currentCall = null
                return
            }

            MPLogger.info(TAG, "文件总大小: $totalSize bytes")

            // 读取并写入数据
            inputStream = responseBody.byteStream()
            outputStream = FileOutputStream(destFile)

            val buffer = ByteArray(8192) // 8KB缓冲区
            var bytesRead: Int
            var downloadedSize: Long = 0
            var lastProgress = 0

            // The flag is checked after each chunk is read but before it is written, so the chunk
            // read after cancel() is dropped. Returning from inside the loop still runs the
            // finally block that closes both streams.
            while ((inputStream.read(buffer).also { bytesRead = it }) != -1) {
                // 检查是否已取消
                if (isCanceled) {
                    MPLogger.info(TAG, "下载已取消")
                    // 删除未完成的文件
                    if (destFile.exists()) {
                        destFile.delete()
                        MPLogger.info(TAG, "已删除临时文件: ${destFile.absolutePath}")
                    }
                    mainHandler.post { notifyCanceled(callback) }
                    return
                }

                outputStream.write(buffer, 0, bytesRead)
                downloadedSize += bytesRead.toLong()

                // 计算进度（避免频繁回调，每1%回调一次）
                val progress = (downloadedSize * 100 / totalSize).toInt()
                // The percentage is floored. With totalSize 1,000,000, after 8,192 bytes it is
                // 819,200 / 1,000,000 = 0 and nothing is posted; after 16,384 bytes it is 1 and
                // one update is posted. A chunk that jumps several points posts once with the new
                // value, and a chunk that brings the count to exactly the total always posts.
                if (progress - lastProgress >= 1 || downloadedSize == totalSize) {
                    lastProgress = progress
                    // Copied to a val because a lambda capturing the var would read its later
                    // value when the posted runnable runs.
                    val currentSize = downloadedSize
                    mainHandler.post { notifyProgress(callback, progress, currentSize, totalSize) }
                }
            }

            // 确保所有数据写入磁盘
            outputStream.flush()

            MPLogger.info(TAG, "文件下载完成: ${destFile.absolutePath}")
            mainHandler.post { notifySuccess(callback, destFile) }

        } catch (e: Exception) {
            MPLogger.error(TAG, "下载文件失败: ${e.message}")
            e.printStackTrace()
            // When the flag is set, this path only removes the partial file and posts no callback,
            // unlike a cancel noticed inside the loop.
            if (!isCanceled) {
                mainHandler.post { notifyFailure(callback, e) }
            } else {
                // 取消导致的异常，也删除文件
                try {
                    val destFile = File(destDirPath, fileName)
                    if (destFile.exists()) {
                        destFile.delete()
                    }
                } catch (ex: Exception) {
                    MPLogger.error(TAG, "删除临时文件失败: ${ex.message}")
                }
            }
        } finally {
            // 关闭流
            closeStream(
                inputStream = inputStream,
                outputStream = outputStream
            )
            // Cleared on every exit path, so a cancel() after the download ends finds no Call to
            // cancel.
            currentCall = null
        }
    }

    private fun closeStream(
        inputStream: InputStream?,
        outputStream: FileOutputStream?
    ) {
        try {
            inputStream?.close()
            outputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyHttpError(callback: DownloadCallback, response: Response) {
        callback.onError(response.code, "下载失败: ${response.message}")
    }

    private fun notifyEmptyBody(callback: DownloadCallback) {
        callback.onError(-1, "响应体为空")
    }

    private fun notifyInvalidSize(callback: DownloadCallback) {
        callback.onError(-2, "文件大小无效")
    }

    private fun notifyCanceled(callback: DownloadCallback) {
        callback.onError(-4, "下载已取消")
    }

    private fun notifyProgress(
        callback: DownloadCallback,
        progress: Int,
        downloadedSize: Long,
        totalSize: Long
    ) {
        callback.onProgress(progress, downloadedSize, totalSize)
    }

    private fun notifySuccess(callback: DownloadCallback, destFile: File) {
        callback.onSuccess(destFile.absolutePath)
    }

    private fun notifyFailure(callback: DownloadCallback, e: Exception) {
        callback.onError(-3, "下载失败: ${e.message}")
    }

    companion object {
        private const val TAG = "FileDownloadUtil_"
        @Volatile
        private var instance: FileDownloadUtil? = null

        val shared: FileDownloadUtil
            /**
             * 获取或创建实例
             *
             * @return FileDownloadUtil实例
             */
            get() {
                // Double-checked locking: the @Volatile instance lets this unlocked check skip the
                // lock once the instance exists, and the second check inside synchronized stops
                // two threads from both constructing it.
                if (instance == null) {
                    synchronized(this) {
                        if (instance == null) {
                            instance = FileDownloadUtil()
                        }
                    }
                }
                return instance!!
            }
    }
}
