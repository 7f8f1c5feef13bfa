/*
 * Matches a stack frame whose method name equals the given name exactly, in any class; the name
 * must be non-null because test calls equals on it.
 */
package com.alipay.dexaop.utils;

import androidx.annotation.NonNull;

public class MethodNamePredicate implements Predicate<StackTraceElement> {

    private final String methodName;

    public MethodNamePredicate(@NonNull String methodName) {
        this.methodName = methodName;
    }

    @Override
    public boolean test(StackTraceElement stackTraceElement) {
        return methodName.equals(stackTraceElement.getMethodName());
    }
}
