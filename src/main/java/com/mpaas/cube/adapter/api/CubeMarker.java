/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.mpaas.cube.adapter.api;

public final class CubeMarker {
}
