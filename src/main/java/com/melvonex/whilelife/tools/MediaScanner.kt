/*
 * Finds image and video files under the app's external Downloads directory, in one user's
 * subfolder or in every subfolder, and reports them through a MediaScanCallback. scanMedia starts
 * a thread running scanInBackground, which recurses through scanDirectory into a shared
 * CopyOnWriteArrayList. Each accepted file posts a progress update. At the end the list is sorted
 * newest first and sent to onScanComplete, or a message is sent to onScanError. All callbacks are
 * posted through mainHandler so they run on the main thread. A file's time comes from a date_time
 * name prefix when present, otherwise from the file system.
 */
package com.melvonex.whilelife.tools

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.model.MediaFile
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object MediaScanner {
    private const val TAG = "MediaScannerUtil"
    /**
     * Matched against the lowercased text after the last dot, so "IMG.JPG" counts as "jpg".
     */
    private val IMAGE_EXTENSIONS = setOf(
        "jpg", 
        "jpeg", 
        "png", 
        "gif", 
        "bmp", 
        "webp", 
        "heic"
    )
    private val VIDEO_EXTENSIONS = setOf(
        "mp4", 
        "avi", 
        "mkv", 
        "mov", 
        "wmv", 
        "flv", 
        "3gp"
    )

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
     * them.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) // 👈主线程 Handler


    class MediaTimeComparator : Comparator<MediaFile> {
        override fun compare(o1: MediaFile, o2: MediaFile): Int {
            // Arguments are swapped so a larger modifyTime sorts first: files with times 100 and
            // 200 come out as 200, then 100.
            return compareValues(o2.modifyTime, o1.modifyTime)
        }
    }

    /**
     * Truncates to whole seconds and does not cap minutes. 125999 ms gives 125 s, "2:05"; 3725000
     * ms gives "62:05". Anything under one second becomes "0:00", which scanDirectory treats as an
     * invalid video.
     */
    private fun formatDuration(durationMillis: Long): String {
        val totalSeconds = durationMillis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return "%d:%02d".format(minutes, seconds)
    }

    private fun getMediaType(file: File): Int? {
        val fileName = file.name.lowercase() // 以小写的形式来获取文件名
        MPLogger.debug(TAG, "fileName = " + fileName)
        // A name with no dot yields "" and so null. Only the last extension counts, so
        // "clip.mp4.tmp" is not media.
        val extension = fileName.substringAfterLast(".", "")
        return when {
            IMAGE_EXTENSIONS.contains(extension) -> MediaFile.TYPE_IMAGE  // 如果扩展名在图片扩展名中，则返回 0 表示图片
            VIDEO_EXTENSIONS.contains(extension) -> MediaFile.TYPE_VIDEO  // 如果扩展名在视频扩展名中，则返回 1 表示视频
            else -> null // 否则，返回 null 表示不是媒体文件
        }
    }

    /**
     * Expects an 8-digit date part and a 6-digit time part, split by "_", before the extension.
     * The date reads as year(4) month(2) day(2), the time as hour, minute, second. Non-numeric
     * digits throw and fall back to lastModified. The lenient default Calendar rolls out-of-range
     * values over instead of rejecting them.
     */
    private fun getModifyTimeFromName(fileName: String, file: File): Long {
        return try {
            val namePart = fileName.substringBeforeLast(".")
            val parts = namePart.split("_")
            if (parts.size >= 2) {
                val datePart = parts[0]
                val timePart = parts[1]
                if (datePart.length == 8 && timePart.length == 6) {
                    val year = datePart.substring(0, 4).toInt()
                    val month = datePart.substring(4, 6).toInt()
                    val day = datePart.substring(6, 8).toInt()
                    val hour = timePart.substring(0, 2).toInt()
                    val minute = timePart.substring(2, 4).toInt()
                    val second = timePart.substring(4, 6).toInt()

                    val calendar = Calendar.getInstance()
                    // Calendar months start at 0, so a file month of "03" becomes 2.
                    calendar.set(year, month - 1, day, hour, minute, second)
                    // getInstance starts from the current time, so without this the result would
                    // carry the clock's current milliseconds.
                    calendar.set(Calendar.MILLISECOND, 0)
                    calendar.timeInMillis
                } else {
                    file.lastModified()
                }
            } else {
                file.lastModified()
            }
        } catch (e: Exception) {
            MPLogger.debug(TAG, "解析文件名时间戳失败：${e.message}")
            file.lastModified()
        }
    }
    // 👇： scanMedia 只是作为入口
    fun scanMedia(
        context: Context, 
        scanDownloads: Boolean,
        userId : String,
        callback: MediaScanCallback
    ) {
        // 在后台线程执行耗时操作
        Thread {
            // scanMedia returns at once, and results arrive only through posted callbacks. Each
            // call starts its own thread, so overlapping calls scan independently.
            scanInBackground(scanDownloads, context, userId, callback)
        }.start()
    }

    // 👇 辅助私有函数完成所有的耗时工作
    private fun scanInBackground(scanDownloads: Boolean, context: Context, userId: String, callback: MediaScanCallback) {
        // Any exception from file access ends the scan with one onScanError post and no
        // completion. Progress posts sent before the failure still run.
        try {
            // A copy-on-write list, because progress posts read its size on the main thread while
            // this thread keeps adding.
            val mediaFiles = CopyOnWriteArrayList<MediaFile>()

            // When scanDownloads is false nothing is scanned, but an empty list is still reported
            // as complete.
            if (scanDownloads) {
                // 1️⃣ 获取 downloads 根目录
                val downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

                // getExternalFilesDir can return null when external storage is unavailable, which
                // also ends in an empty result.
                if (downloadsDir != null) {

                    if (userId.isNotEmpty()) {

                        // 2️⃣ 定位到用户目录
                        val userDir = File(downloadsDir, userId)

                        MPLogger.debug(TAG, "扫描用户目录：${userDir.absolutePath}")

                        if (userDir.exists() && userDir.isDirectory) {

                            // 3️⃣ 扫描用户目录下的所有媒体文件
                            scanDirectory(userDir, mediaFiles, callback) // 👈 递归扫描目录

                        } else {
                            MPLogger.warn(TAG, "用户目录不存在：${userDir.absolutePath}")
                        }
                    } else {
                        // 👇 如果 userId 为空，扫描 downloads 下的所有子目录
                        MPLogger.debug(TAG, "扫描 downloads 下所有用户目录：${downloadsDir.absolutePath}")
                        // Only subdirectories are scanned here, so files lying directly in
                        // Downloads are not reported. A null listing skips the loop.
                        downloadsDir.listFiles()?.forEach { subDir ->
                            if (subDir.isDirectory) {
                                MPLogger.debug(TAG, "扫描子目录：${subDir.absolutePath}")
                                scanDirectory(subDir, mediaFiles, callback)
                            }
                        }
                    }
                }
            }


            // 5. 排序并准备完成回调
            val sortedList = mediaFiles.sortedWith(MediaTimeComparator())

            // 6. 🌟 成功：切换到主线程通知 UI 🌟
            mainHandler.post { notifyComplete(callback, sortedList) }

        } catch (e: Exception) {
            // 7. ❌ 异常：切换到主线程通知 UI 🌟
            mainHandler.post { notifyError(callback, e) }
        }
    }

    // 完成通知辅助函数
    private fun notifyComplete(callback: MediaScanCallback, sortedList: List<MediaFile>) {
        callback.onScanComplete(sortedList)
    }

    // 错误通知辅助函数
    private fun notifyError(callback: MediaScanCallback, e: Exception) {
        // Joins a localized prefix with the exception message, or with a localized generic text
        // when the message is null.
        callback.onScanError(Bailingual.localizedString("scan_failed", "扫描失败：") + (e.message ?: Bailingual.localizedString("toast_error", "未知错误")))
    }

    /**
     * 递归扫描目录下的所有媒体文件
     */
    private fun scanDirectory(dir: File, mediaFiles: CopyOnWriteArrayList<MediaFile>, callback: MediaScanCallback) {
        // Guard for recursive calls; a null listFiles result is skipped by the safe call below.
        if (!dir.exists() || !dir.isDirectory) return

        dir.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                // 递归扫描子目录
                scanDirectory(file, mediaFiles, callback)
            } else {
                // 处理媒体文件
                val mediaType = getMediaType(file)
                if (mediaType != null) {
                    // Zero-length files are dropped before any metadata is opened.
                    val fileSize = file.length()


                    // 👇 过滤损坏文件
                    if (fileSize <= 0) {
                        MPLogger.debug(TAG, "跳过损坏文件（0KB）: ${file.absolutePath}")
                        return@forEach // 跳过当前文件
                    }

                    // Only videos open a MediaMetadataRetriever; images get "0:00".
                    val duration = if (mediaType == MediaFile.TYPE_VIDEO) {
                        getVideoDuration(file)
                    } else {
                        "0:00"
                    }

                    // 👇 视频时长为 0 时过滤
                    if (mediaType == MediaFile.TYPE_VIDEO && duration == "0:00") {
                        MPLogger.debug(TAG, "跳过无效视频文件（时长为 0）: ${file.absolutePath}")
                        return@forEach // 跳过当前文件
                    }

                    // Size is read again here, so the stored size matches this second read.
                    val size = file.length()
                    val name = file.name
                    val modifyTime = getModifyTimeFromName(name, file)

                    // 添加到列表
                    mediaFiles.add(MediaFile(file, mediaType, size, modifyTime, duration))

                    // 实时通知扫描进度
                    mainHandler.post { notifyScanning(callback, mediaFiles) }
                }
            }
        }
    }

    // 👇：notifyScanning 必须在主线程被调用
    private fun notifyScanning(callback: MediaScanCallback, mediaFiles: CopyOnWriteArrayList<MediaFile>) {
        // Reads the live list size when the post runs, not when it was queued, so several posts
        // can report the same count.
        callback.onScanning(mediaFiles.size)
    }


    /**
     * Returns "0:00" when the retriever throws or the duration is missing or not numeric. release
     * runs in finally even when setDataSource fails.
     */
    fun getVideoDuration(file: File): String {
        var duration = "0:00"
        try {
            val retriever = MediaMetadataRetriever()
            val durationStr = try {
                retriever.setDataSource(file.absolutePath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            } finally {
                retriever.release()
            }

            durationStr?.toLongOrNull()?.let {
                duration = formatDuration(it)
            }
        } catch (e: Exception) {
            MPLogger.debug(TAG, "获取视频时长失败：${e.message}")
        }
        return duration
    }

    /**
     * Same name parsing as getModifyTimeFromName, but without a File it falls back to the current
     * time instead of the file's modify time.
     */
    fun parseTimestamp(fileName: String): Long {
        return try {
            val namePart = fileName.substringBeforeLast(".")
            val parts = namePart.split("_")
            if (parts.size >= 2) {
                val datePart = parts[0]
                val timePart = parts[1]
                if (datePart.length == 8 && timePart.length == 6) {
                    val year = datePart.substring(0, 4).toInt()
                    val month = datePart.substring(4, 6).toInt()
                    val day = datePart.substring(6, 8).toInt()
                    val hour = timePart.substring(0, 2).toInt()
                    val minute = timePart.substring(2, 4).toInt()
                    val second = timePart.substring(4, 6).toInt()
                    val calendar = Calendar.getInstance()
                    calendar.set(year, month - 1, day, hour, minute, second)
                    calendar.set(Calendar.MILLISECOND, 0)
                    calendar.timeInMillis
                } else System.currentTimeMillis()
            } else System.currentTimeMillis()
        } catch (e: Exception) {
            MPLogger.debug(TAG, "解析文件名时间戳失败：${e.message}")
            System.currentTimeMillis()
        }
    }
}
