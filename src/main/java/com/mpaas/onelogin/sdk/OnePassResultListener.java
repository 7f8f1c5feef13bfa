/*
 * Handles the result of an OnePassHelper token request. A failure is sent as a stage-2 log report
 * and returned to the callback as FAIL_ERROR. A success is verified with the server gateway on a
 * background thread. The gateway request is signed with OneLoginServiceImpl.buildSignedParams and
 * needs RpcServiceHolder.rpcService to be set beforehand, and both result paths flush the trace
 * logger.
 */
package com.mpaas.onelogin.sdk;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.geetest.onepassv2.OnePassHelper;
import com.geetest.onepassv2.listener.OnePassListener;
import com.mpaas.onelogin.rpc.data.LogReportRequest;
import com.mpaas.onelogin.rpc.data.OneLoginDataGwResponse;
import com.mpaas.onelogin.rpc.data.OnePassDataGwRequest;
import com.mpaas.onelogin.sdk.interfaces.ICallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.LoggerHolder;
import app.onelogin.RpcService2;
import app.onelogin.RpcServiceHolder;
import tracing.SdkTraceLogger;

public final class OnePassResultListener extends OnePassListener {
    /**
     * Set at construction and read later by the verification thread.
     */
    public final String certifyId;
    public final ICallback callback;
    public final Activity activity;
    public final OneLoginServiceImpl service;

    public OnePassResultListener(OneLoginServiceImpl service, String certifyId, ICallback callback, Activity activity) {
        this.service = service;
        this.certifyId = certifyId;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onTokenFail(JSONObject jsonObject) {
        Log.e("onePassUI", "onTokenFail:" + jsonObject.toString());
        LoggerHolder.logger.log(Log.ERROR, null, "onePassUI", "本机认证失败");
        String process_id;
        String code;
        String metadata;
        // If code, metadata or process_id is missing, the JSONException escapes unchecked before
        // the log report or the callback happen.
        try {
            code = jsonObject.getString("code");
            metadata = jsonObject.getString("metadata");
            // process_id
            process_id = jsonObject.getString("process_id");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        LogReportRequest logReportRequest = new LogReportRequest();
        logReportRequest.certifyId = certifyId;
        logReportRequest.processId = process_id;
        // Stage 2 marks these reports apart from the stage-1 reports sent by the one-login UI
        // listener.
        logReportRequest.stage = 2;
        logReportRequest.errorMessage = metadata;
        logReportRequest.errorCode = code;
        OneLoginServiceImpl.reportLogAsync(logReportRequest);
        // Every helper error maps to FAIL_ERROR with the metadata text, unlike the one-login
        // listener's CLOSE and CHANGE outcomes.
        callback.onError(CallBackCode.FAIL_ERROR, metadata);
        SdkTraceLogger.instance.trace("onePassUI onTokenFail", "status", "onTokenFail:" + code, "message", metadata);
        SdkTraceLogger.flush();
        OnePassHelper.with().cancel();
    }

    @Override
    public final void onTokenSuccess(JSONObject jsonObject) {
        Log.i("onePassUI", "onTokenSuccess:" + jsonObject.toString());
        try {
            Log.i("onePassUI", "开始请求 checkgateway:" + jsonObject.toString());
            // The gateway call blocks, so it runs on its own thread, and the helper is cancelled
            // right after the thread starts without waiting for it.
            new Thread(() -> {
                verifyWithGateway(activity, jsonObject, certifyId, callback);
            }).start();
            OnePassHelper.with().cancel();
        } catch (Exception e) {
            e.printStackTrace();
            SdkTraceLogger.instance.trace("onePassException", "onePassException", "false", "Exception", Log.getStackTraceString(e));
        }
        SdkTraceLogger.flush();
    }

    /**
     * Unlike the one-login variant, the digest input is only the process id plus the Base64 random
     * value, with no token. The content carries accessCode in place of token and authCode. Success
     * needs retCode OK; any other outcome or exception gives FAIL_ERROR.
     */
    private void verifyWithGateway(Activity activity, JSONObject jsonObject, String certifyId, ICallback callback) {
        try {
            HashMap random = OneLoginServiceImpl.buildSignedParams(service, activity);
            String contentSig = (String) random.get("contentSign");
            String randomBase64Code = (String) random.get("randomBase64Code");
            String processId = jsonObject.getString("process_id");
            String accessCode = jsonObject.getString("accesscode");
            String sign = processId + randomBase64Code;
            String md5Sign = null;
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(sign.getBytes());
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < digest.length; ++i) {
                    int byteVal = digest[i] & 0xff;
                    // Adding 256 and dropping the first hex digit pads each byte to two digits, so
                    // byte 0x05 becomes "105" and then "05".
                    builder.append(Integer.toString(byteVal + 256, 16).substring(1));
                }
                md5Sign = builder.toString();
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            }
            HashMap contentMap = new HashMap();
            contentMap.put("processId", processId);
            contentMap.put("accessCode", accessCode);
            contentMap.put("sign", md5Sign);
            OnePassDataGwRequest request = new OnePassDataGwRequest();
            request.certifyId = certifyId;
            request.content = JSON.toJSONString(contentMap);
            request.contentSig = contentSig;
            RpcService2 rpcService = RpcServiceHolder.rpcService;
            if (rpcService == null) {
                throw new RuntimeException("should call setupRpcService First");
            }
            OneLoginDataGwResponse response = rpcService.gateway.localVerifyStandard(request);
            if ("OK".equals(response.retCode)) {
                callback.onResponse(CallBackCode.SUCCESS, "验证成功");
            } else {
                callback.onError(CallBackCode.FAIL_ERROR, "验证失败");
            }
            SdkTraceLogger.instance.trace("onePassUIData", "status", "success", "content", JSON.toJSONString(response));
        } catch (Exception e) {
            e.printStackTrace();
            SdkTraceLogger.instance.trace("onePassException", "onePassException", "false", "Exception", Log.getStackTraceString(e));
            callback.onError(CallBackCode.FAIL_ERROR, "验证失败");
        }
    }
}
