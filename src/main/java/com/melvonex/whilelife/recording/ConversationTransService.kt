/*
 * Turns glasses BLE recording packets into a live stream of speech-translation results. Each
 * collection registers a packet sink with RecordPacketBuffer, decodes Opus payloads to PCM with
 * OpusManager and writes that PCM into a push stream read by a TranslationRecognizer. Interim and
 * final TranscriptSegment values and RecordingEvent markers are emitted together into the returned
 * Flow. A shared recognizerActive flag and RecordPacketBuffer's paused state gate packet handling,
 * decoded-audio writes and result events. Every native object is released when the collector
 * cancels, or earlier if setup fails.
 */
package com.melvonex.whilelife.recording

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback
import com.jieli.jl_audio_decode.opus.OpusManager
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.AudioInputStream
import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionResult
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.valrevia.smable3.entity.BleRecordPacket
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import transcribe.model.TranscriptSegment
import transcribe.model.TranslationConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 眼镜 BLE 录音后台服务 – 实时流式语音翻译
 *
 * 工作流程：
 *   1. 注册 BLE 包回调，在回调线程内解码 Opus 为 PCM
 *   2. PCM 推入 PushAudioInputStream → TranslationRecognizer
 *   3. recognizing（临时片段）/ recognized（定稿片段）事件实时回传给调用方
 *   4. 调用方 cancel 协程 → awaitClose 停止所有组件
 */
