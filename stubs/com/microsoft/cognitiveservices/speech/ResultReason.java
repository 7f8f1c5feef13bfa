// Stand-in for the cloud speech SDK: why a result was given.
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch, Canceled, RecognizingSpeech, RecognizedSpeech, TranslatingSpeech, TranslatedSpeech,
    SynthesizingAudioCompleted
}
