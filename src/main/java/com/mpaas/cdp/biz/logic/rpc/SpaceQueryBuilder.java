/*
 * Builds the request body for the space query RPC from the current user, device and app context.
 * createSpaceQueryReq fills the identity, product and device fields in order, takes coordinates
 * from SpaceLocalRuleHelper (empty strings in the shown helper), and then hands the caller's map
 * to extInfo. extInfo adds the screen size only where the caller left it out, and then lays the
 * exported extras over everything.
 */
package com.mpaas.cdp.biz.logic.rpc;

import android.content.Context;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelper;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.util.AdLog;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * RPC 请求体构造工具类
 */
public class SpaceQueryBuilder {

    /**
     * extInfo may be null, in which case a new map is made; a non-null map passed in is changed in
     * place and becomes req.extInfo itself.
     */
    public static SpaceQueryReq createSpaceQueryReq(Map<String, String> extInfo) {
        SpaceQueryReq req = new SpaceQueryReq();
        req.userId = MCdpApi.API.api().getEnvApi().userId();
        Context context = MCdpApi.API.api().getApplicationContext();
        String utdid = UTDevice.getUtdid(context);
        req.utdid = utdid;
        req.productId = LoggerFactory.getLogContext().getProductId();
        String productVersion = LoggerFactory.getLogContext().getProductVersion();
        req.productVersion = productVersion;
        AdLog.d("productVersion===" + req.productVersion);

        // 设备信息
        DeviceInfo deviceInfo = DeviceInfo.createInstance(context);
        req.osVersion = deviceInfo.getOsVersion();
        req.mobileBrand = deviceInfo.getmMobileBrand();
        req.mobileModel = deviceInfo.getmMobileModel();

        // 经纬度信息
        String longitude = longitude();
        req.longitude = longitude;
        String latitude = latitude();
        req.latitude = latitude;

        // Runs last, so every other request field is already set when the extension map is built.
        Map<String, String> extPairs = extInfo(extInfo);
        req.extInfo = extPairs;
        return req;
    }

    private static Map<String, String> extInfo(Map<String, String> extInfo) {
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }

        // Caller-supplied screen keys win: if the caller passes screenHeight="1920", the device
        // height is never read.
        if (!extInfo.containsKey("screenHeight")) {
            String screenHeight = String.valueOf(DeviceInfo.getInstance().getScreenHeight());
            extInfo.put("screenHeight", screenHeight);
        }
        if (!extInfo.containsKey("screenWidth")) {
            String screenWidth = String.valueOf(DeviceInfo.getInstance().getScreenWidth());
            extInfo.put("screenWidth", screenWidth);
        }

        // 需要额外透传的字段
        Map<String, String> extras = MCdpApi.API.api().getExportApi().getExtras();
        // Extras are put without a containsKey check, so they override caller values and the
        // screen keys alike.
        for (Map.Entry<String, String> pair : extras.entrySet()) {
            extInfo.put(pair.getKey(), pair.getValue());
        }
        return extInfo;
    }

    private static String latitude() {
        return SpaceLocalRuleHelper.latitude();
    }

    private static String longitude() {
        return SpaceLocalRuleHelper.longitude();
    }
}
