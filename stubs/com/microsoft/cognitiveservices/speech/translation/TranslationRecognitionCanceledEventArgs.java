// Stand-in for the cloud speech SDK: recognition was cancelled (an error, or the end of the audio).
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationReason;

public final class TranslationRecognitionCanceledEventArgs extends TranslationRecognitionEventArgs {
    private final CancellationReason reason;
    private final String errorDetails;

    public TranslationRecognitionCanceledEventArgs(String sessionId, CancellationReason reason, String errorDetails) {
        super(sessionId, null);
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public CancellationReason getReason() { return reason; }
    public String getErrorDetails() { return errorDetails; }
}
