/*
 * Re-reads a record from the repository by the held entity's id, so the caller gets the stored
 * copy rather than the one it was given.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.getRepositoryStatic
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the latest entity from the repository.
 */
internal class LoadLatestEntity(
    private val activity: AudioTransDetailActivity,
    private val entity: AudioRecordEntity
) : suspend (CoroutineScope) -> AudioRecordEntity? {
    override suspend fun invoke(scope: CoroutineScope): AudioRecordEntity? {
        val repository = getRepositoryStatic(activity)
        // The result is nullable, so callers must handle a missing record.
        return repository.getRecordById(entity.id)
    }
}
