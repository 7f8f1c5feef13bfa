// Stand-in for the cloud speech SDK: where a recogniser's audio comes from (a WAV file or a push
// stream), read as 16-bit PCM.
package com.microsoft.cognitiveservices.speech.audio;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public final class AudioConfig implements AutoCloseable {
    private final PushAudioInputStream stream;
    private final byte[] pcm;
    private final AudioStreamFormat format;

    private AudioConfig(PushAudioInputStream stream, byte[] pcm, AudioStreamFormat format) {
        this.stream = stream;
        this.pcm = pcm;
        this.format = format;
    }

    public static AudioConfig fromStreamInput(AudioInputStream stream) {
        // Only a push stream is accepted here; the SDK also takes pull streams, which this cast
        // rejects.
        PushAudioInputStream push = (PushAudioInputStream) stream;
        return new AudioConfig(push, null, push.format);
    }

    /** Reads a RIFF/WAVE file of 16-bit PCM; anything else is refused as the service would. */
    public static AudioConfig fromWavFileInput(String fileName) {
        try {
            ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(fileName).toPath())).order(ByteOrder.LITTLE_ENDIAN);
            if (b.remaining() < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
                throw new IllegalArgumentException("not a WAV file: " + fileName);
            }
            int pos = 12, rate = 0, bits = 0, channels = 0;
            while (pos + 8 <= b.limit()) {
                int id = b.getInt(pos), size = b.getInt(pos + 4);
                if (id == 0x20746d66) { // "fmt "
                    channels = b.getShort(pos + 10);
                    rate = b.getInt(pos + 12);
                    bits = b.getShort(pos + 22);
                } else if (id == 0x61746164) { // "data"
                    if (bits != 16) throw new IllegalArgumentException("only 16-bit PCM WAV is read");
                    int len = Math.min(size, b.limit() - pos - 8);
                    byte[] pcm = new byte[len];
                    b.position(pos + 8);
                    b.get(pcm);
                    return new AudioConfig(null, pcm, AudioStreamFormat.getWaveFormatPCM(rate, (short) bits, (short) channels));
                }
                pos += 8 + size + (size & 1);
            }
            throw new IllegalArgumentException("WAV file without data: " + fileName);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int sampleRate() { return format.sampleRate; }

    public int channels() { return format.channels; }

    /** The next block of PCM bytes; null at the end of the audio. */
    public byte[] read(int[] cursor) throws InterruptedException {
        if (stream != null) return stream.take();
        if (cursor[0] >= pcm.length) return null;
        int end = Math.min(pcm.length, cursor[0] + 6400);
        byte[] block = java.util.Arrays.copyOfRange(pcm, cursor[0], end);
        cursor[0] = end;
        return block;
    }

    /**
     * Nothing is released here, unlike the SDK, whose close frees the underlying audio
     * configuration.
     */
    @Override
    public void close() {}
}
