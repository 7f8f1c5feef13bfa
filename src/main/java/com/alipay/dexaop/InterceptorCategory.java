package com.alipay.dexaop;

/** Category a caller gives an interceptor: Outer ones run before Inner ones. */
public enum InterceptorCategory {
    Outer(InternalCategory.Outer), Inner(InternalCategory.Inner);

    private final InternalCategory internal;

    InterceptorCategory(InternalCategory internal) {
        this.internal = internal;
    }

    InternalCategory toInternal() {
        return internal;
    }
}
