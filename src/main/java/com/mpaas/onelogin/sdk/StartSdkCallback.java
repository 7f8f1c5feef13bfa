/*
 * Init callback that starts the real login flow once the init call succeeds. onSuccess unwraps the
 * protocol JSON twice to get a service type and an info object. For ONE_LOGIN it initializes the
 * one-login SDK and hands off to the service's startOneLoginUi; for ONE_PASS it initializes the
 * one-pass SDK and requests a token for the info's phone through a result listener. The caller's
 * callback is shared by every path: both error methods forward to it, and so does any exception
 * during setup, reported as INIT_ERROR.
 */
package com.mpaas.onelogin.sdk;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onepassv2.OnePassHelper;
import com.mpaas.onelogin.sdk.interfaces.ICallback;
import com.mpaas.onelogin.sdk.interfaces.OneLoginInitCallback;

import app.logging.Logger2;
import app.logging.LoggerHolder;
import protocol.ProtocolEnvelope;
import protocol.ServiceProtocol;
import tracing.SdkTraceLogger;

import java.util.Map;

public final class StartSdkCallback implements OneLoginInitCallback {
    /**
     * params is passed through untouched to startOneLoginUi. certifyId goes both there and to the
     * one-pass result listener.
     */
    public final Map params;
    public final Activity activity;
    public final String certifyId;
    public final OneLoginServiceImpl serviceImpl;
    public final ICallback callback;

    public StartSdkCallback(OneLoginServiceImpl serviceImpl, Activity activity, Map params, String certifyId, ICallback callback) {
        this.serviceImpl = serviceImpl;
        this.activity = activity;
        this.params = params;
        this.certifyId = certifyId;
        this.callback = callback;
    }

    @Override
    public final void onError(String code, String message) {
        // The callback receives the original code and message unchanged, and the trace then
        // records the same pair.
        callback.onError(code, message);
        SdkTraceLogger.instance.trace("OneLoginInitOnError", "OneLoginInitOnError", code, "message", message);
        SdkTraceLogger.flush();
    }

    @Override
    public final void onServerError(String code, String message) {
        // Server-side errors reach the callback through the same onError as client errors, so the
        // caller cannot tell the two apart by method.
        callback.onError(code, message);
        SdkTraceLogger.instance.trace("OneLoginInitOnServerError", "OneLoginInitOnServerError", code, "message", message);
        SdkTraceLogger.flush();
    }

    @Override
    public final void onSuccess(String protocol) {
        SdkTraceLogger.instance.trace("OneLoginInit", "OneLoginInitSuccess", "true", "protocol", protocol);

        try {
            // The envelope's data field is a JSON string parsed a second time into
            // ServiceProtocol. A malformed protocol or missing field throws into the catch below
            // and reaches the callback as INIT_ERROR.
            ServiceProtocol data = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(protocol, ProtocolEnvelope.class).data, ServiceProtocol.class);
            JSONObject serviceParam = com.alibaba.fastjson.JSON.parseObject(data.info);
            String serviceType = data.type;
            String appId = serviceParam.getString("appId");
            // A type other than ONE_LOGIN or ONE_PASS, or any exception below, is traced and
            // reported to callback as an error.
            if (ServerConstant.ONE_LOGIN.equals(serviceType)) {
                // A behavior event is logged on the shared logger before the SDK starts, with the
                // tag set just before the log call.
                Logger2 logger = LoggerHolder.logger;
                logger.tag.set("BehaviorLogger");
                logger.log(Log.INFO, null, "click", "startOneLoginSDK");

                // 一键登录
                OneLoginHelper.with()
                        .setLogEnable(true)
                        .init(this.activity, appId)
                        .setRequestTimeout(8000, 8000)
                        .register(null);

                // This runs right after register. The same params, certifyId and callback go with
                // it, so what follows, including any report to callback, depends on
                // startOneLoginUi.
                this.serviceImpl.startOneLoginUi(this.activity, this.params, this.certifyId, this.callback);
            } else if (ServerConstant.ONE_PASS.equals(serviceType)) {

                Logger2 logger = LoggerHolder.logger;
                logger.tag.set("BehaviorLogger");
                logger.log(Log.INFO, null, "click", "startOnePassSDK");
                // phone comes from the same info object as appId. If the key is absent, getString
                // returns null and that null is passed to getToken.
                String phone = serviceParam.getString("phone");
                // 本机号码
                OnePassHelper.with().init(activity, appId, 8000);
                SdkTraceLogger.instance.trace("startOnePassUI");
                // The result arrives later through OnePassResultListener, which holds the same
                // callback.
                OnePassHelper.with().getToken(phone, new OnePassResultListener(this.serviceImpl, this.certifyId, this.callback, this.activity));
            } else {
                // Throwing here sends an unknown type through the same catch as a parse failure,
                // so the caller gets INIT_ERROR carrying this message.
                throw new IllegalStateException("Unsupported service type: " + serviceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SdkTraceLogger.instance.trace("OneLoginInitException", "OneLoginInitException", "false", "Exception", Log.getStackTraceString(e));
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null on. For example, an unsupported type "X" yields code "6003" with
            // message "Unsupported service type: X".
            this.callback.onError(CallBackCode.INIT_ERROR, String.valueOf(e.getMessage()));
        }
        // Flushed after both the success path and the caught-exception path, covering whichever
        // trace that path wrote.
        SdkTraceLogger.instance.flush();
    }

}