class ConversationTransService(
    private val speechManager: SpeechManager = SpeechManager(),
) {

    /**
     * Results are emitted with trySend, which does not suspend, so if the callbackFlow buffer is
     * full a value is dropped rather than blocking the SDK callback thread.
     */
    fun conversationTranslation(config: TranslationConfig): Flow<Any> = callbackFlow {
        // This runs before any native object is created, so a failure here leaves nothing to
        // release.
        speechManager.requireCredentials()

        val speechConfig = speechManager.createTranslationConfig(
            config.sourceLanguage,
            config.targetLanguages,
        )

        // The decoded bytes written in startAudioDecoding are read as this format: 16 kHz, 16-bit,
        // mono, so one second of audio is 32,000 bytes.
        val pushStream = AudioInputStream.createPushStream(
            AudioStreamFormat.getWaveFormatPCM(16_000L, 16, 1)
        )
        val audioConfig     = AudioConfig.fromStreamInput(pushStream)
        val recognizer      = TranslationRecognizer(speechConfig, audioConfig)
        // This is set to false before any teardown, so callbacks arriving late on SDK or decoder
        // threads stop emitting and writing.
        val recognizerActive = AtomicBoolean(true)

        // ── recognizing（临时片段）──────────────────────────────
        recognizer.recognizing.addEventListener { _, e ->
            if (!isActive || !recognizerActive.get()) return@addEventListener
            // While recording is paused, interim hypotheses are discarded and never reach the
            // collector.
            if (RecordPacketBuffer.isPaused()) return@addEventListener
            val result = e.result ?: return@addEventListener
                val text = result.text
                if (!text.isNullOrBlank()) {
                    // Speech SDK offsets are in 100-ns ticks, so dividing by 10,000 gives
                    // milliseconds; for example, 25,000,000 ticks becomes 2,500 ms.
                    trySend(
                        TranscriptSegment(
                            offsetMs    = result.offset.toLong() / 10_000L,
                            durationMs  = result.duration.toLong() / 10_000L,
                            text        = text,
                            translations = collectTranslations(result),
                            isFinal     = false,
                        )
                    )
                }
        }

        // ── recognized（定稿片段）──────────────────────────────
        recognizer.recognized.addEventListener { _, e ->
            if (!isActive || !recognizerActive.get()) return@addEventListener
            if (RecordPacketBuffer.isPaused()) return@addEventListener
            val result = e.result ?: return@addEventListener
                // Final events with any other reason, such as no match, are skipped, so only
                // recognized or translated speech is emitted.
                if (result.reason != ResultReason.TranslatedSpeech &&
                    result.reason != ResultReason.RecognizedSpeech
                ) return@addEventListener
                val text = result.text
                if (!text.isNullOrBlank()) {
                    trySend(
                        TranscriptSegment(
                            offsetMs     = result.offset.toLong() / 10_000L,
                            durationMs   = result.duration.toLong() / 10_000L,
                            text         = text,
                            translations = collectTranslations(result),
                            isFinal      = true,
                        )
                    )
                }
        }

        // ── canceled ────────────────────────────────────────────
        recognizer.canceled.addEventListener { _, e ->
            if (e.reason == CancellationReason.Error) {
                // Closing the channel with a cause makes collection fail, and the awaitClose block
                // then releases all resources.
                close(IllegalStateException(e.errorDetails ?: "Speech service error"))
            }
        }

        // ── Opus 解码器 & BLE 数据处理 ─────────────────────────
        val opusManager = try {
            // If the decoder cannot be built, the SDK objects created above are closed and the
            // flow fails before any packet sink is registered.
            OpusManager()
        } catch (e: Exception) {
            speechConfig.close()
            audioConfig.close()
            pushStream.close()
            recognizer.close()
            close(e)
            return@callbackFlow
        }
        // This is true only between startAudioDecoding and a stop packet; audio data is written to
        // the decoder only while it is set.
        val decodeStarted = AtomicBoolean(false)

        // Status 0 starts decoding, status 1 carries Opus audio, and statuses 2 and 3 end a
        // recording; any other status is ignored.
        val handlePacket: (BleRecordPacket) -> Unit = { packet ->
            when {
                RecordPacketBuffer.isPaused() -> Unit
                !recognizerActive.get() -> Unit
                else -> when (packet.mStatus) {
                    0 -> {
                        trySend(RecordingEvent.Started)
                        startAudioDecoding(opusManager, decodeStarted, recognizerActive, pushStream)
                    }
                    1 -> {
                        // 解码尚未启动时，由数据包补启动
                        if (!decodeStarted.get() && RecordPacketBuffer.isConnected()) {
                            startAudioDecoding(opusManager, decodeStarted, recognizerActive, pushStream)
                        }
                        if (decodeStarted.get()) opusManager.writeAudioStream(packet.mPacket)
                    }
                    2, 3 -> {
                        trySend(RecordingEvent.Stopped)
                        // The flag is cleared before the decoder stops, so data packets arriving
                        // in between are not written to a stopped stream.
                        decodeStarted.set(false)
                        opusManager.stopDecodeStream()
                    }
                }
            }
        }

        // ── 注册回调 → 启动识别 ────────────────────────────────
        RecordPacketBuffer.registerSink(handlePacket)

        try {
            // This blocks until recognition is running. The sink is already registered, so earlier
            // PCM waits in the push stream.
            recognizer.startContinuousRecognitionAsync().get()
        } catch (e: Exception) {
            recognizerActive.set(false)
            RecordPacketBuffer.unregisterSink(handlePacket)
            try { opusManager.stopDecodeStream() } catch (ignored: Exception) {}
            try { recognizer.close() } catch (ignored: Exception) {}
            try { audioConfig.close() } catch (ignored: Exception) {}
            try { speechConfig.close() } catch (ignored: Exception) {}
            try { pushStream.close() } catch (ignored: Exception) {}
            close(e)
            return@callbackFlow
        }

        // ── 取消/关闭流时释放所有资源 ──────────────────────────
        awaitClose {
            recognizerActive.set(false)
            RecordPacketBuffer.unregisterSink(handlePacket)
            try { opusManager.stopDecodeStream() } catch (ignored: Exception) {}
            // Recognition is allowed to stop fully before the recognizer and its audio input are
            // closed.
            try { recognizer.stopContinuousRecognitionAsync().get() } catch (ignored: Exception) {}
            try { recognizer.close() } catch (ignored: Exception) {}
            try { audioConfig.close() } catch (ignored: Exception) {}
            try { speechConfig.close() } catch (ignored: Exception) {}
            try { pushStream.close() } catch (ignored: Exception) {}
        }
        // 调用方取消外层协程 → awaitClose → 释放资源 → 正常退出（非异常）
    }

    /**
     * These markers share the flow with TranscriptSegment values, which is why the flow's element
     * type is Any.
     */
    sealed class RecordingEvent {
        object Started : RecordingEvent()
        object Stopped : RecordingEvent()
    }

    // ── 内部辅助 ────────────────────────────────────────────────

    private fun collectTranslations(result: TranslationRecognitionResult): Map<String, String> {
        // The map is keyed by target-language code. If reading the translations throws, whatever
        // was copied before the failure is returned, which may be an empty map.
        val map = mutableMapOf<String, String>()
        try {
            for ((lang, text) in result.translations) map[lang] = text
        } catch (ignored: Exception) {
        }
        return map
    }

    private fun startAudioDecoding(
        opusManager: OpusManager,
        decodeStarted: AtomicBoolean,
        recognizerActive: AtomicBoolean,
        pushStream: PushAudioInputStream,
    ) {
        // Any running decode stream is stopped first, so a repeated status-0 packet restarts
        // decoding.
        opusManager.stopDecodeStream()
        opusManager.startDecodeStream(object : OnDecodeStreamCallback {
            override fun onStart() {}
            override fun onDecodeStream(data: ByteArray) {
                if (!recognizerActive.get()) return
                if (RecordPacketBuffer.isPaused()) return
                try {
                    // Write failures, such as a write after the stream has been closed, are
                    // swallowed so the decoder thread keeps running.
                    pushStream.write(data)
                } catch (ignored: Exception) {
                }
            }
            override fun onComplete(filePath: String) {}
            override fun onError(errorCode: Int, errorMsg: String) {}
        })
        // The flag is set only after startDecodeStream returns, so handlePacket does not write
        // audio before the decoder is started.
        decodeStarted.set(true)
    }

}
