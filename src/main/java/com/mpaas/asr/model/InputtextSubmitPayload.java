/*
 * Payload layer that pairs a type string with its parameters object.
 */
package com.mpaas.asr.model;

public class InputtextSubmitPayload {
    public String type;
    public InputtextSubmitPayloadParameters parameters;
}
