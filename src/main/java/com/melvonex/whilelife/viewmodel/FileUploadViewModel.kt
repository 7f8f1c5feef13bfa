/*
 * Uploads local files as multipart parts named "file" through one Retrofit service, exposing each
 * operation as a cold Flow that runs on Dispatchers.IO once collected. uploadFile validates one
 * file and emits the response body as the URL, or rethrows. uploadBleLogFiles uploads each regular
 * file of one directory in turn and emits a single BleLogUploadResult at the end.
 */
package com.melvonex.whilelife.viewmodel

import com.melvonex.whilelife.api.FileUploadApiService
import com.melvonex.whilelife.network.RetrofitClient
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class FileUploadViewModel : BaseViewModel() {

    private val logTag = "GLASS_FileUploadViewModel_"

    /**
     * Built once when the view model is constructed; both upload methods share it.
     */
    private val apiService: FileUploadApiService =
        RetrofitClient.getRetrofit().create(FileUploadApiService::class.java)

    /**
     * 上传单个文件
     */
    fun uploadFile(file: File): Flow<String> = flow {
        // Validation errors and network failures both reach the catch, are logged and rethrown, so
        // the collector gets the exception and nothing is emitted.
        try {
            // 检查文件是否存在
            if (!file.exists()) {
                throw IllegalArgumentException("文件不存在：${file.absolutePath}")
            }

            // 检查文件大小
            if (file.length() == 0L) {
                throw IllegalArgumentException("文件为空")
            }

            MPLogger.info(logTag, "开始上传文件：${file.absolutePath}, 大小：${file.length()} bytes")

            // 创建 RequestBody
            val requestFile = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())

            // 创建 MultipartBody.Part
            val part = MultipartBody.Part.createFormData("file", file.name, requestFile)

            // 调用 API
            val response = apiService.uploadFile(part)

            // The whole response body is read as text and emitted unparsed as the URL.
            val url = response.string()

            MPLogger.info(logTag, "文件上传成功，URL: $url")
            emit(url)

        } catch (e: Exception) {
            MPLogger.info(logTag, "文件上传失败：${e.message}")
            throw e
        }
    }.flowOn(Dispatchers.IO)

    /**
     * 上传指定目录下的所有蓝牙日志文件
     * @param logDir 蓝牙日志目录
     * @return Flow<BleLogUploadResult>
     */
    fun uploadBleLogFiles(logDir: File): Flow<BleLogUploadResult> = flow {
        // Every exit path emits these lists exactly once, including when the directory is missing
        // or has no files.
        val uploadedUrls = mutableListOf<String>()
        val failedFiles = mutableListOf<String>()

        if (!logDir.exists() || !logDir.isDirectory) {
            MPLogger.info(logTag, "蓝牙日志目录不存在：${logDir.absolutePath}")
            emit(BleLogUploadResult(uploadedUrls, failedFiles))
            return@flow
        }

        // A null from listFiles is treated like an empty directory; subdirectories are filtered
        // out, so nested files are not uploaded.
        val logFiles = logDir.listFiles()?.filter { it.isFile } ?: emptyList()

        if (logFiles.isEmpty()) {
            MPLogger.info(logTag, "蓝牙日志目录为空，无文件需要上传")
            emit(BleLogUploadResult(uploadedUrls, failedFiles))
            return@flow
        }

        MPLogger.info(logTag, "开始批量上传蓝牙日志，共 ${logFiles.size} 个文件")

        // 逐个上传文件
        logFiles.forEach { file ->
            try {
                // Skipped files go in neither list: with three files, one empty and one failing,
                // the result holds one URL and one failed name.
                if (!file.exists() || file.length() == 0L) {
                    MPLogger.info(logTag, "跳过空文件：${file.name}")
                    return@forEach
                }

                MPLogger.info(
                    logTag,
                    "上传蓝牙日志文件：${file.name}, 大小：${file.length()} bytes"
                )

                // 创建 RequestBody
                val requestFile =
                    file.asRequestBody("application/octet-stream".toMediaTypeOrNull())

                // 创建 MultipartBody.Part
                val part = MultipartBody.Part.createFormData("file", file.name, requestFile)

                // 调用 API
                val urlRestBody = apiService.uploadFile(part)
                val url = urlRestBody.string()

                MPLogger.info(
                    logTag,
                    "蓝牙日志上传成功：${file.name} -> URL: $url"
                )
                uploadedUrls.add(url)

            } catch (e: Exception) {
                MPLogger.error(
                    logTag,
                    "蓝牙日志上传失败：${file.name}, 错误：${e.message}"
                )
                // Only the bare name is kept, and the loop moves on to the next file.
                failedFiles.add(file.name)
            }
        }

        MPLogger.info(
            logTag,
            "蓝牙日志批量上传完成，成功：${uploadedUrls.size}，失败：${failedFiles.size}"
        )

        emit(BleLogUploadResult(uploadedUrls, failedFiles))
    }.flowOn(Dispatchers.IO)

    /**
     * 蓝牙日志上传结果
     */
    data class BleLogUploadResult(
        val successUrls: List<String>,
        val failedFiles: List<String>
    )
}
