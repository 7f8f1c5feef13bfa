/*
 * One recorded audio file as a Room row. Leaving id at 0 lets Room assign the key on insert;
 * lastTranscribedLanguage is the column that MIGRATION_1_2 adds.
 */
package com.melvonex.whilelife.recording.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "audio_records")
data class AudioRecordEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val title: String,
    val filePath: String,
    val durationMs: Long,
    val createdAt: Long,
    val sourceLanguage: String,
    val targetLanguage: String,
    val isTranscribed: Boolean = false,
    val lastTranscribedLanguage: String? = null
) : Serializable
