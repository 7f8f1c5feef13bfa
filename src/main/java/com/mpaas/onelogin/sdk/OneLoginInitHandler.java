/*
 * Init callback that only prepares the one-login SDK; it starts no UI and notifies no caller. On
 * success it unwraps the protocol string twice, first as an envelope and then as a service
 * protocol, reads appId from the info JSON, and initializes OneLoginHelper with that appId and
 * 8000 ms timeouts. This happens only when the type is ONE_LOGIN. Error callbacks are traced,
 * flushed and logged, and exceptions inside onSuccess are traced rather than rethrown.
 */
package com.mpaas.onelogin.sdk;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.geetest.onelogin.OneLoginHelper;
import com.mpaas.onelogin.sdk.interfaces.OneLoginInitCallback;

import protocol.ProtocolEnvelope;
import protocol.ServiceProtocol;
import tracing.SdkTraceLogger;

public final class OneLoginInitHandler implements OneLoginInitCallback {
    public final OneLoginServiceImpl serviceImpl;
    public final Activity activity;

    public OneLoginInitHandler(OneLoginServiceImpl serviceImpl, Activity activity) {
        this.serviceImpl = serviceImpl;
        this.activity = activity;
    }

    @Override
    public final void onError(String code, String message) {
        SdkTraceLogger.instance.trace("OneLoginInitOnError", "OneLoginInitOnError", code, "message", message);
        SdkTraceLogger.flush();
        Log.d("ServiceImpl", "onErrorPre:" + message.toString());
    }

    @Override
    public final void onServerError(String code, String message) {
        SdkTraceLogger.instance.trace("OneLoginInitOnServerError", "OneLoginInitOnServerError", code, "message", message);
        SdkTraceLogger.flush();
        Log.d("ServiceImpl", "onServerErrorPre:" + message.toString());
    }

    @Override
    public final void onSuccess(String protocol) {
        SdkTraceLogger.instance.trace("OneLoginInit", "OneLoginInitSuccess", "true", "protocol", protocol);
        try {
            // The envelope's data field is itself a JSON string, so it is parsed a second time
            // into ServiceProtocol. Any parse failure lands in the catch below.
            ServiceProtocol data = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(protocol, ProtocolEnvelope.class).data, ServiceProtocol.class);
            JSONObject infoObject = com.alibaba.fastjson.JSON.parseObject(data.info);
            String type = data.type;
            String appId = infoObject.getString("appId");
            // A ONE_PASS or any other type falls through with nothing initialized; the success
            // trace is still flushed below.
            if (ServerConstant.ONE_LOGIN.equals(type)) {
                // 一键登录
                OneLoginHelper.with()
                        .setLogEnable(true)
                        .init(this.activity, appId)
                        .setRequestTimeout(8000, 8000)
                        .register(null);
                Log.d("ServiceImpl", "onSuccess: initPre");

            }


        } catch (Exception e) {
            e.printStackTrace();
            SdkTraceLogger.instance.trace("OneLoginInitException", "OneLoginInitException", "false", "Exception", Log.getStackTraceString(e));
        }
        // Runs after both the success path and the caught-exception path, so whichever trace was
        // written gets flushed.
        SdkTraceLogger.instance.flush();
    }


}
