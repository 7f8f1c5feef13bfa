// Stand-in for the cloud speech SDK: subscription key, region and language settings. The service
// itself is replaced by the local tone recogniser (Lexicon), so the key is only checked for presence.
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig implements AutoCloseable {
    private String recognitionLanguage = "en-US";
    private String synthesisLanguage = "en-US";
    private String synthesisVoiceName = "";

    protected SpeechConfig(String subscriptionKey, String region) {
        if (subscriptionKey == null || subscriptionKey.isEmpty()) throw new IllegalArgumentException("subscriptionKey");
        if (region == null || region.isEmpty()) throw new IllegalArgumentException("region");
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig(subscriptionKey, region);
    }

    public void setSpeechRecognitionLanguage(String value) { recognitionLanguage = value; }
    public String getSpeechRecognitionLanguage() { return recognitionLanguage; }
    public void setSpeechSynthesisLanguage(String value) { synthesisLanguage = value; }
    public String getSpeechSynthesisLanguage() { return synthesisLanguage; }
    public void setSpeechSynthesisVoiceName(String value) { synthesisVoiceName = value; }
    public String getSpeechSynthesisVoiceName() { return synthesisVoiceName; }

    @Override
    public void close() {}
}
