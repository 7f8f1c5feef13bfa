package com.mpaas.cdp.structure;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 查询刊位请求类: the space codes asked for (none means all spaces), who asks and from which
 * device and app, and extra key/value pairs.
 */
public class SpaceQueryReq implements Serializable {

    public List<String> spaceCodeList;

    public String userId;

    public String utdid;

    public String productId;

    public String productVersion;

    public String osVersion;

    public String mobileBrand;

    public String mobileModel;

    public String longitude;

    public String latitude;

    public Map<String, String> extInfo;

    @Override
    public String toString() {
        return "SpaceQueryReq{spaceCodeList=" + spaceCodeList + ", userId='" + userId + "', utdid='" + utdid
                + "', productId='" + productId + "', productVersion='" + productVersion + "', osVersion='"
                + osVersion + "', mobileBrand='" + mobileBrand + "', mobileModel='" + mobileModel
                + "', extInfo=" + extInfo + '}';
    }
}
