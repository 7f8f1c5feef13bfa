/*
 * Declares an empty final class with no members or behavior.
 */
package com.alipay.mobile.rome.syncsdk.debugger;

public final class DebuggerHook {
}
