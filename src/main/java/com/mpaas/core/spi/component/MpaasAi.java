/*
 * Declares an empty final class with no fields or methods.
 */
package com.mpaas.core.spi.component;

public final class MpaasAi {
}
