// Stand-in for the cloud speech SDK: a session started or stopped.
package com.microsoft.cognitiveservices.speech;

public class SessionEventArgs {
    private final String sessionId;

    public SessionEventArgs(String sessionId) { this.sessionId = sessionId; }

    public String getSessionId() { return sessionId; }
}
