/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.ant.glasses.sdk.util;

public abstract class GlassesUtils {
}
