// Stand-in for the cloud speech SDK: an audio source for a recogniser.
package com.microsoft.cognitiveservices.speech.audio;

public abstract class AudioInputStream implements AutoCloseable {
    public static PushAudioInputStream createPushStream(AudioStreamFormat format) {
        return new PushAudioInputStream(format);
    }

    @Override
    public void close() {}
}
