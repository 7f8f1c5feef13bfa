/*
 * Coroutine body, launched by LanguageSelectedHandler on the activity's lifecycleScope, that
 * stores a new target language for one record.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.updateTargetLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Async block that applies the new target language on the IO dispatcher.
 */
internal class TargetLanguageSaver(
    private val activity: AudioTransDetailActivity,
    private val entity: AudioRecordEntity,
    private val newTargetLangCode: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withContext moves the update onto the IO dispatcher so it does not block the main
        // thread, and suspends until it returns.
        withContext(Dispatchers.IO) {
            updateTargetLanguage(activity, entity, newTargetLangCode)
        }
    }
}
