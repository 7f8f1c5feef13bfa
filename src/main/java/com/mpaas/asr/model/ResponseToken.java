/*
 * Token reply; success is kept as a string, not a boolean.
 */
package com.mpaas.asr.model;

public class ResponseToken {
    public String success;
    public String token;
}
