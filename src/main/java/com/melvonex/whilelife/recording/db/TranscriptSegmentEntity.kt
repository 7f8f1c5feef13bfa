package com.melvonex.whilelife.recording.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One transcribed segment of a record: where it starts in the audio, the recognised text and its
 * translation into targetLanguage.
 */
@Entity(tableName = "transcript_segments")
data class TranscriptSegmentEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val recordId: Long,
    val offsetMs: Long,
    val durationMs: Long,
    val originalText: String = "",
    val translatedText: String? = null,
    val targetLanguage: String? = null
)
