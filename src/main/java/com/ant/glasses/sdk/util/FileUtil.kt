/*
 * Sets up per-user download folders under the app's external Downloads directory, clears leftover
 * ".tmp" partial downloads, checks free space, picks non-clashing names and copies streams to
 * disk. buildDownloadDir turns a type string into a folder through getBaseDirName and can nest it
 * under a userId folder. Both cleanup methods walk that same user folder, or the whole Downloads
 * root, recursively. Most methods report failure by logging through MPLogger and returning null or
 * false, while writeToFile lets IOException reach the caller.
 */
package com.ant.glasses.sdk.util

import android.content.Context
import android.os.Environment
import com.alibaba.fastjson.JSONObject
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * 文件工具类
 * 负责目录管理、文件操作、存储空间检查等功能
 */
object FileUtil {
    private const val TAG = "GLASS_FileUtil_"

    // ========== 目录管理 ==========

    /**
     * 构建下载目录
     * 根据用户ID和文件类型构建目录结构：Downloads/[用户ID/]IPC[Photos|Videos|Audios]
     *
     * @param context 上下文
     * @param fileType 文件类型
     * @param userId 用户ID（可选）
     * @return 返回创建好的目录，失败返回 null
     */
    fun buildDownloadDir(context: Context, fileType: String, userId: String?): File? {
        // 获取应用专属下载目录
        val downloadBase = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return null

        // 根据文件类型确定子目录名称
        val typeDir = getBaseDirName(fileType)

        // 如果有 userId，添加用户子目录
        val targetDir = if (!userId.isNullOrEmpty()) {
            // For userId "u1" and fileType "video" this gives Downloads/u1/IPCVideos, and with no
            // userId it gives Downloads/IPCVideos.
            File(File(downloadBase, userId), typeDir)
        } else {
            File(downloadBase, typeDir)
        }

        // 如果目录不存在，则创建
        if (!targetDir.exists()) {
            // mkdirs also creates the missing user folder, so one call builds the whole path; a
            // false result turns into a null return for the caller.
            val created = targetDir.mkdirs()
            if (!created) {
                MPLogger.error(TAG, "创建下载目录失败：${targetDir.absolutePath}")
                return null
            }
            MPLogger.debug(TAG, "成功创建目录：${targetDir.absolutePath}")
        }

        return targetDir
    }

    /**
     * 根据文件类型获取基础目录名称
     * @param fileType 文件类型：photo、audio、video
     * @return 对应的目录名称
     */
    fun getBaseDirName(fileType: String): String {
        // Matching is exact and case-sensitive, so "Video", "photo" or any unknown type all land
        // in IPCPhotos.
        return when (fileType) {
            "audio" -> "IPCAudios"
            "video" -> "IPCVideos"
            else -> "IPCPhotos"
        }
    }

    /**
     * 清理临时文件（.tmp）
     * 用于清理断点续传中断留下的临时文件
     *
     * @param context 上下文
     * @param userId 用户ID，用于确定清理范围（可选）
     */
    fun cleanupTempFiles(context: Context, userId: String?) {
        // Any exception during the scan is logged and swallowed, so the caller gets no signal
        // about partial cleanup.
        try {
            MPLogger.debug(TAG, "开始清理临时文件...")

            // 获取下载根目录
            val downloadBase = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (downloadBase == null || !downloadBase.exists()) {
                MPLogger.debug(TAG, "下载目录不存在,无需清理")
                return
            }

            var deletedCount = 0
            var totalSize = 0L

            // 如果有 userId，只清理该用户的目录
            val searchDir = if (!userId.isNullOrEmpty()) {
                // With a userId only that user's subtree is scanned; without one the whole
                // Downloads root is scanned, including every user's folders.
                File(downloadBase, userId)
            } else {
                downloadBase
            }

            // 递归遍历目录查找 .tmp 文件
            fun cleanDirectory(dir: File) {
                // A missing user folder simply ends the walk without an error.
                if (!dir.exists() || !dir.isDirectory) return

                // listFiles returns null when the directory cannot be read, and that directory is
                // then skipped silently.
                dir.listFiles()?.forEach { file ->
                    if (file.isDirectory) {
                        cleanDirectory(file)
                    } else if (file.name.endsWith(".tmp")) {
                        // The size is read before deleting because length() reports 0 once the
                        // file is gone.
                        val fileSize = file.length()
                        if (file.delete()) {
                            // The counters live in the enclosing function and are updated through
                            // the local function's closure across all recursion levels.
                            deletedCount++
                            totalSize += fileSize
                            MPLogger.debug(TAG, "已清理临时文件: ${file.name}, 大小: $fileSize bytes")
                        } else {
                            MPLogger.error(TAG, "删除临时文件失败: ${file.absolutePath}")
                        }
                    }
                }
            }

            cleanDirectory(searchDir)

            // Integer division truncates, so 1500 freed bytes are reported as 1KB.
            MPLogger.info(TAG, "临时文件清理完成: 清理 $deletedCount 个文件, 释放 ${totalSize / 1024}KB 空间")
        } catch (e: Exception) {
            MPLogger.error(TAG, "清理临时文件时发生错误", e)
        }
    }

