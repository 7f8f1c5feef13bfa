/*
 * Keeps the recording database in step with audio files on disk and gives callers access to it.
 * Reads go straight to the two DAOs, as Flows or single lookups, while the updateRecord methods
 * fetch a row, copy it with one field changed and write it back. The sync scan walks the app's
 * IPCAudios download folder, converts non-WAV files to WAV and inserts one row per file path not
 * yet stored. Asset import copies a bundled file into private storage and then inserts its row or
 * resets the existing one. Both paths fill duration and creation time through the two private
 * helpers at the end.
 */
package com.melvonex.whilelife.recording

import android.content.Context
import android.os.Environment
import app.audio.AudioDecodeHelper
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.recording.db.AudioRecordDao
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.recording.db.RecordingDatabase
import com.melvonex.whilelife.recording.db.TranscriptSegmentDao
import com.melvonex.whilelife.recording.db.TranscriptSegmentEntity
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.LanguageLocale
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class RecordingRepository(context: Context) {

    private val TAG = "GLASS_RecordingRepository_"
    /**
     * The application context is kept so the repository does not hold a shorter-lived context such
     * as an Activity.
     */
    private val appContext = context.applicationContext
    private val db = RecordingDatabase.getInstance(appContext)
    private val audioRecordDao = db.audioRecordDao()
    private val transcriptSegmentDao = db.transcriptSegmentDao()

    /**
     * count always equals newRecords.size, because both are increased together, once per inserted
     * row.
     */
    data class ImportResult(
        val count: Int,
        val newRecords: List<AudioRecordEntity>
    )

    fun observeAllRecords(): Flow<List<AudioRecordEntity>> = audioRecordDao.observeAll()

    fun observeTranscript(recordId: Long): Flow<List<TranscriptSegmentEntity>> =
        transcriptSegmentDao.observeByRecord(recordId)

    suspend fun getRecordById(id: Long): AudioRecordEntity? = audioRecordDao.getById(id)

    /**
     * Replaces the whole transcript by deleting all segments for the id before inserting the new
     * list. If the record row is missing, the segments are still written but no flag is updated.
     */
    suspend fun saveTranscript(recordId: Long, segments: List<TranscriptSegmentEntity>) {
        transcriptSegmentDao.deleteByRecord(recordId)
        transcriptSegmentDao.insertAll(segments)
        val record = audioRecordDao.getById(recordId)
        if (record != null) {
            // Marks the record transcribed and also stores its current target language in the last field
            audioRecordDao.update(
                record.copy(
                    record.id, record.title, record.filePath, record.durationMs, record.createdAt,
                    record.sourceLanguage, record.targetLanguage, true, record.targetLanguage
                )
            )
        }
    }

    /**
     * Segments go first, so no transcript rows stay keyed to an id whose record is gone.
     */
    suspend fun deleteRecord(recordId: Long) {
        transcriptSegmentDao.deleteByRecord(recordId)
        audioRecordDao.deleteById(recordId)
    }

    /**
     * Like the three setters below, this reads the current row and updates a copy. An unknown id
     * returns without writing anything.
     */
    suspend fun updateRecordTitle(recordId: Long, title: String) {
        val record = audioRecordDao.getById(recordId) ?: return
        audioRecordDao.update(record.copy(title = title))
    }

    suspend fun updateRecordSourceLanguage(recordId: Long, sourceLanguage: String) {
        val record = audioRecordDao.getById(recordId) ?: return
        audioRecordDao.update(record.copy(sourceLanguage = sourceLanguage))
    }

    suspend fun updateRecordTargetLanguage(recordId: Long, targetLanguage: String) {
        val record = audioRecordDao.getById(recordId) ?: return
        audioRecordDao.update(record.copy(targetLanguage = targetLanguage))
    }

    suspend fun updateRecordTranscribed(recordId: Long, transcribed: Boolean) {
        val record = audioRecordDao.getById(recordId) ?: return
        audioRecordDao.update(record.copy(isTranscribed = transcribed))
    }

    /**
     * Runs on the IO dispatcher because it walks the file system, may decode audio and queries the
     * DAO once per file. It returns the rows inserted during this call only.
     */
    suspend fun syncIpcAudioIndexWithResult(): ImportResult = withContext(Dispatchers.IO) {
        val currentUserPhone = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        // getExternalFilesDir returns null when external storage is unavailable, and then nothing
        // is scanned.
        val baseDir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: return@withContext ImportResult(0, emptyList())

        val audioDirs = mutableListOf<File>()

        // At most one directory is scanned. With a stored phone value it is
        // baseDir/<phone>/IPCAudios, otherwise baseDir/IPCAudios. A missing directory leaves the
        // list empty and the result zero.
        if (currentUserPhone.isNotEmpty()) {
            val userDir = File(baseDir, currentUserPhone)
            if (userDir.exists()){
                val userAudioDir = File(userDir, "IPCAudios")
                if (userAudioDir.exists()) {
                    audioDirs.add(userAudioDir)
                    MPLogger.debug(TAG, "扫描音频目录：${userAudioDir.absolutePath}")
                }
            }
        } else {
            val flatDir = File(baseDir, "IPCAudios")
            if (flatDir.exists()) {
                audioDirs.add(flatDir)
                MPLogger.debug(TAG, "扫描音频目录：${flatDir.absolutePath}")
            }
        }

        val audioExtensions = setOf("wav", "mp3", "m4a", "aac", "opus", "ogg", "flac")
        val directSupported = setOf("wav")
        var totalImported = 0
        // Shared across all scanned directories, so a path reached twice during one walk is
        // handled once.
        val knownPaths = HashSet<String>()
        val newRecords = mutableListOf<AudioRecordEntity>()

        for (dir in audioDirs) {
            MPLogger.info(TAG, "扫描目录：${dir.absolutePath}")
            var totalFiles = 0
            var existingFiles = 0
            var newFiles = 0

            // maxDepth(3) covers files up to three levels below the scanned directory, which is
            // itself depth 0.
            dir.walk().maxDepth(3).forEach { file ->
                if (!file.isFile) return@forEach
                val ext = file.extension.lowercase()
                if (ext !in audioExtensions) return@forEach

                // This is counted before the duplicate check, so the logged total can exceed
                // existing plus new.
                totalFiles++
                val absolutePath = file.absolutePath

                if (knownPaths.contains(absolutePath)) return@forEach
                knownPaths.add(absolutePath)

                // A file whose path already has a row is skipped, which makes repeated syncs
                // import each WAV only once.
                val existing = audioRecordDao.getByPath(absolutePath)
                if (existing != null) {
                    MPLogger.debug(TAG, "文件已存在于数据库：$absolutePath")
                    existingFiles++
                    return@forEach
                }

                // Non-WAV formats are converted to WAV before importing
                val fileToImport = if (ext in directSupported) {
                    file
                } else {
                    val converted = run {
                        // Converted copies go into private app storage, not next to the source,
                        // and only their path is stored in the row.
                        val wavDir = File(appContext.filesDir, "converted_audio")
                        wavDir.mkdirs()
                        AudioDecodeHelper.convertToWav(file, wavDir)
                    }
                    // A failed conversion skips just this file, and the walk continues.
                    if (converted == null) {
                        MPLogger.error(TAG, "Failed to convert ${file.name} ($ext) to WAV")
                        return@forEach
                    }
                    // After conversion, the WAV file path may already exist from a prior import
                    val existingWav = audioRecordDao.getByPath(converted.absolutePath)
                    if (existingWav != null) {
                        existingFiles++
                        return@forEach
                    }
                    converted
                }

                // The duration and timestamp come from the file that is actually imported, which
                // is the converted WAV for other formats.
                val duration = extractDuration(fileToImport)
                // A file named only ".wav" has a blank nameWithoutExtension, so it gets the
                // localized default title.
                val title = fileToImport.nameWithoutExtension.ifBlank {
                    Bailingual.localizedString("translation_recording_7", "新录音")
                }
                val createdAt = parseTimestamp(fileToImport.name)

                // Scanned files always start with source language en-US and the current locale tag
                // as target, and they are untranscribed.
                val entity = AudioRecordEntity(
                    title = title,
                    filePath = fileToImport.absolutePath,
                    durationMs = duration,
                    createdAt = createdAt,
                    sourceLanguage = "en-US",
                    targetLanguage = LanguageLocale.localeTag(),
                    isTranscribed = false
                )

                val newId = audioRecordDao.insert(entity)
                // The inserted entity has no assigned id, so the returned list holds a copy that
                // carries the id from insert.
                newRecords.add(entity.copy(id = newId))
                MPLogger.info(TAG, "新增录音：$title (id=$newId)")
                newFiles++
                totalImported++
            }

            MPLogger.info(TAG, "目录扫描完成：${dir.absolutePath}，总文件=$totalFiles，已存在=$existingFiles，新增=$newFiles")
        }

        MPLogger.info(TAG, "索引完成，新增 $totalImported 个录音文件")
        ImportResult(count = totalImported, newRecords = newRecords)
    }

    /**
     * Keeps only the count, for callers that do not need the new rows.
     */
    suspend fun syncIpcAudioIndex(): Int {
        val result = syncIpcAudioIndexWithResult()
        return result.count
    }

    /**
     * Returns the id of the record for the copied asset, either the reused existing row or the
     * newly inserted one.
     */
    suspend fun importAssetWavFromAssets(
        assetName: String,
        title: String,
        sourceLanguage: String,
        targetLanguage: String
    ): Long = withContext(Dispatchers.IO) {
        val dir = File(appContext.filesDir, "recording_import")
        dir.mkdirs()
        val outFile = File(dir, assetName)
        // Copies the asset again on every call and overwrites any earlier copy at the same path.
        appContext.assets.open(assetName).use { input ->
            FileOutputStream(outFile).use { output ->
                input.copyTo(output)
            }
        }
        val path = outFile.absolutePath
        val duration = extractDuration(outFile)
        val createdAt = parseTimestamp(outFile.name)
        val existing = audioRecordDao.getByPath(path)
        // Re-importing the same asset keeps the row id. It drops the old transcript so that
        // isTranscribed=false matches the empty segment list.
        if (existing != null) {
            transcriptSegmentDao.deleteByRecord(existing.id)
            audioRecordDao.update(
                existing.copy(
                    title = title,
                    sourceLanguage = sourceLanguage,
                    targetLanguage = targetLanguage,
                    durationMs = duration,
                    createdAt = createdAt,
                    isTranscribed = false
                )
            )
            return@withContext existing.id
        }
        val entity = AudioRecordEntity(
            title = title,
            filePath = path,
            durationMs = duration,
            createdAt = createdAt,
            sourceLanguage = sourceLanguage,
            targetLanguage = targetLanguage,
            isTranscribed = false
        )
        // The value from insert is returned as the id of the new record.
        audioRecordDao.insert(entity)
    }

    /**
     * Returns 0 when the file cannot be opened, has no duration metadata or the value is not a
     * number. release runs in finally, so the retriever is freed on every path.
     */
    private fun extractDuration(file: File): Long {
        return try {
            val retriever = android.media.MediaMetadataRetriever()
            val duration = try {
                retriever.setDataSource(file.absolutePath)
                val durationStr = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)
                durationStr?.toLongOrNull() ?: 0
            } finally {
                retriever.release()
            }
            duration
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Looks for eight digits, an underscore and six digits anywhere in the name and reads them as
     * yyyyMMdd_HHmmss in the default time zone. A name without that pattern, or one that fails to
     * parse, falls back to the current time.
     */
    private fun parseTimestamp(fileName: String): Long {
        return try {
            val regex = Regex("(\\d{8}_\\d{6})")
            val match = regex.find(fileName)
            if (match != null) {
                val dateStr = match.groupValues[1]
                val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                sdf.parse(dateStr)?.time ?: System.currentTimeMillis()
            } else {
                System.currentTimeMillis()
            }
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }
}
