// Stand-in for the mPaaS multimedia SDK (not served): a transfer task as callbacks see it.
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

public class APMultimediaTaskModel {
    private String cloudId;

    public String getCloudId() { return cloudId; }

    public void setCloudId(String cloudId) { this.cloudId = cloudId; }
}
