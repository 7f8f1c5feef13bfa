// Stand-in for the cloud speech SDK's synthesiser, on the tone vocabulary of Lexicon.java (see
// there): each word of the text becomes its tone (250 ms, then 100 ms of silence), played through the
// default speaker. Text with a word outside the vocabulary is cancelled with an error.
package com.microsoft.cognitiveservices.speech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class SpeechSynthesizer implements AutoCloseable {
    private static final int RATE = 16000;
    private final SpeechConfig config;

    public SpeechSynthesizer(SpeechConfig config) {
        this.config = config;
    }

    public Future<SpeechSynthesisResult> SpeakTextAsync(String text) {
        return CompletableFuture.completedFuture(speak(text));
    }

    private SpeechSynthesisResult speak(String text) {
        String language = config.getSpeechSynthesisVoiceName().isEmpty()
                ? config.getSpeechSynthesisLanguage()
                : config.getSpeechSynthesisVoiceName().substring(0, Math.min(5, config.getSpeechSynthesisVoiceName().length()));
        List<Lexicon.Word> words;
        try {
            words = Lexicon.load().words(language, text);
        } catch (Exception e) {
            return new SpeechSynthesisResult(ResultReason.Canceled, null, String.valueOf(e.getMessage()));
        }
        if (words == null) {
            return new SpeechSynthesisResult(ResultReason.Canceled, null, "text outside the vocabulary of " + language + ": " + text);
        }
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (Lexicon.Word w : words) {
            for (int i = 0; i < RATE / 4; i++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * w.toneHz * i / RATE));
                pcm.write(s & 0xff);
                pcm.write((s >> 8) & 0xff);
            }
            for (int i = 0; i < RATE / 10 * 2; i++) pcm.write(0);
        }
        byte[] audio = pcm.toByteArray();
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, audio.length, AudioTrack.MODE_STATIC);
        track.write(audio, 0, audio.length);
        track.play();
        track.release();
        return new SpeechSynthesisResult(ResultReason.SynthesizingAudioCompleted, audio, null);
    }

    // Speech here ends inside SpeakTextAsync, so nothing is left playing to stop.
    public Future<Void> StopSpeakingAsync() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void close() {}
}
