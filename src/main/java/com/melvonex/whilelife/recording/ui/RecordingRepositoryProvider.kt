/*
 * A function object that builds a new RecordingRepository bound to the given activity on each
 * invoke.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.RecordingRepository

class RecordingRepositoryProvider(private val activity: AudioTransDetailActivity):
    () -> RecordingRepository {
    override fun invoke(): RecordingRepository {
       return RecordingRepository(activity)
    }
}
