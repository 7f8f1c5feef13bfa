/*
 * Declares an empty final class with no fields or methods.
 */
package com.alipay.mobile.rome.syncservice.impl;

public final class ImplPlaceholder {
}
