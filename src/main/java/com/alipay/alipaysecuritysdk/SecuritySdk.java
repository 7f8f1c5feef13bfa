/*
 * Declares a public final class with no fields, methods or nested types.
 */
package com.alipay.alipaysecuritysdk;

public final class SecuritySdk {
}
