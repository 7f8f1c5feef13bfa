package com.dalvebex.cube.antcrystal.api;

import app.model.ContentCard;

import java.util.List;

/**
 *  Crystal 远程数据请求桥接
 */
public interface CubeRpcHandler {
    /**
     *  RPC 请求
     *  @param cardSpecs 请求参数
     */
    ContentCard.Section fetchTemplateInfo(List<ContentCard.ErrorInfo> cardSpecs);
}
