/*
 * Transcribes and translates one local audio file through a single Azure Speech
 * TranslationRecognizer and emits the results as a cold Flow of TranscriptSegment. WAV files go in
 * through file input. Other formats are decoded to PCM and written in chunks to a push stream on a
 * private IO scope. Recognizer events become partial (isFinal=false) or final segments. When the
 * session stops, recognition is stopped and the flow completes, while an Error cancellation fails
 * the flow. awaitClose releases every native object once collection ends, and
 * transcribeFileFinalSegments collects the flow to completion and keeps only final segments.
 */
package com.melvonex.whilelife.recording

import app.audio.AudioDecodeHelper
import com.melvonex.whilelife.bailing.Bailingual
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.AudioInputStream
import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionCanceledEventArgs
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionResult
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import transcribe.model.TranscriptSegment
import transcribe.model.TranslationConfig
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 音频文件转录服务
 *
 * 功能：读取本地音频文件，通过 Azure SDK 进行语音转录和翻译，
 *       同一个 TranslationRecognizer 实例（含同一个 SpeechTranslationConfig）处理所有音频。
 */
class AudioTranscribeService(
    private val speechManager: SpeechManager = SpeechManager()
) {

    /**
     * 转录音频文件
     *
     * @param filePath 音频文件路径（wav 或设备支持的压缩格式）
     * @param config 转录配置（源语言、目标语言）
     * @return TranscriptSegment 的 Flow，实时输出转录结果
     */
    fun transcribeFile(filePath: String, config: TranslationConfig): Flow<TranscriptSegment> = callbackFlow {
        // Credentials are checked before any SDK object is created, so a failure here has nothing
        // to release.
        speechManager.requireCredentials()

        val file = File(filePath)
        // The IllegalArgumentException from require fails the flow for the collector.
        require(file.exists()) { "File not found: $filePath" }

        // 整条链路只有这一个 SpeechTranslationConfig 实例
        val translationConfig = speechManager.createTranslationConfig(
            config.sourceLanguage,
            config.targetLanguages
        )

        // The path is chosen by extension alone: "clip.WAV" uses file input, while "clip.m4a" is
        // decoded to PCM first.
        val isWav = file.extension.equals("wav", ignoreCase = true)
        val pcmBytes: ByteArray? = if (!isWav) {
            AudioDecodeHelper.decodeToPcm(file)
                ?: run {
                    // awaitClose is not registered yet, so the config created above must be closed
                    // here before error() fails the flow.
                    translationConfig.close()
                    error(Bailingual.localizedString("device_common_text_478", "无法解码音频为 PCM，请使用 WAV 或设备支持的压缩格式。"))
                }
        } else {
            null
        }

        var pushStream: PushAudioInputStream? = null
        val audioConfig: AudioConfig = if (isWav) {
            AudioConfig.fromWavFileInput(file.absolutePath)
        } else {
            // The decoded PCM is written as-is, so it must match this format: 16 kHz, 16-bit,
            // mono.
            val stream = AudioInputStream.createPushStream(
                AudioStreamFormat.getWaveFormatPCM(16000, 16, 1)
            )
            pushStream = stream
            AudioConfig.fromStreamInput(stream)
        }
        val recognizer = TranslationRecognizer(translationConfig, audioConfig)

        // This scope is separate from the flow's own scope, so it is cancelled explicitly both on
        // start failure and in awaitClose.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        recognizer.recognizing.addEventListener { _, e -> onRecognizing(e) }
        recognizer.recognized.addEventListener { _, e -> onRecognized(e) }
        recognizer.canceled.addEventListener { _, e -> onCanceled(e) }

        // The flag ensures the stop-and-close work runs once, even if sessionStopped fires more
        // than once.
        val sessionStopped = AtomicBoolean(false)
        val finishFlow: () -> Unit = { close() }

        recognizer.sessionStopped.addEventListener { _, _ ->
            if (sessionStopped.compareAndSet(false, true)) {
                // The blocking get() runs on the IO scope rather than inside the SDK's event
                // callback.
                scope.launch {
                    try {
                        recognizer.stopContinuousRecognitionAsync().get()
                    } catch (_: Exception) {
                        // No-op
                    }
                    finishFlow()
                }
            }
        }

        try {
            // get() blocks until recognition starts and rethrows any failure. The catch then
            // cleans up by hand, because awaitClose is not registered yet.
            recognizer.startContinuousRecognitionAsync().get()
        } catch (e: Exception) {
            scope.cancel()
            runCatching { recognizer.close() }
            runCatching { audioConfig.close() }
            runCatching { translationConfig.close() }
            runCatching { pushStream?.close() }
            throw e
        }

        // This is only non-null on the decoded, non-WAV path.
        if (pcmBytes != null) {
            scope.launch {
                val stream = pushStream ?: return@launch
                // 6400 bytes is 200 ms of audio at 32000 bytes/s (16000 Hz × 2 bytes × 1 channel).
                // A 10000-byte buffer is written as 6400 bytes and then 3600.
                val chunkSize = 3200 * 2
                var offset = 0
                while (offset < pcmBytes.size && isActive) {
                    val end = minOf(offset + chunkSize, pcmBytes.size)
                    stream.write(pcmBytes.copyOfRange(offset, end))
                    offset = end
                }
                // Closing the stream marks the end of input for the recognizer. It is closed even
                // when the loop exits early because the scope was cancelled.
                stream.close()
            }
        }

        // This runs when the collector cancels or the flow closes. Recognition is stopped before
        // the recognizer and its inputs are closed, and each call sits in its own try so that one
        // failure does not skip the rest.
        awaitClose {
            scope.cancel()
            try { 
                recognizer.stopContinuousRecognitionAsync().get() 
            } catch (e: Exception) {
            }
            
            try { 
                recognizer.close() 
            } catch (e: Exception) {
            }
            
            try { 
                audioConfig.close() 
            } catch (e: Exception) {
            }
            
            try { 
                translationConfig.close() 
            } catch (e: Exception) {
            }
            
            try { 
                pushStream?.close() 
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 转录音频文件并返回所有最终结果
     *
     * @param filePath 音频文件路径
     * @param config 转录配置
     * @return 转录片段列表
     */
    suspend fun transcribeFileFinalSegments(filePath: String, config: TranslationConfig): List<TranscriptSegment> {
        // collect returns only once the flow closes, so an error close from onCanceled is rethrown
        // to the caller here.
        return withContext(Dispatchers.IO) {
            val segments = mutableListOf<TranscriptSegment>()
            transcribeFile(filePath, config).collect { segment ->
                if (segment.isFinal) segments.add(segment)
            }
            segments
        }
    }

    // ---- Internal Tools ----

    private val TranslationRecognitionResult.translationsMap: Map<String, String>
        get() {
            // LinkedHashMap keeps the SDK's iteration order. An exception part-way through leaves
            // a partial or empty map instead of dropping the segment.
            val map = LinkedHashMap<String, String>()
            try {
                for ((key, value) in translations) {
                    map[key] = value
                }
            } catch (_: Exception) {
            }
            return map
        }

    private fun ProducerScope<TranscriptSegment>.onRecognizing(e: TranslationRecognitionEventArgs) {
        // Events that arrive after the producer is closed or cancelled are ignored.
        if (!isActive) return
        val result = e.result ?: return
        val text = result.text
        if (text.isNullOrBlank()) return
        // The SDK's offset and duration are in 100-ns ticks, so dividing by 10_000 gives
        // milliseconds, e.g. 25_000_000 ticks → 2500 ms. trySend does not suspend, and its result
        // is ignored, so a segment the channel cannot take is lost.
        trySend(
            TranscriptSegment(
                offsetMs = result.offset.toLong() / 10_000,
                durationMs = result.duration.toLong() / 10_000,
                text = text,
                translations = result.translationsMap,
                isFinal = false
            )
        )
    }

    private fun ProducerScope<TranscriptSegment>.onRecognized(e: TranslationRecognitionEventArgs) {
        if (!isActive) return
        val result = e.result ?: return
        // Results with any other reason, such as no match, produce no segment.
        if (result.reason == ResultReason.TranslatedSpeech || result.reason == ResultReason.RecognizedSpeech) {
            val text = result.text
            if (text.isNullOrBlank()) return
            trySend(
                TranscriptSegment(
                    offsetMs = result.offset.toLong() / 10_000,
                    durationMs = result.duration.toLong() / 10_000,
                    text = text,
                    translations = result.translationsMap,
                    isFinal = true
                )
            )
        }
    }

    private fun ProducerScope<TranscriptSegment>.onCanceled(e: TranslationRecognitionCanceledEventArgs) {
        // Only Error fails the flow, carrying the SDK's details or a fallback message. Other
        // cancellation reasons are ignored here.
        if (e.reason == CancellationReason.Error) {
            close(IllegalStateException(e.errorDetails ?: "Speech service error"))
        }
    }
}
