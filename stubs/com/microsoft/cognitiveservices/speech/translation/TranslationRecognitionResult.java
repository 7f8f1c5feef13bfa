// Stand-in for the cloud speech SDK: one recognised (or partly recognised) utterance with its
// translations; offset and duration in 100-ns ticks.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.ResultReason;
import java.math.BigInteger;
import java.util.Map;

public final class TranslationRecognitionResult {
    private final ResultReason reason;
    private final String text;
    private final BigInteger offset;
    private final BigInteger duration;
    private final Map<String, String> translations;

    public TranslationRecognitionResult(ResultReason reason, String text, long offset, long duration, Map<String, String> translations) {
        this.reason = reason;
        this.text = text;
        this.offset = BigInteger.valueOf(offset);
        this.duration = BigInteger.valueOf(duration);
        this.translations = translations;
    }

    public ResultReason getReason() { return reason; }
    public String getText() { return text; }
    public BigInteger getOffset() { return offset; }
    public BigInteger getDuration() { return duration; }
    public Map<String, String> getTranslations() { return translations; }
}
