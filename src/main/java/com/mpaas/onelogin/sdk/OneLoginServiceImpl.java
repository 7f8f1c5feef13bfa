/*
 * Runs the login flow behind IService. initLoginPreLoad and startService read a certify id from
 * the config map, prepare the RPC service and the shared SdkTraceLogger fields, and then
 * initialize the login helper. startService skips that initialization and opens the login UI
 * directly when a valid pre-fetched token is cached. startOneLoginUi requests a token through
 * OneLoginHelper, and its listener either verifies the token with the server gateway on a
 * background thread or reports the failure and maps its error code onto the caller's ICallback.
 * The static signing and log-report helpers are shared with OnePassResultListener, and both
 * gateway calls throw if RpcServiceHolder.rpcService is still null.
 */
package com.mpaas.onelogin.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.mpaas.onelogin.rpc.data.LogReportRequest;
import com.mpaas.onelogin.rpc.data.OneLoginDataGwRequest;
import com.mpaas.onelogin.rpc.data.OneLoginDataGwResponse;
import com.mpaas.onelogin.sdk.interfaces.ICallback;
import com.mpaas.onelogin.sdk.interfaces.IService;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

import rpc.login.RsaKeyParser;
import app.logging.LoggerHolder;
import app.onelogin.OneLoginInitializer;
import app.onelogin.RpcService2;
import app.onelogin.RpcServiceHolder;
import tracing.SdkTraceLogger;
import onelogin.util.Base64Utils;
import onelogin.util.OneLoginThemes;

/**
 * 一键登录服务实现类
 */
public final class OneLoginServiceImpl implements IService {
    /**
     * Set once in the constructor and used as the context for asset reads, the package name,
     * helper initialization and the login UI.
     */
    public final Activity activity;

    public OneLoginServiceImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing unless the config holds a certify id. The RPC service and the trace-logger
     * package and id are set before initOneLogin starts.
     */
    @Override
    public final void initLoginPreLoad(Map<String, Object> config) {
        Activity activity = this.activity;
        String TAG = "ServiceImpl";
        Log.d(TAG, "initLoginPreLoad: ");
        if (config.containsKey(ServerConstant.CERTIFYID)) {
            String certifyId = String.valueOf(config.get(ServerConstant.CERTIFYID));
            OneLoginInitializer.setupRpcService(activity, config);
            SdkTraceLogger.instance.packageName = activity.getPackageName();
            SdkTraceLogger.instance.certifyId = certifyId;
            OneLoginInitializer.initOneLogin(activity, certifyId, new OneLoginInitHandler(this, activity));
        }
    }

    @Override
    public final void startService(Map<String, Object> config, ICallback callback) {
        Activity activity = this.activity;
        String TAG = "ServiceImpl";
        // Without a certify id the call returns silently and the callback is never invoked.
        if (false == config.containsKey(ServerConstant.CERTIFYID)) {
            return;
        }
        String certifyId = String.valueOf(config.get(ServerConstant.CERTIFYID));
        if (config.containsKey(ServerConstant.SERVICETYPE)) {
            String serviceType = String.valueOf(config.get(ServerConstant.SERVICETYPE));
            // 判断一键登录缓存是否存在
            boolean preGetTokenResultValidate = OneLoginHelper.with().isPreGetTokenResultValidate();
            Log.d(TAG, "startService:preGetTokenResultValidate: " + preGetTokenResultValidate + "----serviceType:" + serviceType);
            // With a valid cached pre-token, a ONE_LOGIN request goes straight to the UI without
            // re-initializing. Any other service type discards the cache so the full
            // initialization below starts fresh.
            if (preGetTokenResultValidate) {
                if (serviceType.equals(ServerConstant.ONE_LOGIN)) {
                    LoggerHolder.logger.tag.set("BehaviorLogger");
                    LoggerHolder.logger.log(Log.INFO, null, "click", "startOneLoginSDK");
                    startOneLoginUi(activity, config, certifyId, callback);
                    return;
                }
                OneLoginHelper.with().deletePreResultCache();
            }
        }
        // Reached when there is no service type, no valid cache, or a non-ONE_LOGIN type. It
        // repeats the initLoginPreLoad setup, but hands StartSdkCallback the config, certify id
        // and callback.
        OneLoginInitializer.setupRpcService(activity, config);
        SdkTraceLogger.instance.packageName = activity.getPackageName();
        SdkTraceLogger.instance.certifyId = certifyId;
        OneLoginInitializer.initOneLogin(activity, certifyId, new StartSdkCallback(this, activity, config, certifyId, callback));
    }

