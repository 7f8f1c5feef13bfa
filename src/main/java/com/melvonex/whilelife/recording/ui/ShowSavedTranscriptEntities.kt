/*
 * Suspend callback that passes a list of transcript segment entities to submitList on the
 * activity's transcript adapter, replacing what it shows.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.TranscriptSegmentEntity

/**
 * Callback for showing transcript entities.
 */
internal class ShowSavedTranscriptEntities(
    private val activity: AudioTransDetailActivity
) : suspend (List<TranscriptSegmentEntity>) -> Unit {
    override suspend fun invoke(entities: List<TranscriptSegmentEntity>) {
        AudioTransDetailActivity.getTranscriptAdapter(activity).submitList(entities)
    }
}
