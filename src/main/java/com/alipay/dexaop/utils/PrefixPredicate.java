/*
 * Matches a stack frame whose class name starts with one prefix or whose method name starts with
 * the other. Either prefix may be null to skip that test, but the constructor rejects both being
 * null.
 */
package com.alipay.dexaop.utils;

import androidx.annotation.Nullable;

public class PrefixPredicate implements Predicate<StackTraceElement> {
    private final String classNamePrefix;
    private final String methodNamePrefix;

    public PrefixPredicate(@Nullable String classNamePrefix, @Nullable String methodNamePrefix) {
        if (classNamePrefix == null && methodNamePrefix == null) {
            throw new IllegalArgumentException("at least one of class name prefix and method name prefix must be set");
        }
        this.classNamePrefix = classNamePrefix;
        this.methodNamePrefix = methodNamePrefix;
    }

    @Override
    public boolean test(StackTraceElement stackTraceElement) {
        // A class match returns true at once; otherwise the method prefix alone decides. With
        // prefixes a.b and run, a frame for method runAll in class x.Y matches.
        if (classNamePrefix != null && stackTraceElement.getClassName().startsWith(classNamePrefix)) {
            return true;
        }
        if (methodNamePrefix != null) {
            return stackTraceElement.getMethodName().startsWith(methodNamePrefix);
        }
        return false;
    }
}
