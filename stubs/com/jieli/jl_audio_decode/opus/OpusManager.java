// Stand-in for the JieLi audio decode SDK's Opus stream decoder (vendor SDK, not served). It hands the
// decoding to Concentus, a served pure-Java Opus decoder: each written packet is one Opus packet of the
// glasses' 16 kHz mono stream, decoded on the caller's thread and handed on as PCM16LE.
package com.jieli.jl_audio_decode.opus;

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;

import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;

public class OpusManager {
    public static final int SAMPLE_RATE = 16000;
    /** The longest Opus packet is 120 ms. */
    private static final int MAX_FRAME = SAMPLE_RATE * 120 / 1000;

    private OpusDecoder decoder;
    private OnDecodeStreamCallback callback;
    private final short[] pcm = new short[MAX_FRAME];

    public synchronized void startDecodeStream(OnDecodeStreamCallback callback) {
        try {
            decoder = new OpusDecoder(SAMPLE_RATE, 1);
        } catch (OpusException e) {
            callback.onError(-1, e.getMessage());
            return;
        }
        this.callback = callback;
        callback.onStart();
    }

    public synchronized void writeAudioStream(byte[] packet) {
        if (decoder == null || callback == null || packet == null || packet.length == 0) return;
        try {
            int samples = decoder.decode(packet, 0, packet.length, pcm, 0, MAX_FRAME, false);
            byte[] out = new byte[samples * 2];
            for (int i = 0; i < samples; i++) {
                out[2 * i] = (byte) pcm[i];
                out[2 * i + 1] = (byte) (pcm[i] >> 8);
            }
            callback.onDecodeStream(out);
        } catch (OpusException e) {
            callback.onError(-2, e.getMessage());
        }
    }

    public synchronized void stopDecodeStream() {
        OnDecodeStreamCallback cb = callback;
        callback = null;
        decoder = null;
        if (cb != null) cb.onComplete("");
    }
}
