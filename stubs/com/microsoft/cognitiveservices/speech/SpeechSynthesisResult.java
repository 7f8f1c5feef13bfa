// Stand-in for the cloud speech SDK: the outcome of one synthesis, with the audio (16 kHz 16-bit mono
// PCM) when it completed.
package com.microsoft.cognitiveservices.speech;

public final class SpeechSynthesisResult implements AutoCloseable {
    private final ResultReason reason;
    private final byte[] audioData;
    final String errorDetails;

    SpeechSynthesisResult(ResultReason reason, byte[] audioData, String errorDetails) {
        this.reason = reason;
        this.audioData = audioData;
        this.errorDetails = errorDetails;
    }

    public ResultReason getReason() { return reason; }
    public byte[] getAudioData() { return audioData; }

    @Override
    public void close() {}
}
