package com.mpaas.cdp.biz;

import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;

/** Asks the content server for spaces: all of them, or the request's space codes. */
public interface AdBiz {
    SpaceQueryResp initialSpaceInfo(SpaceQueryReq req);

    SpaceQueryResp queryBySpaceCode(SpaceQueryReq req);
}
