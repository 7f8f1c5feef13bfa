/*
 * Declares an empty final class with no fields or methods.
 */
package com.mpaas.cdp.util;

public final class EmptyHolder {
}
