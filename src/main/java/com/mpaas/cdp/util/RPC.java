/*
 * Builds an RpcFactory whose configuration reads its app key and gateway URL from the application
 * manifest's meta-data and sends requests through an HttpManager. getUrl prefers the mpaasapi
 * meta-data value and otherwise falls back to the gateway URL from ReadSettingServerUrl. Manifest
 * values are trimmed, blank values become null, and each lookup result is also put into a static
 * map.
 */
package com.mpaas.cdp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;

import java.util.HashMap;
import java.util.concurrent.Future;

public class RPC {
    public static RpcFactory getDefaultRpcFactory(final Context context) {
        RpcFactory rpcFactory = new RpcFactory(new Config() {
            // Created once per Config, so every Transport returned by getTransport shares it.
            private final HttpManager httpManager = new HttpManager(context);

            @Override
            public final String getAppKey() {
                return RPC.getAppKey(context);
            }

            @Override
            public final Transport getTransport() {
                return new Transport() {
                    @Override
                    public Future<Response> execute(Request request) {
                        return httpManager.execute(request);
                    }
                };
            }

            @Override
            public final void giveResponseHeader(String name, HttpUrlHeader header) {

            }

            @Override
            public final String getUrl() {
                String findMpaasUrl = getMpaasapi(context);
                // A missing value logs as mpaas_url = null before the fallback runs.
                log("mpaas_url = " + String.valueOf(findMpaasUrl));
                if (findMpaasUrl == null) {
                    findMpaasUrl = ReadSettingServerUrl.getInstance().getGWFURL(context);
                }
                return findMpaasUrl;
            }

            @Override
            public final boolean isCompress() {
                return true;
            }

            @Override
            public final void addExtHeaders(HttpUrlRequest httpUrlRequest) {

            }
        });
        // The context is set on the factory as well as captured by the Config.
        rpcFactory.setContext(context);
        return rpcFactory;
    }

    /**
     * 从Manifest中获取应用appkey的值
     */
    public static String getAppKey(Context context) {
        return getKeyFromManifest(context, "appkey");
    }

    private static String appIdKey = "ALIPUSH_APPID";
    private static HashMap<String, String> manifestCache;

    public static String getKeyFromManifest(Context context, String key) {
        // The map is created lazily on first use; the lookup below still queries the package
        // manager every time.
        if(manifestCache==null){
            manifestCache= new HashMap<String, String>();
        }
        ApplicationInfo appInfo = null;
        try {
            // Any failure to read the application info is swallowed, leaving appInfo null and the
            // result null.
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Throwable t) {
        }
        String value = null;
        if (null != appInfo && null != appInfo.metaData) {
            try {
                value = appInfo.metaData.getString(key);
                // For example "  abc " becomes "abc", while "   " or an empty string becomes null.
                if(null!= value && !"".equals(value.trim())){
                    value = value.trim();
                }else{
                    value = null;
                }
                // Stores the trimmed value or null under the key; nothing is stored when there is
                // no meta-data.
                manifestCache.put(key, value);
            } catch (Throwable t) {
            }
        }

        return value;
    }

    public static String getMpaasapi(Context context) {
        return getKeyFromManifest(context, "mpaasapi");
    }

    /**
     * Messages go to AdLog.d and so are dropped when AdLog is disabled.
     */
    static void log(String log) {
        logDebug(log);
    }

    private static void logDebug(String s) {
        AdLog.d(s);
    }
}
