/*
 * Decodes the first audio track of a file into 16 kHz, 16-bit, mono PCM, and can save it as a WAV
 * file. decodeToPcm feeds the extractor's samples into a decoder and collects the decoded bytes,
 * keeping the sample rate and channel count the decoder reports. toMono16k then averages the
 * channels and resamples the result. convertToWav puts the header from wavHeader in front of that
 * PCM.
 */
package app.audio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes compressed audio (aac, mp3, opus, ...) with the platform's MediaExtractor and MediaCodec
 * into 16 kHz, 16-bit, mono PCM, and writes that PCM as a WAV file.
 */
object AudioDecodeHelper {

    /**
     * Output sample rate shared by toMono16k and wavHeader, so the header matches the PCM written
     * after it.
     */
    private const val OUT_RATE = 16_000

    /** The whole file as 16 kHz 16-bit mono PCM, or null when it can't be decoded. */
    fun decodeToPcm(file: File): ByteArray? {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(file.absolutePath)
            // Picks the first track whose MIME type starts with audio/; if there is none, it
            // returns null before any decoder is created.
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return null
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            // Starting values from the container; an output-format change reported by the decoder
            // replaces them.
            var rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec.configure(format, null, null, 0)
            codec.start()
            val out = ByteArrayOutputStream()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            while (true) {
                if (!inputDone) {
                    // Waits up to 10 ms (10,000 µs) for a free input buffer; a negative index
                    // skips feeding this round and goes on to drain output.
                    val index = codec.dequeueInputBuffer(10_000)
                    if (index >= 0) {
                        val size = extractor.readSampleData(codec.getInputBuffer(index)!!, 0)
                        // A negative size means the extractor has no samples left, so an empty
                        // buffer flagged end-of-stream asks the decoder to flush.
                        if (size < 0) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val index = codec.dequeueOutputBuffer(info, 10_000)
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    rate = codec.outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    channels = codec.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                } else if (index >= 0) {
                    // Copies the info.size bytes that start at info.offset, then hands the buffer
                    // back; the end-of-stream flag on an output buffer ends the loop.
                    val buffer = codec.getOutputBuffer(index)!!
                    val chunk = ByteArray(info.size)
                    buffer.position(info.offset)
                    buffer.get(chunk)
                    out.write(chunk)
                    codec.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
            return toMono16k(out.toByteArray(), rate, channels)
        } catch (e: Exception) {
            return null
        } finally {
            // An exception from stop is swallowed so that both release calls still run.
            try { codec?.stop() } catch (_: Exception) {}
            codec?.release()
            extractor.release()
        }
    }

    /** Decodes the file and writes it as dir/<base name>.wav; null when decoding fails. */
    fun convertToWav(src: File, dir: File): File? {
        val pcm = decodeToPcm(src) ?: return null
        dir.mkdirs()
        val out = File(dir, src.nameWithoutExtension + ".wav")
        // The file is the 44-byte header followed by the PCM; an existing file with that name is
        // overwritten.
        out.writeBytes(wavHeader(pcm.size) + pcm)
        return out
    }

    /** A 44-byte RIFF header for 16 kHz 16-bit mono PCM of the given length. */
    private fun wavHeader(dataSize: Int): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
        // The RIFF size counts everything after the first 8 bytes: 36 header bytes plus the data,
        // so 32,000 PCM bytes give 32,036.
        put("RIFF".toByteArray()); putInt(36 + dataSize); put("WAVE".toByteArray())
        put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
        // Byte rate is 16,000 × 2 = 32,000 per second; block align is 2 and there are 16 bits per
        // sample for one channel.
        putInt(OUT_RATE); putInt(OUT_RATE * 2); putShort(2); putShort(16)
        put("data".toByteArray()); putInt(dataSize)
    }.array()

    /** Averages the channels and resamples linearly to 16 kHz. */
    private fun toMono16k(pcm: ByteArray, rate: Int, channels: Int): ByteArray {
        val samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val frames = samples.remaining() / channels
        // Each frame becomes the mean of its interleaved channel samples; stereo samples 100 and
        // -50 give 25.0.
        val mono = FloatArray(frames) { f -> (0 until channels).sumOf { samples.get(f * channels + it).toInt() }.toFloat() / channels }
        // Long arithmetic keeps frames × 16,000 from overflowing; 44,100 frames at 44.1 kHz give
        // 16,000 output frames.
        val outFrames = (frames.toLong() * OUT_RATE / rate).toInt()
        val out = ByteBuffer.allocate(outFrames * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until outFrames) {
            // The source position of output sample i in input frames: at 44.1 kHz, i = 1 maps to
            // 2.75625, so a = 2, b = 3 and t ≈ 0.756.
            val pos = i.toDouble() * rate / OUT_RATE
            // Clamping to the last frame keeps the interpolation near the end inside mono.
            val a = pos.toInt().coerceAtMost(frames - 1)
            val b = (a + 1).coerceAtMost(frames - 1)
            val t = (pos - a).toFloat()
            // A linear blend of the two neighbours, cut toward zero to a 16-bit sample.
            out.putShort((mono[a] * (1 - t) + mono[b] * t).toInt().toShort())
        }
        return out.array()
    }
}
