/*
 * Deletes a recording in a fixed order. On the IO dispatcher it removes the audio file at the
 * entity's path and, for converted files, one matching source file from an IPCAudios download
 * folder. It then deletes the database row and finishes the activity. File failures are only
 * logged and do not block the database delete. Any exception skips the remaining steps, including
 * finish.
 */
package com.melvonex.whilelife.recording.ui

import android.os.Environment
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除录音逻辑协程
 */
class RecordDeleteCoroutine(
    private val entity: AudioRecordEntity,
    private val activity: AudioTransDetailActivity
) {
    suspend operator fun invoke() {
        try {
            MPLogger.info("GLASS_AudioTransDetailActivity_",
                "开始删除录音记录，id: ${entity.id}, title: ${entity.title}")
            MPLogger.info("GLASS_AudioTransDetailActivity_", "文件路径：${entity.filePath}")

            // The block yields true only when every attempted deletion succeeded, so a file that
            // does not exist counts as success because no delete is attempted.
            val allFilesDeleted = withContext(Dispatchers.IO) {
                var deleted = true
                val audioFile = File(entity.filePath)
                
                if (audioFile.exists()) {
                    // 1. 删除转换后的 WAV 文件
                    val wavDeleted = audioFile.delete()
                    MPLogger.info("GLASS_AudioTransDetailActivity_", "删除转换后的 WAV 文件结果：$wavDeleted")
                    if (!wavDeleted) deleted = false
                }

                // 2. 如果是转换后的文件，尝试删除关联的原始文件
                if (entity.filePath.contains("/converted_audio/")) {
                    // Source files share the converted file's base name; for example,
                    // converted_audio/a.wav leads to checks for a.mp3, then a.m4a, and so on in
                    // list order.
                    val baseName = audioFile.nameWithoutExtension
                    val extensions = listOf("mp3", "m4a", "aac", "opus", "ogg", "flac")
                    
                    // 尝试从 Downloads/IPCAudios 获取
                    val phoneKey = ChatStorage.getStringValue(AppConfig.userPhoneKey)
                    val downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    // With a stored phone key the folder is nested as <key>/IPCAudios, otherwise
                    // IPCAudios sits directly in the app's Downloads files directory.
                    val ipcDir = if (phoneKey.isNotEmpty()) {
                        File(downloadDir, "$phoneKey/IPCAudios")
                    } else {
                        File(downloadDir, "IPCAudios")
                    }
                    
                    MPLogger.info("GLASS_AudioTransDetailActivity_", "搜索原始文件目录：${ipcDir.absolutePath}")
                    
                    if (ipcDir.exists()) {
                        for (ext in extensions) {
                            val sourceFile = File(ipcDir, "$baseName.$ext")
                            if (sourceFile.exists()) {
                                MPLogger.info("GLASS_AudioTransDetailActivity_", "找到原始文件：${sourceFile.absolutePath}")
                                val sourceDeleted = sourceFile.delete()
                                MPLogger.info("GLASS_AudioTransDetailActivity_", "删除原始文件 ($ext) 结果：$sourceDeleted")
                                if (!sourceDeleted) deleted = false
                                // Stops at the first extension found, so at most one source file
                                // is removed even if several extensions exist.
                                break
                            }
                        }
                    }
                }
                deleted
            }

            if (!allFilesDeleted) {
                MPLogger.error("GLASS_AudioTransDetailActivity_", "部分文件删除失败")
            }

            // Runs even when some files failed, so the row is removed while undeleted files stay
            // on disk.
            val repository = AudioTransDetailActivity.getRepositoryStatic(activity)
            repository.deleteRecord(entity.id)
            MPLogger.info("GLASS_AudioTransDetailActivity_", "数据库记录已删除，id: ${entity.id}")

            MPLogger.info("GLASS_AudioTransDetailActivity_", "删除操作完成")
            // Reached only after the database delete returns without throwing.
            activity.finish()

        } catch (e: Exception) {
            // Exceptions from file access or the repository are logged and swallowed, leaving the
            // activity open.
            MPLogger.error("GLASS_AudioTransDetailActivity_", "删除异常：${e.message}", e)
        }
    }
}
