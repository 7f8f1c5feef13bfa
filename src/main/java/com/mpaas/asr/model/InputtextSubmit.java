/*
 * Text-submit event: envelope ids and type wrapped around a nested payload.
 */
package com.mpaas.asr.model;

public class InputtextSubmit {
    public String event_id;
    public String type;
    public InputtextSubmitPayload payload;
    public String response_id;
}
