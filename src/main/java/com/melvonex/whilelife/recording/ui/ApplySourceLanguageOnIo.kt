/*
 * Runs applySourceLanguage on the IO dispatcher, so its repository update and reload happen on IO
 * threads while the caller suspends until both finish.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.model.response.LanguageItem
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applySourceLanguageOnIo(
    activity: AudioTransDetailActivity,
    entity: AudioRecordEntity,
    languageItem: LanguageItem
) {
    withContext(Dispatchers.IO) {
        applySourceLanguage(activity, entity, languageItem)
    }
}
