/*
 * One image entry, stored as a type label and a string value.
 */
package com.mpaas.asr.model;

public class InputtextSubmitPayloadParametersImage {
    public String type;
    public String value;
}