    /**
     * 智能清理临时文件(断点续传优化)
     * 只删除服务器文件列表中不存在的临时文件,保留用于断点续传的临时文件
     *
     * @param context 上下文
     * @param data 服务器的文件列表 JSONObject
     * @param userId 用户ID,用于确定清理范围（可选）
     */
    fun smartCleanupTempFiles(context: Context, data: JSONObject, userId: String?) {
        try {
            MPLogger.debug(TAG, "开始智能清理临时文件...")

            // 获取下载根目录
            val downloadBase = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (downloadBase == null || !downloadBase.exists()) {
                MPLogger.debug(TAG, "下载目录不存在,无需清理")
                return
            }

            // 1. 从服务器文件列表构建文件名集合
            val serverFiles = mutableSetOf<String>()
            // The server data is expected as {"media":[{"path":...},...]}; a missing or empty
            // array leaves the set empty, so every ".tmp" file is deleted, just as
            // cleanupTempFiles would do.
            val mediaArray = data.getJSONArray("media")
            if (mediaArray != null && !mediaArray.isEmpty()) {
                for (i in 0 until mediaArray.size) {
                    val photoObj = mediaArray.getJSONObject(i)
                    // Entries whose "path" is null are skipped and protect no temp file.
                    photoObj.getString("path")?.let { path ->
                        val fileName = path.substringAfterLast("/")
                        serverFiles.add(fileName)
                    }
                }
            }
            MPLogger.debug(TAG, "服务器文件列表包含 ${serverFiles.size} 个文件")

            // 2. 递归遍历目录，只清理不在服务器列表中的临时文件
            var deletedCount = 0
            var keptCount = 0
            var totalSize = 0L

            // 如果有 userId，只清理该用户的目录
            val searchDir = if (!userId.isNullOrEmpty()) {
                File(downloadBase, userId)
            } else {
                downloadBase
            }

            fun cleanDirectory(dir: File) {
                if (!dir.exists() || !dir.isDirectory) return

                dir.listFiles()?.forEach { file ->
                    if (file.isDirectory) {
                        cleanDirectory(file)
                    } else if (file.name.endsWith(".tmp")) {
                        // 去掉 .tmp 后缀获取原始文件名
                        val originalFileName = file.name.substringBeforeLast(".tmp")

                        // "A001.jpg.tmp" is kept when "A001.jpg" is in the set; the match uses the
                        // name only and ignores which user or type folder the temp file sits in.
                        if (serverFiles.contains(originalFileName)) {
                            // 文件仍在服务器上,保留临时文件用于断点续传
                            keptCount++
                            MPLogger.debug(TAG, "保留临时文件(文件仍在服务器): ${file.name}, 大小: ${file.length()} bytes")
                        } else {
                            // 文件不在服务器列表中,删除临时文件
                            val fileSize = file.length()
                            if (file.delete()) {
                                deletedCount++
                                totalSize += fileSize
                                MPLogger.debug(TAG, "已清理临时文件(文件不在服务器): ${file.name}, 大小: $fileSize bytes")
                            } else {
                                MPLogger.error(TAG, "删除临时文件失败: ${file.absolutePath}")
                            }
                        }
                    }
                }
            }

            cleanDirectory(searchDir)

            MPLogger.info(TAG, "智能清理完成: 保留 $keptCount 个临时文件(用于断点续传), 清理 $deletedCount 个临时文件, 释放 ${totalSize / 1024}KB 空间")
        } catch (e: Exception) {
            MPLogger.error(TAG, "智能清理临时文件时发生错误", e)
        }
    }

