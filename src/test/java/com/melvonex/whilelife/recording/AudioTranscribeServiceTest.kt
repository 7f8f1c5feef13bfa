/*
 * Runs AudioTranscribeService directly on WAV files written by ToneAudio and checks the final
 * segments: their text, their translations keyed by target language code, and their start offsets
 * in milliseconds. The second test shows two failures: an empty key and region raise
 * IllegalArgumentException, and a file that cannot be decoded raises IllegalStateException.
 */
package com.melvonex.whilelife.recording

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transcribe.model.TranslationConfig

@RunWith(RobolectricTestRunner::class)
class AudioTranscribeServiceTest {
    /**
     * JUnit makes a new instance per test, so each test writes into its own temporary directory.
     */
    private val dir = Files.createTempDirectory("transcribe").toFile()

    @Test
    fun transcribesAWavIntoTranslatedSegments() = runBlocking {
        val wav = ToneAudio.wav(File(dir, "talk.wav"), "hello world | thank you")
        val segments = AudioTranscribeService(SpeechManager("key", "region"))
            .transcribeFileFinalSegments(wav.path, TranslationConfig("en-US", listOf("zh-Hans")))
        assertEquals(listOf("hello world", "thank you"), segments.map { it.text })
        assertEquals(listOf("你好世界", "谢谢你"), segments.map { it.translations["zh-Hans"] })
        // The second utterance starts after 200 ms + 2 words (800 ms) + the 700 ms pause.
        assertEquals(200L, segments[0].offsetMs)
        // 200 + 800 + 700 gives 1700 ms; the ±10 ms window allows for rounding in the offset.
        assertTrue(segments[1].offsetMs in 1690L..1710L)
    }

    @Test
    fun failsWithoutCredentialsOrForUndecodableAudio() = runBlocking {
        val wav = ToneAudio.wav(File(dir, "a.wav"), "hello")
        try {
            // The key check fails before the audio is read, so a valid WAV is used here.
            AudioTranscribeService(SpeechManager("", "")).transcribeFileFinalSegments(wav.path, TranslationConfig())
            fail("no key")
        } catch (expected: IllegalArgumentException) {
        }
        // A .aac name with text content: the file exists but holds no decodable audio.
        val junk = File(dir, "b.aac").apply { writeText("not audio") }
        try {
            AudioTranscribeService(SpeechManager("key", "region")).transcribeFileFinalSegments(junk.path, TranslationConfig())
            fail("undecodable")
        } catch (expected: IllegalStateException) {
        }
    }
}
