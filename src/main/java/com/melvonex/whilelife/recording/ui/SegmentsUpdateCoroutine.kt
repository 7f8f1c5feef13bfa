/*
 * Passes a new list of transcript segments straight to the activity's transcript adapter through
 * submitList.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.TranscriptSegmentEntity

/**
 * 所有段落更新逻辑
 */
class SegmentsUpdateCoroutine(private val activity: AudioTransDetailActivity) {
    suspend operator fun invoke(list: List<TranscriptSegmentEntity>) {
        activity.transcriptAdapter.submitList(list)
    }
}
