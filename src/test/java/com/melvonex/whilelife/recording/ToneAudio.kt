package com.melvonex.whilelife.recording

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Test audio for the speech stand-in: each word is its tone from
 * stubs/com/microsoft/cognitiveservices/speech/lexicon.txt (300 ms, 100 ms apart); "|" is a 700 ms
 * pause that ends an utterance. Written as 16 kHz 16-bit mono WAV.
 */
object ToneAudio {
    private val tones = File("stubs/com/microsoft/cognitiveservices/speech/lexicon.txt").readLines()
        .filter { it.isNotBlank() && !it.startsWith("#") }
        .associate { line -> line.split(Regex("\\s+")).let { it[1] to it[2].toDouble() } }

    /** The words as 16 kHz 16-bit mono PCM. */
    fun pcm(words: String): ByteArray {
        val pcm = ByteBuffer.allocate(16000 * 2 * 30).order(ByteOrder.LITTLE_ENDIAN)
        fun silence(ms: Int) = repeat(16 * ms) { pcm.putShort(0) }
        silence(200)
        for (word in words.split(" ")) {
            if (word == "|") { silence(700); continue }
            val hz = tones.getValue(word)
            repeat(16 * 300) { i -> pcm.putShort((8000 * Math.sin(2 * Math.PI * hz * i / 16000)).toInt().toShort()) }
            silence(100)
        }
        silence(500)
        return pcm.array().copyOf(pcm.position())
    }

    fun wav(file: File, words: String): File {
        val data = pcm(words)
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(16000); putInt(32000)
            putShort(2); putShort(16); put("data".toByteArray()); putInt(data.size)
        }.array()
        file.parentFile?.mkdirs()
        file.writeBytes(header + data)
        return file
    }
}
