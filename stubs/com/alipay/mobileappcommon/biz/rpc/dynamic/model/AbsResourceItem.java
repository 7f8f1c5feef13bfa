// Stand-in for the mPaaS dynamic-release RPC model (not served): one released resource as the
// server describes it; getLogParams gives the values that go with its log entries.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.ExtraData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsResourceItem {
    public String resId;
    public String resVersion;
    /** 1 apply, 0 roll back. */
    public Integer resStatus;
    public String resType;
    public String fileUrl;
    public String fileMD5;
    public String fileContent;
    public String diffUrl;
    public String diffMD5;
    public String diffContent;
    public String issueDesc;
    public int fileSize;
    public int diffFileSize;
    public List<ExtraData> resExtraData;

    public Map<String, String> getLogParams() {
        Map<String, String> params = new HashMap<>();
        if (resType != null) params.put("resType", resType);
        if (issueDesc != null) params.put("issueDesc", issueDesc);
        return params;
    }

    @Override
    public String toString() {
        return "resId='" + resId + "', resVersion='" + resVersion + "', resStatus=" + resStatus + ", resType='" + resType
                + "', fileUrl='" + fileUrl + "', fileMD5='" + fileMD5 + "', diffUrl='" + diffUrl + "', diffMD5='" + diffMD5 + "'";
    }
}
