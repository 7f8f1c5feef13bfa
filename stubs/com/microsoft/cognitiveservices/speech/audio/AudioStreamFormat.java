// Stand-in for the cloud speech SDK: the PCM format of pushed audio.
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioStreamFormat {
    final int sampleRate;
    final int bitsPerSample;
    final int channels;

    private AudioStreamFormat(int sampleRate, int bitsPerSample, int channels) {
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channels = channels;
    }

    public static AudioStreamFormat getWaveFormatPCM(long samplesPerSecond, short bitsPerSample, short channels) {
        return new AudioStreamFormat((int) samplesPerSecond, bitsPerSample, channels);
    }
}
