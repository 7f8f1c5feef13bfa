package com.mpaas.ai.expression.widget.base;

import com.dalvebex.cube.antcrystal.api.g_2;

/**
 * 基类
 */
public abstract class BaseCubeModule extends g_2 {
}
