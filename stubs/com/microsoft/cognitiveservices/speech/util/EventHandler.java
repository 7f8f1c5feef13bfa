// Stand-in for the cloud speech SDK (com.microsoft.cognitiveservices.speech; its AAR holds only native
// libraries and the service needs the cloud): an event listener.
package com.microsoft.cognitiveservices.speech.util;

public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}
