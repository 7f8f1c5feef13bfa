// Stand-in for the mPaaS push server's device channel registration request (not to be had): the
// device, app, workspace, versions, OS type, vendor channel type and the channel's payload (token),
// set by their field tags 1 to 8.
package com.alipay.mpaas.biz.rpc.pb;

public final class DeviceChannelRegReqPbPB {
    public String utdid;
    public String appId;
    public String workspaceId;
    public String appVersion;
    public Integer osType;
    public String osVersion;
    public Integer type;
    public String payload;

    /** Sets the field of tag; an unknown tag leaves the request as it is. */
    public DeviceChannelRegReqPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: utdid = (String) value; break;
            case 2: appId = (String) value; break;
            case 3: workspaceId = (String) value; break;
            case 4: appVersion = (String) value; break;
            case 5: osType = (Integer) value; break;
            case 6: osVersion = (String) value; break;
            case 7: type = (Integer) value; break;
            case 8: payload = (String) value; break;
            default: break;
        }
        return this;
    }
}
