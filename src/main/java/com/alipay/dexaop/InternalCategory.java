package com.alipay.dexaop;

/**
 * Bands of interceptors in a point's list, from the one that runs first (Max) to the one that runs
 * last (Inner). The ordinal indexes the automatic priority counters.
 */
enum InternalCategory {
    Inner, PointAround, Outer, Max;

    static final int LENGTH = values().length;
}