    // ========== 存储空间管理 ==========

    /**
     * 检查存储空间是否足够
     *
     * @param dir 下载目录
     * @param requiredSize 需要的空间大小（字节）
     * @return true: 空间足够, false: 空间不足
     */
    fun checkStorageSpace(dir: File, requiredSize: Long): Boolean {
        // usableSpace is measured on the volume that holds dir and is 0 when dir does not exist.
        val availableSpace = dir.usableSpace

        // 如果需要的空间大于可用空间,返回 false
        return if (requiredSize > 0 && requiredSize > availableSpace) {
            // A requiredSize of 0 or less counts as unknown and always passes; needing 5,000,000
            // bytes with 4,000,000 usable fails.
            MPLogger.error(TAG, "存储空间不足，需要${requiredSize} bytes，可用${availableSpace} bytes")
            false
        } else {
            true
        }
    }

    // ========== 文件名处理 ==========

    /**
     * 生成唯一文件名
     * 如果文件名已存在，添加时间戳后缀
     *
     * @param fileName 原始文件名
     * @param downloadDir 下载目录
     * @return 唯一的文件对象
     */
    fun generateUniqueFile(fileName: String, downloadDir: File): File {
        val targetFile = File(downloadDir, fileName)

        return if (targetFile.exists()) {
            val timestamp = System.currentTimeMillis()
            // The first dot splits the name, so "clip.part.mp4" becomes "clip_<millis>.part.mp4",
            // while a leading-dot name such as ".nomedia" gets the suffix at its end.
            val dotIndex = fileName.indexOf('.')
            val uniqueFileName = if (dotIndex > 0) {
                val nameWithoutExt = fileName.substring(0, dotIndex)
                val extension = fileName.substring(dotIndex + 1)
                "${nameWithoutExt}_$timestamp.$extension"
            } else {
                "${fileName}_$timestamp"
            }
            MPLogger.debug(TAG, "文件已存在，重命名为：$uniqueFileName")
            // The new name is not checked again, so it relies on the millisecond timestamp to
            // differ from existing files.
            File(downloadDir, uniqueFileName)
        } else {
            targetFile
        }
    }

    /**
     * 获取文件扩展名
     * @param fileName 文件名
     * @return 扩展名（小写），如果没有扩展名返回空字符串
     */
    fun getFileExtension(fileName: String): String {
        // The last dot is used, so "a.b.MP4" gives "mp4".
        // Names with a leading or trailing dot give "".
        val dotIndex = fileName.lastIndexOf('.')
        return if (dotIndex > 0 && dotIndex < fileName.length - 1) {
            fileName.substring(dotIndex + 1).lowercase()
        } else {
            ""
        }
    }

    /**
     * 根据文件名判断文件类型
     * @param fileName 文件名
     * @return 文件类型：audio、video、photo
     */
    fun getFileType(fileName: String): String {
        // The extension is already lowercased, so "CLIP.MOV" is video; names with no or unlisted
        // extensions fall to photo, matching the IPCPhotos default of getBaseDirName.
        return when (getFileExtension(fileName)) {
            "mp4", "avi", "mov" -> "video"
            "mp3", "wav", "aac" -> "audio"
            else -> "photo"
        }
    }

    // ========== 文件操作 ==========