    /**
     * Opens the token request UI with a theme built from the config. Exceptions thrown while
     * starting the request are only traced, so the callback gets no answer in that case.
     */
    public final void startOneLoginUi(Activity activity, Map<String, Object> config, String certifyId, ICallback callback) {
        try {
            SdkTraceLogger.instance.trace("startOneLoginUI");
            OneLoginHelper.with().requestToken(activity, OneLoginThemes.createThemeConfig(activity, config), new AbstractOneLoginListener() {
                @Override
                public final void onResult(JSONObject jsonObject) {
                    try {
                        // Status 200 hands the result to verifyWithGateway on a new thread because
                        // the gateway call blocks. The listener then falls through to dismiss the
                        // auth screen and cancel the helper without waiting for that thread.
                        if (jsonObject.getInt("status") == 200) {
                            new Thread(() -> verifyWithGateway(activity, jsonObject, certifyId, callback)).start();
                        } else {
                            String code = jsonObject.getString("errorCode");
                            String metadata = jsonObject.getString("metadata");
                            // process_id
                            String process_id = jsonObject.getString("process_id");
                            // Any other status is sent as a stage-1 log report on a background
                            // thread before the callback is told.
                            LogReportRequest logReportRequest = new LogReportRequest();
                            logReportRequest.certifyId = certifyId;
                            logReportRequest.processId = process_id;
                            logReportRequest.errorCode = code;
                            logReportRequest.errorMessage = metadata;
                            logReportRequest.stage = 1;
                            reportLogAsync(logReportRequest);
                            // Codes -20301 and -20302 map to CLOSE, -20303 maps to CHANGE, and
                            // every other code maps to error 6001, each with the metadata text.
                            if ("-20301".equals(code) || "-20302".equals(code)) {
                                callback.onResponse(CallBackCode.CLOSE, metadata);
                            } else if ("-20303".equals(code)) {
                                callback.onResponse(CallBackCode.CHANGE, metadata);
                            } else {
                                callback.onError("6001", metadata);
                            }
                            // This branch does its own cleanup and returns, so the shared cleanup
                            // below runs only after a success or a JSON read failure.
                            SdkTraceLogger.instance.trace("oneLoginUIFail", "oneLoginUIFail", code, "message", metadata);
                            OneLoginHelper.with().dismissAuthActivity();
                            SdkTraceLogger.flush();
                            OneLoginHelper.with().cancel();
                            return;
                        }
                    } catch (Exception e) {
                        // If errorCode, metadata or process_id is missing, the exception is
                        // printed, no callback fires, and the shared cleanup still runs.
                        e.printStackTrace();
                    }
                    OneLoginHelper.with().dismissAuthActivity();
                    SdkTraceLogger.flush();
                    OneLoginHelper.with().cancel();
                }

                // Forwards privacy link clicks to the caller after the base listener has handled
                // them.
                @Override
                public final void onPrivacyClick(String name, String url) {
                    super.onPrivacyClick(name, url);
                    callback.onPrivacyClick(name, url);
                }

                // Runs off the main thread and builds a signed request from the helper result. It
                // reports SUCCESS only when the gateway returns retCode OK, and FAIL_ERROR
                // otherwise, including for any exception.
                private void verifyWithGateway(Activity activity, JSONObject jsonObject, String certifyId, ICallback callback) {
                    try {
                        HashMap random = buildSignedParams(OneLoginServiceImpl.this, activity);
                        String contentSig = (String) random.get("contentSign");
                        String randomBase64Code = (String) random.get("randomBase64Code");
                        String processId = jsonObject.getString("process_id");
                        String token = jsonObject.getString("token");
                        // The digest input joins the process id, the Base64 random value and the
                        // token in that order, with no separator.
                        String sign = processId + randomBase64Code + token;
                        String md5Sign = null;
                        try {
                            byte[] digest = MessageDigest.getInstance("MD5").digest(sign.getBytes());
                            StringBuilder builder = new StringBuilder();
                            // Each byte becomes two lowercase hex digits: adding 256 forces a
                            // three-digit value and substring(1) drops the leading 1. For example,
                            // byte 0x0a gives 266, then "10a", then "0a", so a 16-byte digest
                            // yields 32 characters.
                            for (int i = 0; i < digest.length; ++i) {
                                int byteVal = digest[i] & 0xff;
                                builder.append(Integer.toString(byteVal + 256, 16).substring(1));
                            }
                            md5Sign = builder.toString();
                        } catch (NoSuchAlgorithmException ex) {
                            ex.printStackTrace();
                        }
                        HashMap contentMap = new HashMap();
                        contentMap.put("processId", processId);
                        contentMap.put("token", token);
                        // optString yields an empty string when authcode is absent, whereas the
                        // getString calls above throw.
                        contentMap.put("authCode", jsonObject.optString("authcode"));
                        contentMap.put("sign", md5Sign);
                        OneLoginDataGwRequest request = new OneLoginDataGwRequest();
                        request.certifyId = certifyId;
                        request.content = JSON.toJSONString(contentMap);
                        request.contentSig = contentSig;
                        RpcService2 rpcService = RpcServiceHolder.rpcService;
                        if (rpcService == null) {
                            throw new RuntimeException("should call setupRpcService First");
                        }
                        OneLoginDataGwResponse response = rpcService.gateway.oneLoginDataStandard(request);
                        if ("OK".equals(response.retCode)) {
                            callback.onResponse(CallBackCode.SUCCESS, "验证成功");
                        } else {
                            callback.onError(CallBackCode.FAIL_ERROR, "验证失败");
                        }
                        SdkTraceLogger.instance.trace("oneLoginUIData", "status", "success", "content", JSON.toJSONString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures are traced and reported to callback as a verification error.
                        SdkTraceLogger.instance.trace("oneLoginUIException", "oneLoginUIException", "fail", "exception", Log.getStackTraceString(e));
                        callback.onError(CallBackCode.FAIL_ERROR, "验证失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SdkTraceLogger.instance.trace("oneLoginUIException", "oneLoginUIException", "false", "Exception", Log.getStackTraceString(e));
        }
    }

    // 随机 16 字节经 RSA 公钥加密后作为 contentSign，原文 Base64 作为 randomBase64Code
    public static HashMap buildSignedParams(OneLoginServiceImpl service, Context context) {
        // A fresh 16-byte value is drawn on each call, and the same bytes are both encrypted and
        // Base64-encoded, so the two returned strings always belong together.
        SecureRandom random = new SecureRandom();
        byte[] randomBytes = new byte[16];
        random.nextBytes(randomBytes);

        String publicKey = "";
        try {
            StringBuilder result = new StringBuilder();
            // The key asset is read as text in 1024-byte chunks. Read failures are swallowed here,
            // so only the parse and encrypt step below can throw to the caller.
            try (InputStream is = context.getResources().getAssets().open("future-key-public.key")) {
                int len = -1;
                byte[] buf = new byte[1024];
                while ((len = is.read(buf)) != -1) {
                    result.append(new String(buf, 0, len));
                }
            }
            publicKey = result.toString();
        } catch (Exception ignore) {

        }

        byte[] contentSign;
        try {
            // Parse, cipher setup or encryption failures are rethrown unchecked; both
            // verifyWithGateway methods catch them and report a verification failure.
            RSAPublicKey key = RsaKeyParser.parsePublicKey(publicKey);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            contentSign = c.doFinal(randomBytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        HashMap<String, String> res = new HashMap<>();
        // These keys must match the names read back by verifyWithGateway in both classes.
        String randomBase64Code = Base64Utils.encodeBytes(randomBytes);
        String contentSign64 = Base64Utils.encodeBytes(contentSign);
        res.put("randomBase64Code", randomBase64Code);
        res.put("contentSign", contentSign64);
        return res;
    }

    /**
     * Starts one new thread per report, so callers in UI callbacks do not wait on the RPC.
     */
    public static void reportLogAsync(LogReportRequest logReportRequest) {
        new Thread(() -> {
            sendLogReport(logReportRequest);
        }).start();

    }

    /**
     * Blocks on the RPC. A missing service or an RPC error is printed and swallowed, so a failed
     * report never reaches the caller; a successful report is logged with its error message.
     */
    public static void sendLogReport(LogReportRequest logReportRequest) {
        try {
            RpcService2 rpcService = RpcServiceHolder.rpcService;
            if (rpcService == null) {
                throw new RuntimeException("should call setupRpcService First");
            }
            if ("OK".equals(rpcService.gateway.logReport(logReportRequest).retCode)) {
                Log.e("d", "埋点上报成功:" + logReportRequest.errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
