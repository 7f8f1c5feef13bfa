/*
 * Session creation event; config is a plain string field, not a Config object.
 */
package com.mpaas.asr.model;

public class SessionCreateModel {
    public String event_id;
    public String type;
    public String config_code;
    public String tenant_code;
    public String device_sn;
    public String ext;
    public String token;
    public String config;
}
