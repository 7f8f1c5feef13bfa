/*
 * Singleton factory that builds a fresh AudioTranscribeService on each invoke, with no caching.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.recording.AudioTranscribeService

/**
 * Factory function for AudioTranscribeService.
 */
internal object TranscribeServiceFactory : Function0<AudioTranscribeService> {
    override fun invoke(): AudioTranscribeService {
        return AudioTranscribeService()
    }
}
