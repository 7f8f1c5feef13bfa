/*
 * Holds two final values that are set once and never change; create infers both type arguments
 * from what it is given.
 */
package com.alipay.dexaop.utils;

/** Two values held together, as android.util.Pair. */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<>(first, second);
    }
}
