/*
 * Looks up the activity's current record by its stored id on the IO dispatcher; a null result
 * makes loadDetail finish the activity.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.db.AudioRecordEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchRecord(activity: AudioTransDetailActivity): AudioRecordEntity? {
    return withContext(Dispatchers.IO) {
        AudioTransDetailActivity.getRepositoryStatic(activity).getRecordById(AudioTransDetailActivity.getRecordId(activity))
    }
}
