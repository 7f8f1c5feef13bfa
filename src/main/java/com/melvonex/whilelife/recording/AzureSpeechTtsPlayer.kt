/*
 * Speaks text aloud through Azure Speech synthesis on one worker thread, caching one synthesizer
 * and its config per language tag. Each speak call increments a shared request counter, cancels
 * the previous Future and queues a task. The task checks its id against the counter at several
 * points, so only the newest request plays. Before speaking, it stops whatever synthesizer last
 * spoke. warmUp builds a synthesizer ahead of time on the same worker, and shutdown makes pending
 * requests stale before queuing cleanup and stopping the executor.
 */
package com.melvonex.whilelife.recording

import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import com.mpaas.mas.adapter.api.MPLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicLong

class AzureSpeechTtsPlayer(
    private val speechManager: SpeechManager = SpeechManager()
) {
    private val tag = "AzureSpeechTtsPlayer"
    /**
     * A single thread runs tasks in submission order, so a new speak task waits until the previous
     * one returns or is interrupted.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Keyed by the language tag exactly as passed in, so "en-US" and "en-us" get separate entries
     * even though voiceForLanguage maps both to the same voice.
     */
    private val configs = ConcurrentHashMap<String, SpeechConfig>()
    private val synthesizers = ConcurrentHashMap<String, SpeechSynthesizer>()

    /**
     * Incremented by every non-blank speak and by shutdown; a task is stale once the counter
     * differs from the id it captured. For example, if requests 1 and 2 arrive back to back, task
     * 1 sees 2 and drops out.
     */
    private val requestCounter = AtomicLong(0L)

    @Volatile
    private var currentTask: Future<*>? = null

    /**
     * The synthesizer last asked to speak; it may still be playing after its task was interrupted.
     */
    @Volatile
    private var activeSynth: SpeechSynthesizer? = null

    /**
     * A mapped voice name takes precedence; an unmapped tag only sets the synthesis language.
     * speechManager.createSpeechConfig validates credentials first, so blank ones throw
     * IllegalArgumentException here.
     */
    private fun createSpeechConfig(languageBcp: String): SpeechConfig {
        val cfg = speechManager.createSpeechConfig()
        val voice = voiceForLanguage(languageBcp)
        if (voice.isNotBlank()) {
            cfg.speechSynthesisVoiceName = voice
        } else {
            cfg.speechSynthesisLanguage = languageBcp
        }
        return cfg
    }

    /**
     * Synchronized so that two callers cannot both miss the map and build two synthesizers for one
     * tag; the config is kept as well so shutdown can close it after the synthesizer.
     */
    @Synchronized
    private fun getOrCreateSynthesizer(languageBcp: String): SpeechSynthesizer {
        val existing = synthesizers[languageBcp]
        if (existing != null) return existing

        val cfg = createSpeechConfig(languageBcp)
        val synth = SpeechSynthesizer(cfg)
        configs[languageBcp] = cfg
        synthesizers[languageBcp] = synth
        MPLogger.info(
            tag,
            "创建新的 synthesizer: language=$languageBcp, voice=${voiceForLanguage(languageBcp)}"
        )
        return synth
    }

    /**
     * The tag is lowercased before matching, so "ZH-cn" yields zh-CN-XiaoxiaoNeural; any unlisted
     * tag returns an empty string, which createSpeechConfig treats as having no voice.
     */
    private fun voiceForLanguage(languageBcp: String): String {
        return when (languageBcp.lowercase()) {
            "af-za" -> "af-ZA-AdriNeural"
            "de-de" -> "de-DE-KatjaNeural"
            "en-au" -> "en-AU-NatashaNeural"
            "en-gb" -> "en-GB-SoniaNeural"
            "en-us" -> "en-US-JennyNeural"
            "es-es" -> "es-ES-ElviraNeural"
            "fr-fr" -> "fr-FR-DeniseNeural"
            "it-it" -> "it-IT-ElsaNeural"
            "ja-jp" -> "ja-JP-NanamiNeural"
            "ko-kr" -> "ko-KR-SunHiNeural"
            "pt-br" -> "pt-BR-FranciscaNeural"
            "ru-ru" -> "ru-RU-SvetlanaNeural"
            "zh-cn" -> "zh-CN-XiaoxiaoNeural"
            "zh-hk" -> "zh-HK-HiuGaaiNeural"
            "zh-tw" -> "zh-TW-HsiaoChenNeural"
            "zu-za" -> "zu-ZA-ThandoNeural"
            else -> ""
        }
    }

    /**
     * Blank or whitespace-only text returns before the counter or the running task are touched.
     * Otherwise the call returns at once, and failures, including missing credentials, are only
     * logged on the worker.
     */
    fun speak(text: String, languageBcp: String) {
        val content = text.trim()
        if (content.isBlank()) return

        val requestId = requestCounter.incrementAndGet()

        // 尽量取消旧任务
        try {
            currentTask?.cancel(true)
        } catch (_: Exception) {}

        currentTask = executor.submit {
            if (Thread.currentThread().isInterrupted) return@submit
            // A task queued behind a long playback may start after newer requests exist; this
            // check drops it before any credential or SDK work.
            if (requestId != requestCounter.get()) {
                MPLogger.info(tag, "丢弃过期 TTS 请求: requestId=$requestId")
                return@submit
            }

            var result: SpeechSynthesisResult? = null
            try {
                val t0 = System.currentTimeMillis()

                // 1) Key/Region 检查
                speechManager.requireCredentials()
                val t1 = System.currentTimeMillis()

                // 2) 获取/创建 synthesizer
                val synth = getOrCreateSynthesizer(languageBcp)
                val t2 = System.currentTimeMillis()
                MPLogger.info(tag, "获取 synthesizer 完成, language=$languageBcp, cost=${t2 - t1}ms")

                // Checked again because creating a synthesizer can take time, during which a newer
                // speak call may arrive.
                if (requestId != requestCounter.get()) {
                    MPLogger.info(tag, "获取 synthesizer 后发现请求已过期: requestId=$requestId")
                    return@submit
                }

                // Stop whatever an earlier, interrupted request left playing so this one does not queue behind it.
                activeSynth?.let { prev ->
                    try { prev.StopSpeakingAsync().get() } catch (_: Exception) {}
                }
                // Recorded before speaking so that the next request can find and stop it.
                activeSynth = synth

                // 3) 真正合成+播放（阻塞到播完）
                val t3 = System.currentTimeMillis()
                // get() blocks the worker until playback ends or fails, so every later queued task
                // waits behind it.
                result = synth.SpeakTextAsync(content).get()
                val t4 = System.currentTimeMillis()

                // A stale result is dropped without logging its reason; the finally block still
                // closes it.
                if (requestId != requestCounter.get()) {
                    MPLogger.info(tag, "TTS 完成时请求已过期: requestId=$requestId")
                    return@submit
                }

                val reason = result.reason
                when (reason) {
                    ResultReason.SynthesizingAudioCompleted -> {
                        MPLogger.info(
                            tag,
                            "TTS 播放完成, language=$languageBcp, textLen=${content.length}, speakCost=${t4 - t3}ms, totalCost=${System.currentTimeMillis() - t0}ms"
                        )
                    }

                    ResultReason.Canceled -> {
                        val details = SpeechSynthesisCancellationDetails.fromResult(result)
                        MPLogger.warn(
                            tag,
                            "TTS 被取消, language=$languageBcp, reason=${details.reason}, errorCode=${details.errorCode}, errorDetails=${details.errorDetails}"
                        )
                    }

                    else -> {
                        MPLogger.warn(
                            tag,
                            "TTS 非预期结果, language=$languageBcp, reason=$reason, speakCost=${t4 - t3}ms"
                        )
                    }
                }
            } catch (e: Exception) {
                // Catches credential require failures, SDK exceptions and interruption of get(),
                // so the single worker thread survives to run later tasks.
                MPLogger.error(tag, "TTS 播放失败: language=$languageBcp, msg=${e.message}", e)
            } finally {
                try {
                    // The result is closed on every path, including stale returns, while the
                    // synthesizer stays cached for reuse.
                    result?.close()
                } catch (_: Exception) {}
            }
        }

    }

    /**
     * 提前创建 synthesizer。
     */
    fun warmUp(languageBcp: String) {
        try {
            // Runs on the same worker, so it queues behind any playback in progress; a submission
            // rejected after shutdown is caught below.
            executor.execute {
                try {
                    speechManager.requireCredentials()
                    getOrCreateSynthesizer(languageBcp)
                    MPLogger.info(tag, "TTS 预热完成: language=$languageBcp")
                } catch (e: Exception) {
                    MPLogger.error(tag, "TTS 预热失败: language=$languageBcp, msg=${e.message}", e)
                }
            }
        } catch (e: Exception) {
            MPLogger.error(tag, "提交 TTS 预热任务失败: ${e.message}", e)
        }

    }

    /**
     * Cancels the current task, then closes synthesizers on the worker after earlier tasks finish,
     * before the configs they were built from. New tasks are rejected afterwards.
     */
    fun shutdown() {
        // Incrementing makes every queued speak task stale, so each returns at its first id check.
        requestCounter.incrementAndGet()
        try {
            currentTask?.cancel(true)
        } catch (_: Exception) {}
        try {
            // Cleanup is queued rather than run here, so it starts only after the task currently
            // using a synthesizer has returned.
            executor.execute {
                activeSynth = null
                for (s in synthesizers.values) {
                    try { s.close() } catch (_: Exception) {}
                }
                synthesizers.clear()

                for (c in configs.values) {
                    try { c.close() } catch (_: Exception) {}
                }
                configs.clear()

                MPLogger.info(tag, "AzureSpeechTtsPlayer 已关闭")
            }
        } catch (_: Exception) {}
        try {
            // Lets the queued cleanup run but rejects later submissions; a later speak call gets a
            // RejectedExecutionException from submit, while warmUp catches it.
            executor.shutdown()
        } catch (_: Exception) {}
    }
}
