/*
 * Saves a language item's code as a record's source language, then reloads the record into the
 * activity.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.model.response.LanguageItem
import com.melvonex.whilelife.recording.db.AudioRecordEntity

suspend fun applySourceLanguage(
    activity: AudioTransDetailActivity,
    entity: AudioRecordEntity,
    languageItem: LanguageItem
) {
    val repository =
        AudioTransDetailActivity.getRepositoryStatic(activity)
    repository.updateRecordSourceLanguage(entity.id, languageItem.code)

    // Reloading gives the activity the stored row rather than the stale entity passed in.
    val updatedRecord =
        repository.getRecordById(entity.id)

    AudioTransDetailActivity.setRecord(activity, updatedRecord)
}
