/*
 * Minimal event envelope that carries only an event id and a type.
 */
package com.mpaas.asr.model;

public class CommonEvent {
    public String event_id;
    public String type;
}