    /**
     * 安全地删除文件
     * @param file 要删除的文件
     * @return true: 删除成功或文件不存在, false: 删除失败
     */
    fun safeDeleteFile(file: File?): Boolean {
        // A null or already missing file counts as success, so callers can treat the result as the
        // file being gone.
        return if (file != null && file.exists()) {
            // Exceptions such as a SecurityException from delete are caught and reported as false.
            try {
                val deleted = file.delete()
                if (deleted) {
                    MPLogger.debug(TAG, "成功删除文件：${file.absolutePath}")
                } else {
                    MPLogger.error(TAG, "删除文件失败：${file.absolutePath}")
                }
                deleted
            } catch (e: Exception) {
                MPLogger.error(TAG, "删除文件时发生异常：${file.absolutePath}", e)
                false
            }
        } else {
            true // 文件不存在也算成功
        }
    }

    /**
     * 安全地重命名文件
     * @param source 源文件
     * @param target 目标文件
     * @return true: 重命名成功, false: 重命名失败
     */
    fun safeRenameFile(source: File, target: File): Boolean {
        return try {
            // renameTo reports most failures, such as a move across filesystems, by returning
            // false rather than throwing.
            val success = source.renameTo(target)
            if (success) {
                MPLogger.debug(TAG, "成功重命名文件：${source.name} -> ${target.name}")
            } else {
                MPLogger.error(TAG, "重命名文件失败：${source.absolutePath} -> ${target.absolutePath}")
            }
            success
        } catch (e: Exception) {
            MPLogger.error(TAG, "重命名文件时发生异常", e)
            false
        }
    }

    // ========== 文件校验 ==========

    /**
     * 验证文件完整性
     * 通过比较文件大小判断是否下载完整
     *
     * @param file 要验证的文件
     * @param expectedSize 期望的文件大小
     * @return true: 文件完整, false: 文件不完整
     */
    fun verifyFileIntegrity(file: File, expectedSize: Long): Boolean {
        // 如果期望大小为 0 或负数,跳过验证
        if (expectedSize <= 0) {
            // A size of 0 or less means the expected size is unknown, so the file is accepted
            // unchecked.
            return true
        }

        val actualSize = file.length()
        // Only the length is compared and the content is not, so a file one byte short fails while
        // a same-length corrupt file passes.
        if (actualSize != expectedSize) {
            MPLogger.error(TAG, "文件不完整：${file.name}, 期望大小：$expectedSize bytes, 实际大小：$actualSize bytes")
            return false
        }

        return true
    }

    /**
     * 格式化文件大小为可读字符串
     * @param bytes 字节数
     * @return 格式化后的大小字符串
     */
    fun formatFileSize(bytes: Long): String {
        // Each unit is used below 1024 of the next: 1536 gives "1.5 KB" and 1048576 gives "1.0
        // MB"; String.format uses the default locale, so the decimal separator may be a comma.
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format("%.1f KB", bytes / 1024.0)
            bytes < 1024 * 1024 * 1024 -> String.format("%.1f MB", bytes / (1024.0 * 1024.0))
            else -> String.format("%.1f GB", bytes / (1024.0 * 1024.0 * 1024.0))
        }
    }

    /**
     * 写入文件
     * @param inputStream 输入流
     * @param file 目标文件
     * @param onProgress 进度回调 (已读取字节数, 总字节数)
     * @return 写入的总字节数
     */
    @Throws(IOException::class)
    fun writeToFile(
        inputStream: InputStream,
        file: File,
        onProgress: ((Long, Long) -> Unit)? = null
    ): Long {
        // outputStream() opens the file without appending and truncates any existing content; use
        // closes the output even on failure, while the input stream stays open for its owner.
        return file.outputStream().use { outputStream ->
            val buffer = ByteArray(8192)
            var totalBytes = 0L
            var bytesRead: Int

            // read returns -1 at end of stream; the also block stores the count so the loop can
            // write exactly that many bytes.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                // The callback fires after every chunk of up to 8192 bytes and always gets -1 as
                // the total, so any real size must come from the caller.
                totalBytes += bytesRead

                // 更新进度（总大小未知时传 -1）
                onProgress?.invoke(totalBytes, -1L)
            }

            outputStream.flush()
            // The result is the sum of all chunk sizes, so a 20000-byte stream returns 20000.
            totalBytes
        }
    }
}
