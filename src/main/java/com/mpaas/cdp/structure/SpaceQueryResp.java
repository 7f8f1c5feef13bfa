/*
 * Carries the result of a space query RPC: a result code and description plus the returned spaces.
 */
package com.mpaas.cdp.structure;

import java.io.Serializable;
import java.util.List;

/*
*
 * 查询刊位返回类
 */
public class SpaceQueryResp implements Serializable {

    /**
     * 查询成功结果码
     */
    public static final String SUCCESS = "0";

    public List<SpaceInfo> spaceInfoList;// 返回的刊位对象列表

    public String resultCode;    // 请求刊位结果码

    public String resultDesc;    // 请求刊位结果描述

    /**
     * True only when the RPC succeeded and at least one space came back; a success code with a
     * null or empty list still gives false.
     */
    public static boolean isSuccess(SpaceQueryResp spaceQueryResp) {
        boolean success = false;
        if (isRpcSuccess(spaceQueryResp)) {
            success = spaceQueryResp.spaceInfoList != null && !spaceQueryResp.spaceInfoList.isEmpty();
        }
        return success;
    }

    public static boolean isRpcSuccess(SpaceQueryResp spaceQueryResp) {
        // A null response, or any resultCode other than "0", counts as failure.
        return spaceQueryResp != null && SUCCESS.equals(spaceQueryResp.resultCode);
    }

    @Override
    public String toString() {
        // Only the list is printed; resultCode and resultDesc are left out.
        return "SpaceQueryResp{" + "spaceInfoList=" + spaceInfoList + '}';
    }
}
