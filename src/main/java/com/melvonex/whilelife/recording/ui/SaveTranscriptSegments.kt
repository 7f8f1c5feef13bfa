/*
 * Suspend block, for use with launch or async on a coroutine scope, that hands a list of segment
 * entities to the repository under one record's id.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.getRepositoryStatic
import com.melvonex.whilelife.recording.db.TranscriptSegmentEntity
import kotlinx.coroutines.CoroutineScope

/**
 * Async block that saves transcript segments through the repository.
 */
internal class SaveTranscriptSegments(
    private val activity: AudioTransDetailActivity,
    private val currentEntity: AudioRecordEntity,
    private val entities: List<TranscriptSegmentEntity>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = getRepositoryStatic(activity)
        // Only the id of currentEntity is used; the scope argument is ignored, and the call runs
        // on whatever dispatcher the caller chose.
        repository.saveTranscript(currentEntity.id, entities)
    }
}
