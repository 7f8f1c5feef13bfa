/*
 * Room access to transcript_segments, keyed by recordId. Reads return a record's segments in
 * ascending offsetMs order, either as a Flow that re-emits on table changes or as a one-time list.
 */
package com.melvonex.whilelife.recording.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TranscriptSegmentDao {
    /**
     * With REPLACE, a segment whose key already exists overwrites the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: TranscriptSegmentEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<TranscriptSegmentEntity>)

    @Query("SELECT * FROM transcript_segments WHERE recordId = :recordId ORDER BY offsetMs ASC")
    fun observeByRecord(recordId: Long): Flow<List<TranscriptSegmentEntity>>

    @Query("SELECT * FROM transcript_segments WHERE recordId = :recordId ORDER BY offsetMs ASC")
    suspend fun getByRecord(recordId: Long): List<TranscriptSegmentEntity>

    /**
     * Removes every segment of one record.
     */
    @Query("DELETE FROM transcript_segments WHERE recordId = :recordId")
    suspend fun deleteByRecord(recordId: Long)
}
