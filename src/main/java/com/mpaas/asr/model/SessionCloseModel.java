/*
 * Session close event that identifies the session by session_id.
 */
package com.mpaas.asr.model;

public class SessionCloseModel {
    public String event_id;
    public String type;
    public String session_id;
}
