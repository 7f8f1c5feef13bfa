package com.mpaas.ai.init;

/**
 * Callback a host may hand to MAInitParam.setInitCallback; the SDK keeps it for the host.
 */
public interface MAInitCallback {
}
