package com.mpaas.cube.adapter.antcube;

/**
 * 占位用的空类
 */
public final class AntCubePlaceholder {}
