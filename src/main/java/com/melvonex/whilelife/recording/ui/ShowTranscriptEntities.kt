/*
 * Same body as ShowSavedTranscriptEntities: the given segment entities go to submitList on the
 * activity's transcript adapter.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.TranscriptSegmentEntity

/**
 * Callback for showing transcript entities.
 */
internal class ShowTranscriptEntities(
    private val activity: AudioTransDetailActivity
) : suspend (List<TranscriptSegmentEntity>) -> Unit {
    override suspend fun invoke(entities: List<TranscriptSegmentEntity>) {
        AudioTransDetailActivity.getTranscriptAdapter(activity).submitList(entities)
    }
}
