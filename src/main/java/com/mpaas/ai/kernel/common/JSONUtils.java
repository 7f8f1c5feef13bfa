package com.mpaas.ai.kernel.common;

import markdown.JsonHelper;

/**
 * The AI SDK's name for the JSON getters of JsonHelper (getInt, getString, ...).
 */
public class JSONUtils extends JsonHelper {
}
