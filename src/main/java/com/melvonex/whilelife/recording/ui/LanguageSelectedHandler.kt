/*
 * Reacts to a pick in the language list, with isOriginalLanguage choosing whether the pick becomes
 * the record's original or target language, both through static helpers on
 * AudioTransDetailActivity.Launcher. Saving the change runs in a coroutine on the activity's
 * lifecycleScope, while the on-screen updates happen directly inside invoke. Both branches then
 * mark the picked row in the adapter and close the dialog.
 */
package com.melvonex.whilelife.recording.ui

import androidx.lifecycle.lifecycleScope
import com.melvonex.whilelife.adapter.LanguageAdapter
import com.melvonex.whilelife.model.response.LanguageItem
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.callShowOriginalLanguage
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.callShowTargetLanguage
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.getLanguageDialog
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.getRecord
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.getTranscriptAdapter
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity.Launcher.updateOriginalLanguage
import com.mpaas.mas.adapter.api.MPLogger
import kotlinx.coroutines.launch

/**
 * Language selected callback handler.
 */
internal class LanguageSelectedHandler(
    private val isOriginalLanguage: Boolean,
    private val activity: AudioTransDetailActivity,
    private val adapter: LanguageAdapter
) : Function2<Int, LanguageItem, Unit> {
    /**
     * Position only drives the adapter's selection; every language update uses language.code.
     */
    override fun invoke(position: Int, language: LanguageItem) {
        MPLogger.info("GLASS_AudioTransDetailActivity_",
            "Language selected: position=$position, language=${language.name}, isOriginalLanguage = $isOriginalLanguage")
        
        if (isOriginalLanguage) {
            // Original language changed
            getRecord(activity)?.let { entity ->
                activity.lifecycleScope.launch {
                    updateOriginalLanguage(activity, entity, language)
                }
            }
            // The launched update is not awaited, so the shown language can change before it is
            // stored; with no record, only the display changes.
            callShowOriginalLanguage(activity, language.code)
        } else {
            // Target language changed - update display and apply it to the record
            val newTargetLangCode = language.code
            getTranscriptAdapter(activity).updateTargetLanguage(newTargetLangCode)
            callShowTargetLanguage(activity, newTargetLangCode)
            
            // Display is updated before the save is launched; if getRecord returns null, the new
            // target language is shown but never stored.
            getRecord(activity)?.let { entity ->
                activity.lifecycleScope.launch(
                    block = TargetLanguageSaver(activity, entity, newTargetLangCode)
                )
            }
        }
        adapter.setSelectedPosition(position)
        getLanguageDialog(activity)?.dismiss()
    }
}
