/*
 * Room access to audio_records. The list queries return rows newest first by createdAt; observeAll
 * emits again whenever the table changes, while getAll returns a single snapshot.
 */
package com.melvonex.whilelife.recording.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface AudioRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: AudioRecordEntity): Long

    @Update
    suspend fun update(entity: AudioRecordEntity)

    @Query("SELECT * FROM audio_records ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<AudioRecordEntity>>

    @Query("SELECT * FROM audio_records ORDER BY createdAt DESC")
    suspend fun getAll(): List<AudioRecordEntity>

    @Query("SELECT * FROM audio_records WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): AudioRecordEntity?

    @Query("SELECT * FROM audio_records WHERE filePath = :path LIMIT 1")
    suspend fun getByPath(path: String): AudioRecordEntity?

    @Query("DELETE FROM audio_records WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT COUNT(*) FROM audio_records")
    suspend fun getCount(): Int
}
