/*
 * Builds and sends the union-resource RPC that asks the server which dynamic resources this client
 * should get, then passes the outcome to subclass code. getInstance creates one instance per
 * process, choosing the tools-process or the main-process subclass. Its constructor sets up device
 * and app info, builds the RpcFactory and fills a table of request providers keyed by bizType.
 * requestResource asks each provider named in the RpcContext for its parameter and sends one
 * request. Limits go to sleepLimit, failures to the listener's onError, and accepted results to
 * triggerResource. CoverageMonitor is called with false whenever a started request's result does
 * not reach triggerResource.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.CookieSyncManager;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecRequestProvider;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.lanvalio.LanvalioRequestParameter;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.android.phone.mobilecommon.dynamicrelease.utils.NetUtil;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcHeader;
import com.alipay.mobile.common.rpc.RpcHeaderListener;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.rpc.RpcHttpManager;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.UnionResourceFacade;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionPlatformType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceLimit;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

import app.dynamic.DynamicResourceProvider;
import bundle.BundleRequestParameter;
import dynamic.release.CoverageMonitor;
import env.AppConfig;
import env.RuntimeEnv;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public abstract class ValraTecProcessor {
    /**
     * Static, so the Server-Time header is stored at most once per process, whichever instance's
     * RPC brings it.
     */
    protected static boolean serverTimeSaved = false;
    protected Context context;
    /**
     * Client info used instead of the given one when useDefaultInfo is set.
     */
    protected ClientInfo defaultInfo;
    /**
     * False unless a subclass sets it; while false, requestResource always uses the ClientInfo
     * passed by its caller.
     */
    protected boolean useDefaultInfo = false;
    protected RpcFactory rpcFactory;
    protected Map cache = new ConcurrentHashMap();
    private static volatile ValraTecProcessor instance;
    /**
     * Keyed by the int bizType. A later registration for the same type replaces the earlier
     * provider.
     */
    private final SparseArray requestParameters = new SparseArray();

    /**
     * Called by requestResource with the server's wait time, which is at least 1, unless the
     * request was started by the user.
     */
    public abstract void sleepLimit(long millis) throws RemoteException;

    public abstract void handleResult(Bundle eventBundle, int bizType, IDynamicReleaseCallback listener);

    /**
     * Receives only results that passed the null, success and limit checks and for which
     * checkTrigger returned true.
     */
    public abstract void triggerResource(RpcContext context, UnionResourceResult unionResourceResult, IDynamicReleaseCallback listener);

    /**
     * Base answer is false for every type; subclasses may widen it.
     */
    public boolean isTypeSupported(int type) {
        return false;
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls build only one
     * instance.
     */
    public static ValraTecProcessor getInstance(Context context) {
        if (instance == null) {
            synchronized (ValraTecProcessor.class) {
                if (instance == null) {
                    if (LoggerFactory.getProcessInfo().isToolsProcess()) {
                        // The application context is passed on, so the singleton never keeps the
                        // caller's own context alive.
                        instance = new ToolsLauncher(context.getApplicationContext());
                    } else {
                        LoggerFactory.getTraceLogger().warn("ValraTec", "init ValraTec with process:" + LoggerFactory.getProcessInfo().getProcessName());
                        instance = new MainLauncher(context.getApplicationContext());
                    }
                }
            }
        }
        return instance;
    }

    ValraTecProcessor(Context context) {
        this.context = context;
        //初始化appInfo deviceInfo cookieSyncManager
        AppInfo.createInstance(context);
        DeviceInfo.createInstance(context);
        CookieSyncManager.createInstance(context);
        String appKey = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null && info.metaData.containsKey("appkey")) {
                Object value = info.metaData.get("appkey");
                if (value != null) {
                    // Android stores a purely numeric meta-data value as a number, so an appkey of
                    // 12345 arrives as Integer 12345 and becomes "12345"; other types fall back to
                    // toString.
                    if (value instanceof String) {
                        appKey = (String) value;
                    } else if (value instanceof Integer) {
                        appKey = String.valueOf(value);
                    } else if (value instanceof Long) {
                        appKey = String.valueOf(value);
                    } else {
                        appKey = value.toString();
                    }
                }
            }
            LoggerFactory.getTraceLogger().info("ValraTec", "MetaData.appkey=" + appKey);
        } catch (Throwable e) {
            // A lookup failure only leaves appKey null, and it is normalised to "" below.
            LoggerFactory.getTraceLogger().warn("ValraTec", e);
        }
        appKey = TextUtils.isEmpty(appKey) ? "" : appKey;
        LoggerFactory.getTraceLogger().info("ValraTec", "appkey=" + appKey);
        // The RPC factory and the providers are set up before the constructor returns, so
        // requestResource can run on any built instance.
        initRpc(context, appKey);
        registerDefaultParameters(context);
    }

    /**
     * Turns each requested type into a server parameter. Types with no provider, a null parameter
     * or a throwing provider are logged and skipped. So types [BUNDLE, unregistered] yield one
     * parameter, and the result may be empty without failing.
     */
    private List getResourceParams(final RpcContext context) {
        LoggerFactory.getTraceLogger().info("ValraTec", "getResourceParams(): types=" + StringUtil.collection2String(context.strategyItems));
        List<UnionResourceParam> result = new ArrayList<>(context.strategyItems.size());
        for (Integer type : (List<Integer>) context.strategyItems) {
            ValraTecRequestProvider provider = (ValraTecRequestProvider) requestParameters.get(type);
            if (provider == null) {
                LoggerFactory.getTraceLogger().error("ValraTec", "Failed to get requestParameter(null) for type: " + type);
                continue;
            }
            try {
                DynamicResourceParam dynamicResourceParam = provider.getRequestParam();
                if (null == dynamicResourceParam) {
                    LoggerFactory.getTraceLogger().error("ValraTec", "Failed to get dynamicResourceParam(null) for type: " + type);
                    continue;
                }
                UnionResourceParam param = WireLiteWrapper.toUnionResourceParam(dynamicResourceParam);
                if (type == DynamicResourceBizType.BUNDLE.getValue()) {
                    LoggerFactory.getTraceLogger().info("ValraTec", "bizScene = " + StringUtil.collection2String(context.resIds));
                    // Only the BUNDLE parameter carries the RpcContext resIds, as its bizScene.
                    param.bizScene = context.resIds;
                }

                result.add(param);
            } catch (Throwable err) {
                LoggerFactory.getTraceLogger().error("ValraTec", "Failed to get requestParameter for type: " + type, err);
            }
        }
        return result;
    }

    /**
     * Lanvalio and cmd providers are created by reflection. If either fails, it is left
     * unregistered and the others still register. Bundle and birdnest are always registered.
     */
    private void registerDefaultParameters(Context context) {
        try {
            Constructor constructor = LanvalioRequestParameter.class.getConstructor(Context.class);
            // The provider is built from its public Context constructor by reflection. Any failure
            // lands in the catch, so the Lanvalio type stays unregistered.
            constructor.setAccessible(true);
            ValraTecRequestProvider lanvalioRequestParameter
                    = (ValraTecRequestProvider) constructor.newInstance(context);
            if (lanvalioRequestParameter != null) {
                LoggerFactory.getTraceLogger().debug("ValraTec", "register LanvalioRequestParameter");
                registerRequestParameter(DynamicResourceBizType.LANVALIO.getValue(), lanvalioRequestParameter);
            } else {
                LoggerFactory.getTraceLogger().debug("ValraTec", "Failed to crate LanvalioRequestParameter");
            }
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error("ValraTec", "Failed to register LanvalioRequestParameter", error);
        }
        // Registered directly after the Lanvalio attempt, so these two exist even when reflection
        // fails.
        registerRequestParameter(DynamicResourceBizType.BUNDLE.getValue(), new BundleRequestParameter(context));
        registerRequestParameter(DynamicResourceBizType.BIRDNEST.getValue(), new DynamicResourceProvider(context));
        ValraTecRequestProvider cmdRequestParameter = null;
        try {
            // The cmd provider comes from a static create(Context) looked up by class name. A
            // missing class or a null return leaves the CMD type unregistered.
            cmdRequestParameter = (ValraTecRequestProvider) ReflectUtil.invokeMethod("com.alipay.android.phone.mobilesdk.cmd.CmdRequestParameter", "create", new Class[]{Context.class}, new Object[]{context});
            if (cmdRequestParameter != null) {
                LoggerFactory.getTraceLogger().debug("ValraTec", "register CmdRequestParameter");
                registerRequestParameter(DynamicResourceBizType.CMD.getValue(), cmdRequestParameter);
            } else {
                LoggerFactory.getTraceLogger().debug("ValraTec", "Failed to crate CmdRequestParameter");
            }
        } catch (Throwable errp) {
            LoggerFactory.getTraceLogger().error("ValraTec", "Failed to register CmdRequestParameter" + errp.getMessage());
        }
    }

    /**
     * Builds the RpcFactory configuration and a header listener that stores the first Server-Time
     * the gateway reports.
     */
    private void initRpc(final Context context, final String appkey) {
        rpcFactory = new RpcFactory(new Config() {
            // One HttpManager per Config. Every Transport handed out delegates to it, so all
            // requests share it.
            private final HttpManager httpManager = new RpcHttpManager(context);

            @Override
            public Transport getTransport() {
                return new Transport() {
                    @Override
                    public Future execute(Request task) {
                        return httpManager.execute(task);
                    }
                };
            }

            @Override
            public boolean isCompress() {
                return true;
            }

            @Override
            public void addExtHeaders(HttpUrlRequest request) {
                // ignore
            }

            @Override
            public String getUrl() {
                // Read again on each call. The configured RPC URL wins, and the gateway URL from
                // server settings is used only when it is null.
                String url = AppConfig.getRpcUrl(context);
                if (url == null) {
                    url = ReadSettingServerUrl.getInstance().getGWFURL(context);
                }
                TraceLogger.w("ValraTec", "rpc url= " + url);
                return url;
            }

            @Override
            public void giveResponseHeader(String header, HttpUrlHeader httpUrlHeader) {

            }

            @Override
            public String getAppKey() {
                // The appkey resolved in the constructor, "" when the manifest has none.
                return appkey;
            }
        });
        rpcFactory.addRpcHeaderListener(new RpcHeaderListener() {
            @Override
            public void onRpcHeaderUpdateEvent(RpcHeader header) {
                if (null != header) {
                    try {
                        final HttpUrlHeader httpUrlHeader = header.httpUrlHeader;
                        if (null != httpUrlHeader) {
                            // Only the first non-empty Server-Time is kept. An absent or empty
                            // header returns before the flag is set, so a later response can still
                            // supply it.
                            if (!serverTimeSaved) {
                                String resultToken = httpUrlHeader.getHead("Server-Time");
                                if (TextUtils.isEmpty(resultToken))
                                    return;
                                LoggerFactory.getTraceLogger().info("ValraTec", "ValraTecLauncher rpc time: " + resultToken);
                                // Stores the server time as ctoken and the local elapsedRealtime
                                // at receipt as ntoken. MODE_MULTI_PROCESS lets other processes
                                // read the pair.
                                SharedPreferences preferences = context.getSharedPreferences("social_card_t", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("ctoken", resultToken);
                                editor.putString("ntoken", SystemClock.elapsedRealtime() + "");
                                // The write is asynchronous; the flag is set without waiting for
                                // it.
                                editor.apply();
                                serverTimeSaved = true;
                            }
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn("ValraTec", e);
                    }
                }
            }
        });
        rpcFactory.setContext(context);
    }

    /**
     * Exceptions from the callback, including remote ones, are logged and swallowed, so reporting
     * an error never breaks the caller's flow.
     */
    protected void notifyError(IDynamicReleaseCallback listener, int error, String desc) {
        if (listener != null) {
            try {
                listener.onError(error, desc);
            } catch (Throwable err) {
                LoggerFactory.getTraceLogger().warn("ValraTec", err);
            }
        }
    }

    /**
     * Default lets every checked result through to triggerResource. Returning false ends the
     * request with no error, and CoverageMonitor gets false.
     */
    protected boolean checkTrigger(RpcContext context, UnionResourceResult result, IDynamicReleaseCallback listener) {
        return true;
    }

    private void registerRequestParameter(int bizType, ValraTecRequestProvider parameter) {
        LoggerFactory.getTraceLogger().debug("ValraTec", "registerValraTecRequestParameter type = " + bizType);
        requestParameters.put(bizType, parameter);
    }

    /**
     * Sends one request for the types in the context and routes the outcome. Ordering of cases:
     * missing result or failure, then limit, then empty info, then checkTrigger.
     */
    protected void requestResource(ClientInfo clientInfo, RpcFactory rpcFactory, RpcContext context, IDynamicReleaseCallback listener) {
        // Returns before the try, so an empty type list notifies no listener and reports no
        // coverage.
        if (context.strategyItems == null || context.strategyItems.size() == 0) {
            TraceLogger.w("ValraTec", "requestInfo.types is empty");
            return;
        }
        // defaultInfo replaces the caller's info only when the flag is set and it is non-null.
        if (useDefaultInfo) {
            if (null != defaultInfo)
                clientInfo = defaultInfo;
        }
        final UnionResourceRequest request = new UnionResourceRequest();
        request.platform = UnionPlatformType.android;
        request.productId = clientInfo.getProductId();
        request.productVersion = clientInfo.getProductVersion();
        request.releaseVersion = LoggerFactory.getLogContext().getReleaseCode();
        request.utdid = DeviceInfo.createInstance(this.context).getmDid();
        request.clientId = DeviceInfo.createInstance(this.context).getClientId();
        request.phoneBrand = android.os.Build.BRAND;
        request.phoneModel = android.os.Build.MODEL;
        request.vmType = WireLiteWrapper.toUnionAndroidVmType(RuntimeEnv.getVmType());
        request.channel = clientInfo.getChannel();
        request.apiLevel = Build.VERSION.SDK_INT + "";
        request.netType = NetUtil.getNetTypeName(this.context);
        request.uid = clientInfo.getUid();
        request.extraInfo = clientInfo.getExtraInfo();
        // May be an empty list when no requested type produced a parameter; the request is still
        // sent.
        request.resourceParam = getResourceParams(context);
        request.rpcVersion = "1.1";
        request.osVersion = Build.VERSION.RELEASE;
        LoggerFactory.getTraceLogger().warn("ValraTec", "rpc request: " + request);
        // coverage is not reported once the result has been handed on
        boolean handedOver = false;
        try {
            UnionResourceFacade facade = rpcFactory.getBgRpcProxy(UnionResourceFacade.class);
            RpcInvokeContext  invokeContext = rpcFactory.getRpcInvokeContext(facade);
            try {
                String id = LoggerFactory.getLogContext().getUserId();
                // The header value is two characters taken just before the last character of the
                // user id. For id "1234567", substring(4, 6) gives "56". Ids shorter than 3
                // characters send no header.
                if (!TextUtils.isEmpty(id) && id.length() >= 3) {
                    String ldcHeadValue = id.substring(id.length() - 3, id.length() - 1);
                    Map<String, String> extRequestHeaders = new HashMap<>();
                    extRequestHeaders.put("x-mgs-ldc-uid", ldcHeadValue);
                    invokeContext.setRequestHeaders(extRequestHeaders);
                }
            } catch (Throwable throwable) {
                // A header failure is only logged; the request is still sent without it.
                LoggerFactory.getTraceLogger().warn("ValraTec", throwable);
            }
            UnionResourceResult result = facade.getUnionResource(request);
            LoggerFactory.getTraceLogger().warn("ValraTec", "rpc result: " + result);
            if (result == null) {
                // Thrown here so that a null or unsuccessful result takes the common catch path:
                // onError with -1, an error log, and coverage false.
                throw new IllegalStateException("RPC result is null");
            }
            if (!result.success) {
                throw new IllegalStateException("RPC result is failed");
            }
            UnionResourceLimit resourceLimit = result.limit;
            if (resourceLimit != null) {
                Random random = new Random();
                // The base wait plus a random extra in [0, randomtime). With waittime 1000 and
                // randomtime 500, the wait is 1000 to 1499; a randomtime of 0 or less adds
                // nothing.
                long waitTime = resourceLimit.waittime + (result.limit.randomtime > 0 ? random.nextInt(result.limit.randomtime) : 0);
                if (waitTime > 0) {
                    // User-started requests skip the sleep, but still fail as limited below, so
                    // the caller hears about the limit at once.
                    if (context.when != StartTiming.WHEN_USER.getValue()) {
                        sleepLimit(waitTime);
                    }
                    // A present limit with a wait of 0 or less falls through to checkTrigger
                    // without the empty-info check.
                    throw new IllegalStateException("RPC is limiting");
                }
            } else {
                // Without a limit, missing or empty info is reported as -2 rather than -1. The
                // return still runs the finally, so CoverageMonitor gets false.
                if (result.info == null || result.info.isEmpty()) {
                    LoggerFactory.getTraceLogger().warn("ValraTec", "RPC result info is null or empty, failed with ERROR_CODE_RESULT_EMPTY");
                    notifyError(listener, -2, null);
                    return;
                }
            }
            if (checkTrigger(context, result, listener)) {
                TraceLogger.w("ValraTec", "RPC request,trigger is " + context.trigger);
                triggerResource(context, result, listener);
                handedOver = true;
            }
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error("ValraTec", error);
            // The -1 code covers every thrown case, with the exception's message as description,
            // which may be null.
            notifyError(listener, -1, error.getMessage());
            ValraTecLogUtil.writeErrorLog("DR_REQUEST", "DR_REQUEST", "DR_REQUEST", 1, "Fail_Request_Rpc", null, null);
        } finally {
            if (!handedOver) {
                CoverageMonitor.monitorCoverage(this.context, false);
            }
        }
    }

}
