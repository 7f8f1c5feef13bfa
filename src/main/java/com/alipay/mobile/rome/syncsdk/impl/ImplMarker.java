/*
 * Declares an empty final class with no members or behavior.
 */
package com.alipay.mobile.rome.syncsdk.impl;

public final class ImplMarker {
}
