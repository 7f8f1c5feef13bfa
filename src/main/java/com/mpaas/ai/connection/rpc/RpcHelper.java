/*
 * Builds a request body from device, app and user details and sends it through the framework's
 * generic RPC proxy under the operation type com.mpaas.lui.invoke, returning the parsed JSON
 * reply. getLuiDsl is the entry point, and createLuiRequest supplies its single parameter.
 * executeRPC returns the reply string directly, so the caller waits for the gateway; LuiViewImpl
 * runs it on a worker thread for that reason.
 */
package com.mpaas.ai.connection.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.ta.utdid2.device.UTDevice;

/**
 * Rpc helper.
 *
 */
public class RpcHelper {

    /**
     * Wraps the fields in an outer object under the _requestBody key, and that outer object
     * becomes the one element of the parameter array.
     */
    private static JSONObject createLuiRequest(String query, String userId) {
        JSONObject luiRequest = new JSONObject();
        luiRequest.put("platform", "android");
        //get product version
        luiRequest.put("productVersion", LoggerFactory.getLogContext().getProductVersion());
        // get user device Identifier
        luiRequest.put("utdid", UTDevice.getUtdid(LauncherApplicationAgent.getInstance().getApplicationContext()));
        // get phone brand
        luiRequest.put("phoneBrand", DeviceInfo.getInstance().getmMobileBrand());
        // get OS version
        luiRequest.put("osVersion", DeviceInfo.getInstance().getOsVersion());
        // get client Id
        luiRequest.put("clientId", DeviceInfo.getInstance().getClientId());
        // phone model
        luiRequest.put("phoneModel", DeviceInfo.getInstance().getmMobileModel());
        // get net type
        luiRequest.put("netType", NetUtil.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext()));
        // get user id
        luiRequest.put("userId", userId);
        // utterance
        luiRequest.put("query", query);
        //context
        luiRequest.put("context", "");
        // Fixed values sent with every request, whatever the caller passes in.
        luiRequest.put("appId", "YOUR_APP_ID");
        luiRequest.put("workspaceId", "default");

        JSONObject requestParam = new JSONObject();
        requestParam.put("_requestBody", luiRequest);
        return requestParam;

    }

    /**
     * Any exception from the proxy or from parsing propagates to the caller; a null reply string
     * parses to null.
     */
    public static JSONObject getLuiDsl(String query, String userId){
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());

        SimpleRpcService rpc = rpcService.getRpcProxy(SimpleRpcService.class);

        // The invoke context belongs to this proxy instance, so a gateway URL set on it applies to
        // the call made through rpc below.
        RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(rpc);
        // The URL from the app's mPaaS properties overrides the default only when one is
        // configured; an empty value leaves the default in place.
        String gwUrl = MpaasPropertiesUtil.getMpaasapi(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
        if(!TextUtils.isEmpty(gwUrl)){
            rpcInvokeContext.setGwUrl(gwUrl);
        }
        JSONArray params = new JSONArray();

        params.add(RpcHelper.createLuiRequest(query, userId));
        // The serialized array holds exactly one element, for example [{"_requestBody":{...}}];
        // the third argument is passed as null.
        String dslJsonRes = rpc.executeRPC("com.mpaas.lui.invoke", params.toJSONString(), null);

        return JSON.parseObject(dslJsonRes);
    }
}
