/*
 * Fills the detail screen from the stored record, showing its title, an audio player when the file
 * exists and its language labels, then keeps the transcript segments updated from the repository.
 */
package com.melvonex.whilelife.recording.ui

import android.view.View
import kotlinx.coroutines.flow.collectLatest
import java.io.File

suspend fun loadDetail(activity: AudioTransDetailActivity) {
    // Without a record the screen closes and nothing below runs.
    val entity = fetchRecord(activity) ?: run {
        activity.finish()
        return
    }

    AudioTransDetailActivity.getBinding(activity).detailTitleTv.text = entity.title

    val filePath = entity.filePath
    // A blank path becomes null, which hides the player card below.
    val audioPath = if (filePath.isBlank()) {
        null
    } else {
        filePath
    }
    AudioTransDetailActivity.setCurrentLanguage(activity, audioPath)

    val currentFile = AudioTransDetailActivity.getCurrentLanguage(activity)?.let { File(it) }
    if (currentFile != null && currentFile.exists()) {
        AudioTransDetailActivity.getBinding(activity).detailPlayerCard.visibility =
                View.VISIBLE
        AudioTransDetailActivity.setupPlayerStatic(activity,currentFile, entity.durationMs)
    } else {
        AudioTransDetailActivity.getBinding(activity).detailPlayerCard.visibility = View.GONE
    }

    AudioTransDetailActivity.getTranscriptAdapter(activity).updateTargetLanguage(entity.targetLanguage)
    activity.showTargetLanguage(entity.targetLanguage)
    activity.showOriginalLanguage(entity.sourceLanguage)

    // Suspends until the transcript flow completes, and each new emission cancels any unfinished
    // handling of the previous one.
    AudioTransDetailActivity.getRepositoryStatic(activity)
        .observeTranscript(AudioTransDetailActivity.getRecordId(activity))
        .collectLatest { SegmentsUpdateCoroutine(activity)(it) }
}
