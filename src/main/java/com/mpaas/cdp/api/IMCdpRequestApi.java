package com.mpaas.cdp.api;

/**
 * Where space queries go. With {@link #isEnableRpcFace()} true they go over RPC; otherwise
 * {@link #initSpaceInfo} (all spaces) and {@link #querySpaceInfo} (the request's space codes) take
 * the request as JSON and answer a {@code com.mpaas.cdp.structure.SpaceQueryResp}.
 */
public interface IMCdpRequestApi {
    boolean isEnableRpcFace();

    Object initSpaceInfo(String requestJson);

    Object querySpaceInfo(String requestJson);
}
