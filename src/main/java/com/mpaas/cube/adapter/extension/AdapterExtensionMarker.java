package com.mpaas.cube.adapter.extension;

/**
 * 空的占位类。
 */
public final class AdapterExtensionMarker {
}
