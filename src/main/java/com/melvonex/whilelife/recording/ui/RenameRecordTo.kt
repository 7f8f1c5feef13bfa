/*
 * Trims the input, saves it as the record's title, reloads the record into the activity and shows
 * the new title; failures are logged, not thrown.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.mpaas.mas.adapter.api.MPLogger

suspend fun renameRecordTo(
    activity: AudioTransDetailActivity,
    entity: AudioRecordEntity,
    inputText: String
) {
    try {
        val newTitle = inputText.trim()
        AudioTransDetailActivity.getRepositoryStatic(activity).updateRecordTitle(entity.id, newTitle)

        val updatedRecord =
            AudioTransDetailActivity.getRepositoryStatic(activity).getRecordById(entity.id)

        AudioTransDetailActivity.setRecord(activity, updatedRecord)
        // The label shows the trimmed text directly rather than the reloaded record's title.
        AudioTransDetailActivity.getBinding(activity).detailTitleTv.text = newTitle

    } catch (exception: Exception) {
        MPLogger.error(
            "GLASS_AudioTransDetailActivity_",
            "重命名失败：" + exception.message,
            exception
        )
    }
}
