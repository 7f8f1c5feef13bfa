// Stand-in for the cloud speech SDK: audio the caller writes while recognition runs; close() ends
// the audio.
package com.microsoft.cognitiveservices.speech.audio;

import java.util.concurrent.LinkedBlockingQueue;

public final class PushAudioInputStream extends AudioInputStream {
    private static final byte[] END = new byte[0];
    final AudioStreamFormat format;
    private final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
    private volatile boolean closed;

    PushAudioInputStream(AudioStreamFormat format) {
        this.format = format;
    }

    public void write(byte[] data) {
        if (!closed && data.length > 0) chunks.add(data.clone());
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            chunks.add(END);
        }
    }

    /** The next chunk, waiting for one; null once the stream is closed and drained. */
    byte[] take() throws InterruptedException {
        byte[] chunk = chunks.take();
        if (chunk == END) {
            chunks.add(END);
            return null;
        }
        return chunk;
    }
}
