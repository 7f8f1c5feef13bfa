package com.alipay.dexaop.utils;

/** A test on one value (the platform's Predicate is API 24+). */
public interface Predicate<T> {
    boolean test(T t);
}
