/*
 * Sends a device channel registration to the server: register fills a protobuf request with the
 * device id, app id, workspace id, app version, OS type and OS version from device and app info
 * helpers, adds the caller's type and payload, and invokes the registration facade through an RPC
 * proxy. The server's result object is returned to the caller unchanged.
 */
package com.alipay.pushsdk.rpc;

import com.mpaas.cdp.util.RPC;
import alipay.yunpushcore.rpc.ResultPbPB;

import android.content.Context;
import android.os.Build;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mpaas.biz.rpc.pb.DeviceChannelRegReqPbPB;
import com.alipay.mpaas.biz.rpc.reg.DeviceChannelRegFacade;
import com.alipay.pushsdk.rpc.info.Infos;

public class ChannelReg {

    private static String  getAppId(Context context) {
        return Infos.info.appId(context);
    }

    private static String getAppVersion(Context context) {
        return Infos.info.appVersion(context);
    }

    private static int getOsType() {
        return Infos.info.osType();
    }

    private static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * The id comes from the shared DeviceInfo singleton; the context argument is unused.
     */
    private static String getUtdid(Context context) {
        LogCatUtil.debug("channelReq", "channelReq utdid:" + DeviceInfo.getInstance().getmDid());
        return DeviceInfo.getInstance().getmDid();
    }

    private static String getWorkspaceId(Context context) {
        return Infos.info.workspaceId(context);
    }

    /**
     * Fields are filled by protobuf tag number 1 to 8, so reordering these calls is harmless but
     * changing a tag number changes the wire field.
     */
    public static ResultPbPB register(Context context, String payload, int type) {

        DeviceChannelRegReqPbPB regPb = new DeviceChannelRegReqPbPB();
        regPb.fillTagValue(1, getUtdid(context));
        regPb.fillTagValue(2, getAppId(context));
        regPb.fillTagValue(3, getWorkspaceId(context));
        regPb.fillTagValue(4, getAppVersion(context));
        regPb.fillTagValue(5, getOsType());
        regPb.fillTagValue(6, getOsVersion());
        regPb.fillTagValue(7, type);
        regPb.fillTagValue(8, payload);

        return RPC.getDefaultRpcFactory(context).getRpcProxy(DeviceChannelRegFacade.class)
                .deviceChannelReg(regPb);
    }
}
