/*
 * Captures microphone audio into memory on a background thread and writes it out as a WAV file.
 * start() opens an AudioRecord and a thread that appends reads to pcm while recording is set.
 * stop() clears the flag and joins the thread, so the data is complete and the recorder released
 * before a 44-byte header plus the data are written. stop() blocks, so callers run it off the main
 * thread.
 */
package com.melvonex.whilelife.recording.ui

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Records the phone's microphone as 16 kHz 16-bit mono PCM on its own thread while the dialogue's
 * phone side holds the mic; stop() writes what was heard as a WAV file for the recogniser.
 */
internal class PhoneMicRecorder(private val file: File) {

    companion object {
        private const val SAMPLE_RATE = 16000
    }

    /**
     * Grows for the whole hold: 16000 samples × 2 bytes = 32,000 bytes per second.
     */
    private val pcm = ByteArrayOutputStream()

    /**
     * Volatile so the recording thread sees the write made in stop().
     */
    @Volatile
    private var recording = false
    private var thread: Thread? = null

    // The caller checks RECORD_AUDIO first.
    @SuppressLint("MissingPermission")
    fun start() {
        // The buffer is at least SAMPLE_RATE / 5 = 3200 bytes, i.e. 100 ms of 16-bit mono.
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, SAMPLE_RATE / 5)
        )
        record.startRecording()
        recording = true
        thread = Thread({
            // 640 bytes = 320 samples, which is 20 ms per read.
            val buffer = ByteArray(640)
            while (recording) {
                val n = record.read(buffer, 0, buffer.size)
                // Zero or negative results, such as error codes, are skipped.
                if (n > 0) pcm.write(buffer, 0, n)
            }
            record.stop()
            record.release()
        }, "phone-mic").apply { start() }
    }

    fun stop(): File {
        recording = false
        thread?.join()
        val data = pcm.toByteArray()
        // Byte rate 32,000 and block align 2. For 1 s of audio, the data size is 32,000, the RIFF
        // field is 32,036 and the file is 32,044 bytes.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(SAMPLE_RATE); putInt(SAMPLE_RATE * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data.size)
        }.array()
        file.parentFile?.mkdirs()
        file.writeBytes(header + data)
        return file
    }
}
