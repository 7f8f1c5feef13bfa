// Stand-in for the JieLi audio decode SDK's stream callback (vendor SDK, not served).
package com.jieli.jl_audio_decode.callback;

public interface OnDecodeStreamCallback {
    void onStart();

    /** One decoded packet: 16 kHz, 16-bit little-endian, mono PCM. */
    void onDecodeStream(byte[] pcm);

    void onComplete(String message);

    void onError(int code, String message);
}
