/*
 * Saves a new target language code on a record, then reloads the record into the activity.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.AudioRecordEntity

/**
 * Both repository calls run on the caller's dispatcher.
 */
suspend fun applyTargetLanguage(
    activity: AudioTransDetailActivity,
    entity: AudioRecordEntity,
    newTargetLangCode: String
) {
    val repository =
        AudioTransDetailActivity.getRepositoryStatic(activity)
    repository.updateRecordTargetLanguage(entity.id, newTargetLangCode)

    val updatedRecord =
        repository.getRecordById(entity.id)

    AudioTransDetailActivity.setRecord(activity, updatedRecord)
}
