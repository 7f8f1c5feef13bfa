/*
 * Suspend block that transcribes the audio file at currentEntity.filePath with the given
 * TranslationConfig and returns the final segments.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.getTranscribeServiceStatic
import kotlinx.coroutines.CoroutineScope
import transcribe.model.TranscriptSegment
import transcribe.model.TranslationConfig

/**
 * Transcribe file segments.
 */
internal class TranscribeFileSegments(
    private val activity: AudioTransDetailActivity,
    private val currentEntity: AudioRecordEntity,
    private val config: TranslationConfig
) : suspend (CoroutineScope) -> List<TranscriptSegment> {
    override suspend fun invoke(
        scope: CoroutineScope
    ): List<TranscriptSegment> {
        // The service comes from the activity's static accessor on each call; the scope argument
        // is unused, and any exception from transcription reaches the caller.
        return getTranscribeServiceStatic(activity).transcribeFileFinalSegments(
            currentEntity.filePath,
            config
        )
    }
}
