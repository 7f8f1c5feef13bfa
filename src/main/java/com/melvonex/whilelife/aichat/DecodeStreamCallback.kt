/*
 * Handles each decoded PCM chunk using state kept on the shared VoiceChatService. It feeds VAD
 * when enabled, keeps a bounded frame cache, and while talking sends sequenced frames to the voice
 * agent.
 */
package com.melvonex.whilelife.aichat

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback
import com.mpaas.mas.adapter.api.MPLogger

class DecodeStreamCallback(private val service: VoiceChatService) : OnDecodeStreamCallback {
    override fun onStart() {
        // With VAD off, the start of a new decode stream interrupts the voice agent.
        if (!service.vadEnabled){
            service.voiceAgent?.interrupt()
        }
        MPLogger.info("GLASS_VoiceChatService", "onStart")
    }

    override fun onDecodeStream(pcm: ByteArray) {
        // 1. 转 short[]
        val audioData = service.toPcmShortArray(pcm)

        // VAD 检测
        if (service.vadEnabled) {
            service.detector?.feedAudio(audioData, audioData.size)
        }

        // 2. 缓存（超过上限时丢弃最早的一帧）
        synchronized(service.audioCacheList) {
            // Evicts the oldest raw chunk first so the cache never exceeds maxCacheFrames; caching
            // happens even when not talking.
            if (service.audioCacheList.size >= service.maxCacheFrames) {
                service.audioCacheList.removeAt(0)
            }
            service.audioCacheList.add(pcm)
        }

        // 3. 临界保护
        if (service.seq >= 32667) {
            MPLogger.warn("GLASS_VoiceChatService", "seq 接近溢出，重置为 0: ${service.seq}")
            service.seq = 0
        }

        // 4. 发送
        if (service.isTalking) {
            // seq advances only after a send, so chunks received while not talking use up no
            // numbers.
            val buffer = service.buildSendBuffer(service.seq, pcm)
            service.writeAudioDataToFile(pcm)
            service.voiceAgent?.sendAudio(buffer)
            service.seq++
        }
    }

    override fun onComplete(message: String) {
        MPLogger.info("GLASS_VoiceChatService", "onComplete")
    }

    override fun onError(code: Int, message: String) {
    }
}
