// Stand-in for the cloud speech SDK's translation recogniser, on the tone recogniser of Lexicon.java
// (see there): reads the audio in 10 ms frames, ends a word at 60 ms of silence and an utterance at
// 400 ms, and fires recognizing after each word, recognized after each utterance, canceled on an
// error and sessionStopped at the end of the audio.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.Lexicon;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SessionEventArgs;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class TranslationRecognizer implements AutoCloseable {
    private static final double SILENCE_RMS = 300;
    private static final int WORD_GAP_FRAMES = 6;
    private static final int UTTERANCE_GAP_FRAMES = 40;
    /** The session starts this long after the start call, as a service connection would. */
    private static final long START_LATENCY_MS = 100;

    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();

    private final SpeechTranslationConfig config;
    private final AudioConfig audio;
    private final String sessionId = UUID.randomUUID().toString();
    private volatile Thread worker;
    private volatile boolean stopped;

    public TranslationRecognizer(SpeechTranslationConfig config, AudioConfig audioConfig) {
        this.config = config;
        this.audio = audioConfig;
    }

    public Future<Void> startContinuousRecognitionAsync() {
        if (worker == null) {
            worker = new Thread(this::run, "speech-recognizer");
            worker.setDaemon(true);
            worker.start();
        }
        return CompletableFuture.completedFuture(null);
    }

    /**
     * The future here is complete at once, while the SDK's completes once recognition has stopped;
     * the worker may still fire events for the block it is reading.
     */
    public Future<Void> stopContinuousRecognitionAsync() {
        stopped = true;
        Thread w = worker;
        if (w != null && w != Thread.currentThread()) w.interrupt();
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void close() {
        stopContinuousRecognitionAsync();
    }

    private void run() {
        try {
            Thread.sleep(START_LATENCY_MS);
            Lexicon lexicon = Lexicon.load();
            sessionStarted.fireEvent(this, new SessionEventArgs(sessionId));
            new Session(lexicon).feedAll();
        } catch (InterruptedException e) {
            return;
        } catch (Exception e) {
            canceled.fireEvent(this, new TranslationRecognitionCanceledEventArgs(sessionId, CancellationReason.Error, String.valueOf(e.getMessage())));
        }
        // At the end of the audio no canceled event with EndOfStream is fired here, unlike the
        // SDK. After a stop call, sessionStopped is not fired either, though the SDK fires it.
        if (!stopped) sessionStopped.fireEvent(this, new SessionEventArgs(sessionId));
    }

    private final class Session {
        final Lexicon lexicon;
        final int rate = audio.sampleRate();
        final int channels = Math.max(1, audio.channels());
        final int frameSamples = rate / 100;
        final List<Lexicon.Word> words = new ArrayList<>();
        long sample;            // samples read so far
        long utteranceStart = -1, wordStart = -1, lastVoiced = -1;
        int wordCrossings, silentFrames, inFrame;
        short previous;
        double sumSquares;

        Session(Lexicon lexicon) { this.lexicon = lexicon; }

        void feedAll() throws InterruptedException {
            int[] cursor = {0};
            byte[] carry = new byte[0];
            byte[] block;
            int[] frameCross = {0};
            while (!stopped && (block = audio.read(cursor)) != null) {
                byte[] data = new byte[carry.length + block.length];
                System.arraycopy(carry, 0, data, 0, carry.length);
                System.arraycopy(block, 0, data, carry.length, block.length);
                int step = 2 * channels, usable = data.length - data.length % step;
                for (int i = 0; i < usable; i += step) {
                    short s = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
                    sumSquares += (double) s * s;
                    if ((s >= 0) != (previous >= 0)) frameCross[0]++;
                    previous = s;
                    sample++;
                    if (++inFrame == frameSamples) {
                        endFrame(Math.sqrt(sumSquares / inFrame) > SILENCE_RMS, frameCross[0]);
                        inFrame = 0;
                        sumSquares = 0;
                        frameCross[0] = 0;
                    }
                }
                carry = java.util.Arrays.copyOfRange(data, usable, data.length);
            }
            if (stopped) return;
            endWord();
            endUtterance();
        }

        void endFrame(boolean voiced, int crossings) {
            if (voiced) {
                long frameStart = sample - frameSamples;
                if (utteranceStart < 0) utteranceStart = frameStart;
                if (wordStart < 0) wordStart = frameStart;
                wordCrossings += crossings;
                lastVoiced = sample;
                silentFrames = 0;
                return;
            }
            silentFrames++;
            if (silentFrames == WORD_GAP_FRAMES) endWord();
            if (silentFrames == UTTERANCE_GAP_FRAMES) endUtterance();
        }

        void endWord() {
            if (wordStart < 0) return;
            double seconds = (double) (lastVoiced - wordStart) / rate;
            Lexicon.Word w = seconds > 0 ? lexicon.recognize(config.getSpeechRecognitionLanguage(), wordCrossings / 2.0 / seconds) : null;
            wordStart = -1;
            wordCrossings = 0;
            if (w == null) return;
            words.add(w);
            recognizing.fireEvent(TranslationRecognizer.this, new TranslationRecognitionEventArgs(sessionId, result(ResultReason.TranslatingSpeech)));
        }

        void endUtterance() {
            if (utteranceStart < 0) return;
            ResultReason reason = words.isEmpty() ? ResultReason.NoMatch : ResultReason.TranslatedSpeech;
            recognized.fireEvent(TranslationRecognizer.this, new TranslationRecognitionEventArgs(sessionId, result(reason)));
            words.clear();
            utteranceStart = -1;
        }

        TranslationRecognitionResult result(ResultReason reason) {
            List<String> texts = new ArrayList<>();
            for (Lexicon.Word w : words) texts.add(w.text);
            Map<String, String> translations = new LinkedHashMap<>();
            for (String target : config.getTargetLanguages()) translations.put(target, Lexicon.translate(words, target));
            return new TranslationRecognitionResult(reason, Lexicon.join(config.getSpeechRecognitionLanguage(), texts),
                    utteranceStart * 10_000_000L / rate, (lastVoiced - utteranceStart) * 10_000_000L / rate, translations);
        }
    }
}
