/*
 * Callback contract for session, connection and response events, delivering ids, recognized or
 * generated text, and audio as okio ByteString. Only onResponseCreated declares JSONException, so
 * implementations can throw that checked exception from there alone; every other method must
 * handle such exceptions itself.
 */
package com.mpaas.asr.utils;

import okio.ByteString;

import org.json.JSONException;

public interface AgentResponseCallBackListener {

    void onSessionClosed(String type);

    void onSessionError(String onSessionError);

    void onSessionCreated(String sessionId);

    void onError(String error);

    void onResponseByte(ByteString bytes);

    void onResponseDone(String response_id);

    void onResponseCanceled(String response_id);

    void onResponseTextDone(String validText);

    void onResponseTextDelta(String validText);

    void onResponseRecognizing(String validText);

    void onResponseAudioDone(String response_id);

    void onResponseCreated(String response_id) throws JSONException;

    void onResponseRecognized(String validText);

    void onConnectionTimeout(String timeout);

    void onWsConnected();
}
