// Stand-in for the mPaaS upgrade RPC model: the client's version-check request.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

import java.io.Serializable;
import java.util.Map;

public class ClientUpgradeReq implements Serializable {
    public String clientId;
    public String osVersion;
    public String productId;
    public String productVersion;
    public String apkMd5;
    public String did;
    public String channel;
    public String userId;
    public String clientPostion;
    public String mobileBrand;
    public String mobileModel;
    public String osType;
    public String netType;
    public Map<String, String> extInfos;
}
