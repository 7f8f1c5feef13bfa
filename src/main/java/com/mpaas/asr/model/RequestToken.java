/*
 * Holds an access key and secret as plain public strings.
 */
package com.mpaas.asr.model;

public class RequestToken {
    public String accessKey;
    public String accessSecret;
}
