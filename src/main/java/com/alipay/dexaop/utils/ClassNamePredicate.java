/*
 * Matches a stack frame whose class name equals the given name exactly; the name must be non-null
 * because test calls equals on it.
 */
package com.alipay.dexaop.utils;

import androidx.annotation.NonNull;

public class ClassNamePredicate implements Predicate<StackTraceElement> {

    private final String className;

    public ClassNamePredicate(@NonNull String className) {
        this.className = className;
    }

    @Override
    public boolean test(StackTraceElement stackTraceElement) {
        return className.equals(stackTraceElement.getClassName());
    }
}
