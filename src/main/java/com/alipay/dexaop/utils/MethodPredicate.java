/*
 * Matches a stack frame only when both its method name and its class name equal the given ones
 * exactly; both must be non-null because test calls equals on each.
 */
package com.alipay.dexaop.utils;

import androidx.annotation.NonNull;

public class MethodPredicate implements Predicate<StackTraceElement> {

    private final String className;
    private final String methodName;

    public MethodPredicate(@NonNull String className, @NonNull String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    @Override
    public boolean test(StackTraceElement stackTraceElement) {
        return methodName.equals(stackTraceElement.getMethodName())
                && className.equals(stackTraceElement.getClassName());
    }
}
