package com.mpaas.ai.expression.widget.base;

import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.mpaas.ai.expression.widget.CubeConfig;

/**
 * 基类
 */
public interface IBaseCubeCard {

    /**
     * 渲染卡片
     */
    void requestCubeCard(String content, CubeConfig cubeConfig, boolean fromHistory);


    /**
     * 卡片渲染回调
     */
    void onCubeCardLoaded(CubeCard cubeCard, boolean isSuccess);
}
