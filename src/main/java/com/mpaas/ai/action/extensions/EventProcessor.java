/*
 * Public class with no members; only its type name is available to callers.
 */
package com.mpaas.ai.action.extensions;

public class EventProcessor {

}
