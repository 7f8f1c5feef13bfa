package com.mpaas.ai.expression.engine;

/**
 * 元能力引擎
 */
public class MAEngine {

}
