/*
 * Static helpers used across the kernel: reading, appending and truncating plain-text files,
 * scaling dp to pixels, turning JSON into MapStringString entries, and setting up OkHttp SSL on
 * the platform's default trust store. getInjectSystemInfo is the one that combines others. It
 * merges a system-info block, with screen sizes from dpToPx, and a business block from getBizInfo
 * into the caller's JSON. isDebug computes the app's debuggable flag once and caches it in a
 * static field.
 */
package com.mpaas.ai.kernel.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.dalvebex.cube.platform.systeminfo.MFSystemInfo;
import com.mpaas.ai.agent.AgentImpl;
import com.mpaas.ai.expression.widget.LuiCardInterfaceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Utils 工具类
 */
public class Utils {
    private static String TAG = "MA_Utils";
    /**
     * Cached debuggable flag; null means it has not been computed yet, see isDebug.
     */
    private static Boolean isDebug;
    private static com.alibaba.fastjson.JSONObject sysInfo;

    /**
     * Opening with append set to false truncates the file to zero length and creates it if absent;
     * the empty write adds nothing. Errors are printed, not thrown.
     */
    public static void clearFileText(String filePath) {
        File file = new File(filePath);
        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            byte[] buf = new byte[0];
            fos.write(buf);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by the logical display density. For example, 100 dp at density 2.0
     * gives round(100 * 2) = 200 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Picks the business data source in priority order: the query's inject handler, then the
     * agent's own, then the global one on LuiCardInterfaceManager. Only when none is set does it
     * return an empty JSONObject. Each handler is called with a null argument, and its result is
     * returned unchanged.
     */
    private static com.alibaba.fastjson.JSONObject getBizInfo(AgentImpl agent) {
        JSONObject biz = null;
        if (agent.getQuery().getCardDataInjectHandler() != null && agent.getQuery().getCardDataInjectHandler() != null) {
            return agent.getQuery().getCardDataInjectHandler().getBizInject(null);
        } else if (agent.getCardDataInjectHandler() != null) {
            return agent.getCardDataInjectHandler().getBizInject(null);
        } else if (LuiCardInterfaceManager.getCardDataInjectHandler() != null) {
            return LuiCardInterfaceManager.getCardDataInjectHandler().getBizInject(null);
        } else {
            biz = new JSONObject();
        }
        return biz;
    }

    /**
     * Copies every top-level key of ext into an EntryStringString and turns values into strings
     * through getString, so {"a":"x","n":2} gives entries a→"x" and n→"2". For a null ext the
     * result is returned before entries is assigned.
     */
    public static com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString getExtInfo(JSONObject ext) {
        com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString retExt = new com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString();
        List<com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.EntryStringString> extEntries = new ArrayList<>();
        if (ext == null) {
            return retExt;
        }
        for (String key : ext.keySet()) {
            com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.EntryStringString entry = new com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.EntryStringString();
            entry.key = key;
            entry.value = ext.getString(key);
            extEntries.add(entry);
        }
        retExt.entries = extEntries;
        return retExt;
    }

    /**
     * Returns the parsed inject JSON with an "inject" key added or replaced, shaped as {"inject":
     * {"systemInfo": {...}, "biz": ...}}; the other keys of inject pass through untouched.
     */
    public static JSONObject getInjectSystemInfo(Context context, com.mpaas.ai.agent.AgentImpl agent, String inject) {

        com.alibaba.fastjson.JSONObject injectJsonObject = JSONObject.parseObject(inject);
        JSONObject retInject = new JSONObject();

        JSONObject systemInfoInject = new JSONObject();
        systemInfoInject.put("platform", "Android");
        systemInfoInject.put("deviceVersion", com.alipay.mobile.common.info.DeviceInfo.getInstance().getOsVersion());
        systemInfoInject.put("mobileInfo", com.alipay.mobile.common.info.DeviceInfo.getInstance().getmMobileModel());

        // Stays empty when the package lookup fails, so clientVersion is then "".
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
        systemInfoInject.put("clientVersion", versionName);

        // Sizes go through dpToPx, so they follow its density scaling.
        systemInfoInject.put("screenWidth", Utils.dpToPx(context, MFSystemInfo.getPortraitScreenWidth()));
        systemInfoInject.put("screenHeight", Utils.dpToPx(context, MFSystemInfo.getPortraitScreenHeight()));
        retInject.put("systemInfo", systemInfoInject);

        // A handler's result, when one is set, takes the place of the default empty object.
        retInject.put("biz", getBizInfo(agent));

        injectJsonObject.put("inject", retInject);
        return injectJsonObject;
    }


    /**
     * Wraps the view type as a JSON string; for example, 3 gives {"type":3}.
     */
    public static String getSectionViewTypeStr(int viewType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", viewType);
        return jsonObject.toJSONString();
    }

    /**
     * False for a null activity, and also once the activity is finishing or destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null
                && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info on first use and caches it. With no
     * application context it returns false without caching, so a later call tries again. If
     * reading the flags throws, false is cached.
     */
    public static boolean isDebug() {
        if (isDebug == null) {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                return false;
            }
            try {
                ApplicationInfo info = context.getApplicationInfo();
                isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Throwable throwable) {
                MALogger.e("Utils", "exception detail", throwable);
            }
        }
        if (isDebug == null) {
            isDebug = false;
        }

        return isDebug;
    }

    /**
     * Joins the file's lines with their line breaks dropped, so lines a and b read back as "ab".
     * It uses the platform default charset and throws if the file can't be opened.
     */
    public static String readFileText(String filePath) throws IOException {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);

        StringBuilder stringBuilder = new StringBuilder();
        String readTxt;
        while ((readTxt = br.readLine()) != null) {
            stringBuilder.append(readTxt);
        }
        br.close();

        return stringBuilder.toString();
    }

    /**
     * 使用系统默认的ssl验证
     */
    public static void setSslTrustManager(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore loads the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // Uses the first X509TrustManager found; if there is none, the builder is left as it
            // was.
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                MALogger.e("no default X509TrustManager");
                return;
            }
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            MALogger.e(e.toString());
        }
    }

    /**
     * Appends contentTxt as is and creates the file if needed. No line break is added, so
     * consecutive writes run together and read back through readFileText as one string.
     */
    public static void writeFileText(String filePath, String contentTxt) {
        File file = new File(filePath);
        try {
            FileWriter fw = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(contentTxt);
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
