package com.mpaas.cube.adapter.antcrystal;

/**
 * 占位用的空类
 */
public final class AntCrystalPlaceholder {}
