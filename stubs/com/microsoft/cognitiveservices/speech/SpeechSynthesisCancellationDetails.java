// Stand-in for the cloud speech SDK: why a synthesis was cancelled.
package com.microsoft.cognitiveservices.speech;

public final class SpeechSynthesisCancellationDetails {
    private final CancellationReason reason;
    private final String errorDetails;

    private SpeechSynthesisCancellationDetails(CancellationReason reason, String errorDetails) {
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public static SpeechSynthesisCancellationDetails fromResult(SpeechSynthesisResult result) {
        // The reason here is always Error, whatever the result; the SDK takes it from the result.
        return new SpeechSynthesisCancellationDetails(CancellationReason.Error, result.errorDetails);
    }

    public CancellationReason getReason() { return reason; }
    public String getErrorCode() { return reason == CancellationReason.Error ? "BadRequest" : "NoError"; }
    public String getErrorDetails() { return errorDetails; }
}
