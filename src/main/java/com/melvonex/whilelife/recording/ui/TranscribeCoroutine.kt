/*
 * Starts background transcription of a recording unless it was already transcribed in the
 * adapter's current target language. It reloads the record on the IO dispatcher, stores the target
 * language on the record, and then enqueues a one-time TranscribeWorker job. The job input carries
 * only the record id.
 */
package com.melvonex.whilelife.recording.ui

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.recording.TranscribeWorker
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.util.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 转写逻辑协程
 */
class TranscribeCoroutine(
    private val entity: AudioRecordEntity,
    private val activity: AudioTransDetailActivity
) {
    suspend operator fun invoke() {
        // 重新查询数据库获取最新状态
        val freshEntity = withContext(Dispatchers.IO) {
            AudioTransDetailActivity.getRepositoryStatic(activity).getRecordById(entity.id)
        }
        // If the lookup returns null, the entity passed in decides the already-transcribed check,
        // with its possibly older flags.
        val actualEntity = freshEntity ?: entity
        
        // 已按目标语言转写过则提示并返回
        if (actualEntity.isTranscribed && 
            actualEntity.lastTranscribedLanguage == (activity.transcriptAdapter.targetLanguage ?: "en-US")) {
            ToastHelper.showMessage(Bailingual.localizedString("translation_recording_8", "该录音已转写过"))
            return
        }
        
        // A null target language falls back to en-US here, as in the already-transcribed check
        // above.
        val targetLanguage = activity.transcriptAdapter.targetLanguage ?: "en-US"
        
        // 更新记录的目标语言
        withContext(Dispatchers.IO) {
            // The language is stored before the job is enqueued, so the record already holds it
            // when the work is queued.
            AudioTransDetailActivity.getRepositoryStatic(activity).updateRecordTargetLanguage(entity.id, targetLanguage)
        }
        
        // For example, record 7 with target fr-FR gets input data record_id=7, and the language
        // travels only through the stored record.
        val workRequest = OneTimeWorkRequest.Builder(TranscribeWorker::class.java)
            .setInputData(
                workDataOf(
                    "record_id" to entity.id
                )
            )
            .build()

        WorkManager.getInstance(activity).enqueue(workRequest)
        // Enqueue returns without waiting, so this toast reports that the job was queued, not that
        // it finished.
        ToastHelper.showMessage(Bailingual.localizedString("transcribing_now", "正在转写"))
    }
}
