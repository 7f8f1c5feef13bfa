// Stand-in for the cloud speech SDK: why recognition or synthesis was cancelled.
package com.microsoft.cognitiveservices.speech;

public enum CancellationReason { Error, EndOfStream }
