/*
 * Builds and sends the RPC that asks the gateway for dynamic release resources. createRpcFactory
 * sets up the transport, gateway URL and app key, plus a listener that stores server time from
 * response headers. requestUnionResource fills a UnionResourceRequest from client, device and
 * network details and from buildResourceParams, then calls UnionResourceFacade through that
 * factory. A missing client info, resource map or factory is replaced with a default, and any
 * failure yields null.
 */
package app.release;

import env.AppConfig;
import env.RuntimeEnv;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ClientInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcHeader;
import com.alipay.mobile.common.rpc.RpcHeaderListener;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.rpc.RpcHttpManager;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobileappcommon.biz.rpc.dynamic.MdsHostMapUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.UnionResourceFacade;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionPlatformType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceIdv;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class ReleaseResourceClient {

    private Context context;

    public ReleaseResourceClient(Context context) {
        this.context = context;
    }

    /** 获取当前设备的网络类型*/
    public String getNetworkType() {
        // Stays "unknown" when there is no active network.
        String netType = "unknown";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                netType = activeNetworkInfo.getTypeName();
            }
        } catch (Exception e) {
            // Any failure while reading connectivity is reported as "wifi".
            netType = "wifi";
            Log.e("DeviceInfo", "", e);
        }
        // The replacements are case-sensitive: "internet" becomes "wifi", and double quotes are
        // stripped from whatever name was found.
        netType = netType.replace("internet", "wifi");
        netType = netType.replace("\"", "");
        return netType;
    }

    /** 创建RPC工厂*/
    public RpcFactory createRpcFactory() {
        Config rpcConfig = new Config() {
            // One RpcHttpManager per Config, shared by every Transport that getTransport hands
            // out.
            private final HttpManager httpManager = new RpcHttpManager(context);

            /** 协议*/
            @Override
            public Transport getTransport() {
                return new Transport() {  //协议
                    @Override
                    public Future execute(Request request) {
                        return httpManager.execute(request);
                    }
                };
            }
            /** 请求地址*/
            @Override
            public String getUrl() {
                // Read on every call, so a gateway URL changed in AppConfig applies to the next
                // request; when none is stored, the URL from ReadSettingServerUrl is used.
                String cachedUrl = AppConfig.getGatewayUrl(context);
                LoggerFactory.getTraceLogger().debug("ValraTec", "mpaas_url = " + cachedUrl);
                return cachedUrl == null ? ReadSettingServerUrl.getInstance().getGWFURL(context) : cachedUrl;
            }

            @Override
            public boolean isCompress() {
                // Request bodies are marked for compression.
                return true;
            }

            @Override
            public void addExtHeaders(HttpUrlRequest httpUrlRequest) {
            }
            /** 设置mpaas网关应用标识*/
            @Override
            public String getAppKey() {
                return AppConfig.getAppKey(context);
            }

            @Override
            public void giveResponseHeader(String mIp, HttpUrlHeader mHeaders) {
            }
        };
        RpcFactory rpcFactory = new RpcFactory(rpcConfig);
        //处理服务端传过来的时间同步
        rpcFactory.addRpcHeaderListener(new RpcHeaderListener() {
            @Override
            public void onRpcHeaderUpdateEvent(RpcHeader rpcHeader) {
                if (rpcHeader == null) {
                    return;
                }
                try {
                    HttpUrlHeader httpUrlHeader = rpcHeader.httpUrlHeader;
                    if (httpUrlHeader == null) {
                        return;
                    }
                    // Only a non-empty Server-Time header is stored; responses without it leave
                    // the stored values unchanged.
                    final String serverTimeStr = httpUrlHeader.getHead("Server-Time");
                    if (!TextUtils.isEmpty(serverTimeStr)) {
                        LoggerFactory.getTraceLogger().info("ValraTec", "ValraTecLauncher rpc time: " + serverTimeStr);
                        // MODE_MULTI_PROCESS lets other processes of the app read these
                        // preferences.
                        SharedPreferences preferences = context.getSharedPreferences("social_card_t", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor = preferences.edit();
                        // The server time string and the device's elapsed realtime at receipt are
                        // written in the same apply, so they describe one moment; elapsedRealtime
                        // is monotonic and is not affected by changes to the wall clock.
                        editor.putString("ctoken", serverTimeStr);
                        editor.putString("ntoken", "" + SystemClock.elapsedRealtime());
                        editor.apply();
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("ValraTec", e);
                }
            }
        });
        rpcFactory.setContext(context);
        return rpcFactory;
    }


//////////////设置网络请求的资源参数  resParams////////////////	
	
    /** 构建资源请求参数*/
    protected List buildResourceParams(Map resIds, String targetVersion, int experienceRequired) { //构建
        // Always returns a one-element list holding a single NEBULA param; a null or empty map
        // gives that param an empty idv list.
        if (resIds == null || resIds.size() == 0) {
            resIds = new HashMap();
        }
        List<UnionResourceParam> params = new ArrayList<UnionResourceParam>();
        final UnionResourceParam param = new UnionResourceParam();
        param.bizType = UnionResourceBizType.NEBULA;
        List<UnionResourceIdv> idvs = new ArrayList<UnionResourceIdv>();
        param.resourceIdv = idvs;
        params.add(param);

        // Each entry becomes one idv, and keys and values are cast to String, so a map holding
        // other types throws ClassCastException. All idvs share the same targetVersion and
        // experienceRequired; for {"a": "1.0", "b": "2.0"} there are two idvs, one per id.
        for (Object entry : resIds.entrySet()) {
            String resId = (String) ((Map.Entry) entry).getKey();
            String resVersion = (String) ((Map.Entry) entry).getValue();
            LoggerFactory.getTraceLogger().info("ValraTec", "appid:" + resId + " ,appversion:" + resVersion);
            UnionResourceIdv idv = new UnionResourceIdv();
            idv.resId = resId;
            idv.resVersion = resVersion;
            idv.targetVersion = targetVersion;
            idv.experienceRequired = experienceRequired;
            idvs.add(idv);
        }
        return params;
    }


    /** 请求动态资源*/
    public UnionResourceResult requestUnionResource(ClientInfo clientConfig, 
			RpcFactory rpcFactory, Map resIds, List exceptionCatcher) {
        // Without client info, one is built from the logging context's user, product, version and
        // channel.
        if (clientConfig == null) {
            LogContext logCtx = LoggerFactory.getLogContext();
            clientConfig = new ClientInfo(logCtx.getUserId(),
                logCtx.getProductId(), logCtx.getProductVersion(), logCtx.getChannelId(), null);
        }
        LoggerFactory.getTraceLogger().debug(
            "ValraTec", "ValraTecCenterOperator.rpcRequest(runtimeInfo="
            + clientConfig + ", types=" + resIds);
        if (resIds == null) {
            resIds = new HashMap(); //建立HashMap
        }
        // Without a factory, a new one is created for this call only and is not kept.
        if (rpcFactory == null) {
            rpcFactory = this.createRpcFactory();
        }
        UnionResourceRequest req = new UnionResourceRequest();
        req.platform = UnionPlatformType.android; //平台
        req.productId = clientConfig.getProductId();
        req.productVersion = clientConfig.getProductVersion();
        req.releaseVersion = LoggerFactory.getLogContext().getReleaseCode();
        // Two separate DeviceInfo instances are created, one for each id.
        req.utdid = DeviceInfo.createInstance(this.context).getmDid();
        req.clientId = DeviceInfo.createInstance(this.context).getClientId();
        req.phoneBrand = Build.BRAND;
        req.phoneModel = Build.MODEL;
        req.vmType = WireLiteWrapper.toUnionAndroidVmType(RuntimeEnv.getVmType());
        req.channel = clientConfig.getChannel();
        // Sent as a string, so SDK_INT 30 becomes "30".
        req.apiLevel = Build.VERSION.SDK_INT + "";
        req.netType = this.getNetworkType();
        req.uid = clientConfig.getUid();
        req.extraInfo = clientConfig.getExtraInfo();
        req.rpcVersion = "1.1";
        // The boolean is sent as the string "true" or "false".
        req.subpackage = clientConfig.isSubpackage() ? "true" : "false";
        req.resourceParam = this.buildResourceParams(resIds, //resourceParam 需要请求的资源
            clientConfig.getTargetVersion(), clientConfig.getExperienceRequired());
        try {
            req.osVersion = Build.VERSION.RELEASE;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("ValraTec", t);
        }
        LoggerFactory.getTraceLogger().warn("ValraTec", "rpc request: " + req);
        try {
            UnionResourceFacade publicResourceFacade =
                rpcFactory.getBgRpcProxy(UnionResourceFacade.class);
            UnionResourceResult res = publicResourceFacade.getUnionResource(req); //请求动态资源
            // Host mapping runs on the response before success is checked, so it also sees
            // unsuccessful results.
            MdsHostMapUtil.mapMdsHost(this.context, res);
            LoggerFactory.getTraceLogger().warn("ValraTec", "rpc result: " + res);
            // A result that is null or not marked successful falls through to null, like a thrown
            // failure. Only thrown failures are added to exceptionCatcher, so a null result with
            // an empty catcher means the server answered without success.
            if (res != null && res.success) { //请求正常
                return res;
            }
        } catch (Throwable t) {
            if (exceptionCatcher != null) {
                exceptionCatcher.add(t);
            }
            LoggerFactory.getTraceLogger().error("ValraTec", t);
        }
        return null;
    }
}
