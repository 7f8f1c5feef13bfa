/*
 * Holds the sync client's runtime switches and tuning values as static fields, filled by parsing
 * one JSON config string that EnvConfigHelper.fetchSyncCfg supplies. initConfig parses that string
 * and hands the object to a fixed series of read helpers, each setting its own fields and falling
 * back to defaults when keys are absent. Many getters call initConfig first when syncCfg is still
 * empty or their own field is unset, so the first query triggers the load; others return their
 * field directly and show defaults until some load has run. Separately, monitor and
 * clearMonitorRecord keep a per-service failure count and window start in SharedPreferences.
 */
package com.alipay.mobile.rome.syncsdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长链接通用配置项
 */
public class SyncConfigStrategy {
    private static final String TAG  = "SyncConfigStrategy";
    public static  final String LOG_MONITOR = "1";
    public static  final String LOG_DIAGNOSE = "2";

    /**
     * Raw config last fetched; empty or null means nothing usable was loaded, so getters that test
     * it call initConfig again, which repeats the fetch on every call while the source stays
     * empty.
     */
    private static String syncCfg = null;

    // 长链接网络类型通道切换的策略
    private static String shortLinkMode = "1";
    /**
     * Both intervals are in milliseconds; the defaults equal the parser's fallback seconds (15 and
     * 20) times 1000.
     */
    private static int wifiPollingInterval = 15000; //默认15秒
    private static int mobilePollingInterval = 20000; //默认20秒
    /**
     * Stays null until a config is parsed, and isNoNeedRecordLog treats null as "do not record".
     */
    private static String logLevel = null; // 客户端本地的日志开关

    /**
     * Created lazily by whichever of monitor or clearMonitorRecord runs first, then shared by
     * both.
     */
    private static SharedPreferences monitorPrefs = null;

    private static String syncInfoStrategy = "2";
    private static String syncMsgStrategy = "2";

    /**
     * Null until the config carries gup or rup; isUpWithBizType and isResponseWithBizType read
     * null as true and keep retrying initConfig while it stays null.
     */
    private static Integer upWithBizTypeFlag;
    private static Integer responseWithBizTypeFlag;
    /**
     * Replaced as a whole only when the config's sb array yields at least one non-empty string;
     * otherwise these two entries remain.
     */
    private static List<String> supportBizTypes = new ArrayList<>();

    static {
        supportBizTypes.add("UCHAT");
        supportBizTypes.add("UCHAT-G");
    }

    public final static boolean DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH = true;
    private final static AtomicBoolean dynamicBizConfigSwitch = new AtomicBoolean(DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH);

    private final static AtomicBoolean compensationSwitch = new AtomicBoolean(true);

    private final static AtomicBoolean reportRecordCountSwitch = new AtomicBoolean(true);
    private static int reportRecordCount = 200;

    /** 标识c++sdk的方案是否已经全量 **/
    private static final AtomicBoolean cppSdkSwitch = new AtomicBoolean(false);
    private static final AtomicBoolean cppSdkForceSwitch = new AtomicBoolean(false);
    /**
     * A flag counts as on only when it equals 1, compared with equals so boxed values of any
     * origin match.
     */
    private static final Integer upWithBizTypeExpected = 1;
    private static final Integer responseWithBizTypeExpected = 1;
    /**
     * An empty array doubles as the not-loaded marker, so forceUpWithBizTypes reloads on every
     * call when the config has no usable fupb list.
     */
    private static String[] forceUpBizTypes = new String[]{};
    /**
     * Null means no bz_st was seen; isBizStatisticsSwitch treats that as enabled.
     */
    private static Integer bizStatisticsSwitchValue = null;

    private static final AtomicBoolean onlyToLinkSwitch = new AtomicBoolean(true);

    // 推送是否在串行处理下卡主的发布开关
    // 默认关闭，看服务端配置
    private static final AtomicBoolean syncDispatchHoldOnSwitch = new AtomicBoolean(false);

    // 缓存推送主进程卡主的开关值
    // null代表还没初始化
    private static Boolean dispatchHoldOnCache = null;

    // 开启推送分发的顺序保护，收到什么顺序就往后发什么顺序，不走放线程池发的策略
    // 默认开启，看服务端配置
    private static final AtomicBoolean dispatchSeqProtSwitch = new AtomicBoolean(true);

    //开启同步的单次ask拉取过程中如果收到相同skey的ask，则舍弃当次ask的开关,默认是打开的
    private static final AtomicBoolean stopTaskWhenAskSameSkeySwitch = new AtomicBoolean(true);

    //开启同步逻辑使用多个AppName,默认是打开的
    private static final AtomicBoolean multiAppNameSwitch = new AtomicBoolean(true);

    /** merge 3001 switch **/
    private static final AtomicBoolean stMerge3001Switch = new AtomicBoolean(true);

    /**
     * Triggers a load first if the config string is still empty, so the first log-level check can
     * fetch the config.
     */
    private static String getLogLevel() {
        if (TextUtils.isEmpty(syncCfg)) {
            initConfig();
        }
        return logLevel;
    }


    private static String getShortLinkMode() {
        if (TextUtils.isEmpty(syncCfg)) {
            initConfig();
        }
        return shortLinkMode;
    }

    /**
     * A config without slm resets the mode to "1" rather than keeping an earlier value. The pi
     * value is itself a JSON string in seconds: for example {"wifi":10} gives 10000 ms for wifi
     * and the 20000 ms default for mobile, while a malformed pi leaves both intervals as they
     * were.
     */
    private static void readShortLinkAndPollingConfig(JSONObject jsonObject) {
        shortLinkMode = jsonObject.optString("slm", "1");
        String pollingConfig = jsonObject.optString("pi");
        if (!TextUtils.isEmpty(pollingConfig)) {
            try {
                JSONObject json = new JSONObject(pollingConfig);
                wifiPollingInterval = json.optInt("wifi", 15) * 1000;
                mobilePollingInterval = json.optInt("mobile", 20) * 1000;
            } catch (JSONException e) {
                LogUtils.e(TAG,"initConfig: [ exception=" + e+" ]");
            }
        }
        try {
            JSONArray supportBizTypeArray = jsonObject.optJSONArray("sb");
            if (supportBizTypeArray != null &&  supportBizTypeArray.length() > 0) {
                List<String> buffer = new ArrayList<>();
                String row;
                for (int i = 0; i < supportBizTypeArray.length(); i++) {
                    // A non-string element throws ClassCastException, caught below, which drops
                    // the partly built buffer and keeps the previous list.
                    row = (String) supportBizTypeArray.get(i);
                    if (!TextUtils.isEmpty(row)) {
                        buffer.add(row);
                    }
                }
                if (!buffer.isEmpty()) {
                    // getSupportBizType hands this same list reference to callers.
                    supportBizTypes = buffer;
                }
                if (EnvConfigHelper.isDebugMode()) {
                    LogUtils.d(TAG, "sSupportBizType:" + supportBizTypes.toString());
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "initConfig sbt :" + e);
        }
        // 通知变更
        SyncShortLinkModeManager.getInstance().shortLinkModeConfigChanged();
    }


    /**
     * Removes both the failure count and the window start for one service, so the next monitor
     * call begins a fresh window; any exception, for example from the context helper, is only
     * logged.
     */
    @TargetApi(9)
    public static void clearMonitorRecord(final String syncService) {
        try {
            if (monitorPrefs == null) {
                monitorPrefs = AppContextHelper.getApplicationContext().getSharedPreferences("com.alipay.android.phone.rome.syncservice.syncinfo", Context.MODE_PRIVATE);
            }
            // Two separate editors, each applied asynchronously to the same preferences file.
            monitorPrefs.edit().remove("key_type_" + syncService).apply();
            monitorPrefs.edit().remove("key_date_" + syncService).apply();
        }catch (Exception e){
            LogUtils.w(TAG, "clearShutDownRecord exception:"+e);
        }
    }


    /**
     * Missing bcs restores the default of true; otherwise MiscUtils.grayscaleUtdid decides from
     * the device id and the configured value. The listener call is submitted to SyncExecuteTask
     * rather than made inline, and the runnable reads the switch when it runs, so it passes the
     * value current at that moment.
     */
    private static void readDynamicBizConfigSwitch(JSONObject jsonObject) {
        String dbs = jsonObject.optString("bcs");
        if (TextUtils.isEmpty(dbs)) {
            dynamicBizConfigSwitch.set(DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH);
        } else {
            LogUtils.d(TAG, "initDynamicBizConfigSwitch...dbsValue=" + dbs);
            dynamicBizConfigSwitch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), dbs));
        }
        // 通知变更
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                LongLinkManager2.getInstance().dynamicBizConfigSwitchChanged(dynamicBizConfigSwitch.get());
            }
        });
    }

    /**
     * Unlike most switches here, a missing cs keeps the previous value instead of resetting; only
     * the exact string "1" turns it on, and any other non-empty value turns it off.
     */
    private static void readCompensationSwitch(JSONObject jsonObject) {
        String cs = jsonObject.optString("cs");
        if(!TextUtils.isEmpty(cs)){
            compensationSwitch.set("1".equals(cs));
        }
    }

    /**
     * 是否启用c++sdk：开关打开时，强制开关打开或当前进程是主工程包则启用
     */
    public static boolean enableCppSDK() {
        // Checks run in order: the main switch must be on, then the force switch alone enables it,
        // else only the main app package qualifies.
        if(TextUtils.isEmpty(syncCfg)){
            initConfig();
        }

        if (!cppSdkSwitch.get()) {
            return false;
        }

        if (cppSdkForceSwitch.get()){
            return true;
        }

        return LongLinkAppInfo.getInstance().isCurrentMainApp();
    }

    /**
     * Missing rrc resets to true; otherwise the device id and value go through the same grayscale
     * check as bcs.
     */
    private static void readReportRecordCountSwitch(JSONObject jsonObject) {
        String rrc = jsonObject.optString("rrc");
        if (TextUtils.isEmpty(rrc)) {
            reportRecordCountSwitch.set(true);
        } else {
            LogUtils.d(TAG, "initReportRecordCountSwitch...rrcValue=" + rrc);
            reportRecordCountSwitch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId() , rrc));
        }
    }

    public static String[] forceUpWithBizTypes(){
        // Reloads whenever the array is empty, which also covers configs that never set fupb.
        if (forceUpBizTypes.length == 0){
            initConfig();
        }

        return forceUpBizTypes;
    }

    private static void readReportRecordCount(JSONObject jsonObject) {
        // optInt returns 200 when rc is absent or not numeric, so a bad value resets to the
        // default.
        reportRecordCount = jsonObject.optInt("rc", 200);
    }

    /**
     * No lazy load here: before any initConfig call this returns the 20000 ms default.
     */
    public static int getMobilePollingInterval() {
        return mobilePollingInterval;
    }

    public static int getReportRecordCount() {
        return reportRecordCount;
    }

    /**
     * Returns the live list, not a copy, and does not trigger a load.
     */
    public static List<String> getSupportBizType() {
        return supportBizTypes;
    }

    public static String getSyncInfoStrategy() {
        if (TextUtils.isEmpty(syncCfg)) {
            initConfig();
        }
        return syncInfoStrategy;
    }

    public static String getSyncMsgStrategy() {
        if (TextUtils.isEmpty(syncCfg)) {
            initConfig();
        }
        return syncMsgStrategy;
    }

    public static int getWifiPollingInterval() {
        // Also no lazy load; only logs and returns the current wifi interval.
        LogUtils.d(TAG, "interval=" + wifiPollingInterval);
        return wifiPollingInterval;
    }

    /**
     * Missing stmc resets the switch to true; otherwise the grayscale check with the device id
     * decides.
     */
    private static void readStMerge3001Switch(JSONObject jsonObject) {
        String stMergeValue = jsonObject.optString("stmc");
        if (TextUtils.isEmpty(stMergeValue)) {
            stMerge3001Switch.set(true);
            LogUtils.d(TAG, "merge 3001 using default value because of json: " + stMergeValue);
        } else {
            LogUtils.d(TAG, "initSTMerge3001...stMerge3001Value=" + stMergeValue);
            stMerge3001Switch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), stMergeValue));
        }
    }

    /**
     * Same pattern as stmc: missing otl means true, any value goes through the grayscale check.
     */
    private static void readOnlyToLinkSwitch(JSONObject jsonObject){
        String otl = jsonObject.optString("otl");
        if(TextUtils.isEmpty(otl)){
            onlyToLinkSwitch.set(true);
            LogUtils.d(TAG, "only to link using default value because of json: " + otl);
        }else{
            LogUtils.d(TAG, "initOnlyToLink...onlyToLinkValue=" + otl);
            onlyToLinkSwitch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), otl));
        }
    }



    /**
     * Public and also called lazily by getters; each call fetches and reparses from scratch,
     * overwriting fields the config supplies and resetting many defaults for keys it omits.
     */
    public static void initConfig() {
        syncCfg = EnvConfigHelper.fetchSyncCfg();
        if (EnvConfigHelper.isDebugMode()) {
            LogUtils.d(TAG, "sync_cfg:" + syncCfg);
        }
        if (!TextUtils.isEmpty(syncCfg)) {
            try {
                JSONObject jsonObject = new JSONObject(syncCfg);
                // getString throws JSONException when syncInfo or syncMsg is missing, which jumps
                // to the catch and skips every read step below, so their fields keep earlier
                // values.
                syncInfoStrategy = jsonObject.getString("syncInfo");
                syncMsgStrategy = jsonObject.getString("syncMsg");
                // A missing logLevel means diagnose mode ("2").
                logLevel = jsonObject.optString("logLevel",LOG_DIAGNOSE);
                readShortLinkAndPollingConfig(jsonObject);
                readBizTypeConfig(jsonObject);
                readBizStatisticsSwitch(jsonObject);
                readDynamicBizConfigSwitch(jsonObject);
                readCompensationSwitch(jsonObject);
                readReportRecordCount(jsonObject);
                readReportRecordCountSwitch(jsonObject);
                readStMerge3001Switch(jsonObject);
                readOnlyToLinkSwitch(jsonObject);
                readSyncDispatchHoldOnSwitch(jsonObject);
                readSyncDispatchSeqProtSwitch(jsonObject);
                readSyncAckSameSkeyStopSwitch(jsonObject);
                readSyncMultiAppNameSwitch(jsonObject);
            } catch (JSONException e) {
                LogUtils.e(TAG,"initConfig: [ exception=" + e+" ]");
            }

        } else {
            LogUtils.d(TAG, "[initConfig] sync_cfg is empty.");
        }
    }


    /**
     * Reloads whenever the value is null. For example bz_st 1 gives true, bz_st 0 gives false, and
     * no bz_st key at all gives true.
     */
    public static boolean isBizStatisticsSwitch() {
        if (bizStatisticsSwitchValue == null) {
            initConfig();
        }
        return bizStatisticsSwitchValue == null || bizStatisticsSwitchValue == 1;
    }


    public static boolean isCompensationSwitchOpened() {
        if (TextUtils.isEmpty(syncCfg)) {
            initConfig();
        }
        return compensationSwitch.get();

    }


    /** 推送是否开启顺序保护处理的开关，默认是开 **/
    public static boolean isDispatchSeqProt() {
        // No lazy load; returns true until a parsed config sets sdsp to something other than "T".
        return dispatchSeqProtSwitch.get();
    }

    public static boolean isDynamicBizConfigSwitchOpened() {
        if (TextUtils.isEmpty(syncCfg)) {
            initConfig();
        }
        return dynamicBizConfigSwitch.get();
    }

    /**
     * 推送串行卡主开关，首次读取后在当前进程内缓存
     **/
    public static boolean isEnabledDispatchHoldOn() {
        // The config is loaded first so the cached value reflects it when one exists.
        if (TextUtils.isEmpty(syncCfg)) {
            initConfig();
        }

        // Once cached, the answer is fixed for the process; later initConfig runs that change sdhs
        // no longer affect it.
        if (dispatchHoldOnCache != null) {
            return dispatchHoldOnCache;
        }

        // Second null check inside the lock so that only one thread captures and logs the value.
        synchronized (SyncConfigStrategy.class) {
            if (dispatchHoldOnCache != null) {
                return dispatchHoldOnCache;
            }

            dispatchHoldOnCache = syncDispatchHoldOnSwitch.get();
            LogUtils.i(TAG, "[isEnabledDispatchHoldOn] Current process switch = " + dispatchHoldOnCache);
        }

        return dispatchHoldOnCache;
    }

    public static boolean isInitMergeOpened() {
        // Comes from TransportStrategy, not from the sync config parsed here.
        boolean isEnableInitMergeSyncSwitch = TransportStrategy.isEnableInitMergeSyncSwitch();
        LogUtils.d(TAG, "isInitMergeOpened=" + isEnableInitMergeSyncSwitch);
        return isEnableInitMergeSyncSwitch;
    }

    /**
     * Mapping: empty or "1" means do not record; "2" records only for VIP users; any other level,
     * such as "3", records.
     */
    public static boolean isNoNeedRecordLog() {
        String logLevel = getLogLevel();
        if (TextUtils.isEmpty(logLevel)) {
            // 没有获取到日志等级，则默认不记录
            return true;
        } else if (LOG_MONITOR.equals(logLevel)) {
            // 如果只是监控等级，会不做日志记录
            return true;
        } else if (LOG_DIAGNOSE.equals(logLevel)) {
            // 如果是诊断模式，其中 vip免push 会记录，非vip 不会记录
            return !TransportStrategy.isVip();
        }
        return false;
    }

    /**
     * Reuses the log-level constants as mode values. Empty or "1" keeps the long link; "2" uses
     * the short link only for VIP users; any other value returns false, allowing the short link.
     */
    public static boolean isNoNeedShortLink() {
        String shortLinkMode = getShortLinkMode();
        if (TextUtils.isEmpty(shortLinkMode)) {
            // 没有获取到短链模式，则默认使用长链
            return true;
        } else if (LOG_MONITOR.equals(shortLinkMode)) {
            // 如果只是监控通道，则默认使用长链通道去链接
            return true;
        } else if (LOG_DIAGNOSE.equals(shortLinkMode)) {
            // 诊断模式，其中 vip免push 走短链，非vip 走长链
            return !TransportStrategy.isVip();
        }
        return false;
    }

    /** return true if only to long link **/
    static boolean isOnlyToLink(){
        // Package-private and without a lazy load, so it returns the default true until a config
        // has been parsed.
        return onlyToLinkSwitch.get();
    }

    public static boolean isOpenSyncMultiAppNameSwitch() {
        return multiAppNameSwitch.get();
    }

    public static boolean isReportRecordCountSwitchOpened() {
        if (TextUtils.isEmpty(syncCfg)) {
            initConfig();
        }
        return reportRecordCountSwitch.get();
    }


    /**
     * Example: rup 1 gives true, rup 0 gives false, and no rup key gives true through the null
     * fallback.
     */
    public static boolean isResponseWithBizType() {
        if (responseWithBizTypeFlag == null) {
            initConfig();
        }
        if(responseWithBizTypeFlag == null){
            // 缺省值
            return true;
        }
        return responseWithBizTypeFlag.equals(responseWithBizTypeExpected);
    }

    /** return true if merge 3001 switch is open **/
    static boolean isSTMerge3001(){
        return stMerge3001Switch.get();
    }

    /**
     * 是否开启同步的单次ask拉取过程中如果收到相同skey的ask，则舍弃当次Ask的开关
     */
    public static boolean isStopTaskWhenAskSameSkey() {
        return stopTaskWhenAskSameSkeySwitch.get();
    }

    /**
     * Same rule with gup: gup 1 gives true, gup 2 gives false, and no gup key leaves null, which
     * gives true.
     */
    public static boolean isUpWithBizType() {
        if (upWithBizTypeFlag == null) {
            initConfig();
        }
        if(upWithBizTypeFlag == null){
            // 缺省值
            return true;
        }
        return upWithBizTypeFlag.equals(upWithBizTypeExpected);
    }

    /**
     * 推送卡主开关，配置为 T 时开启，未配置时默认关闭
     *
     * @param jsonObject 同步配置
     */
    private static void readSyncDispatchHoldOnSwitch(JSONObject jsonObject) {
        // Only the exact string "T" enables; values such as "t" or "1" disable it, and a missing
        // key also disables it.
        String sdhs = jsonObject.optString("sdhs");

        if (TextUtils.isEmpty(sdhs)) {
            syncDispatchHoldOnSwitch.set(false);
            LogUtils.d(TAG, "[initSyncDispatchHoldOnSwitch] Did not read the config, default = false");
            return;
        }

        LogUtils.d(TAG, "[initSyncDispatchHoldOnSwitch] Read the config: " + sdhs);
        syncDispatchHoldOnSwitch.set(TextUtils.equals(sdhs, "T"));
    }

    /**
     * 推送分发的顺序保护开关，配置为 T 时开启，未配置时默认开启
     *
     * @param jsonObject 同步配置
     */
    private static void readSyncDispatchSeqProtSwitch(JSONObject jsonObject) {
        // A missing key keeps protection on, but any non-empty value other than "T", for example
        // "F", turns it off.
        String sdsp = jsonObject.optString("sdsp");

        if (TextUtils.isEmpty(sdsp)) {
            dispatchSeqProtSwitch.set(true);
            LogUtils.d(TAG, "[initSyncDispatchSeqProtSwitch] default = true");
            return;
        }

        LogUtils.d(TAG, "[initSyncDispatchSeqProtSwitch] Read the config: " + sdsp);
        dispatchSeqProtSwitch.set(TextUtils.equals(sdsp, "T"));
    }

    /**
     * 同步的单次ask拉取过程中如果收到相同skey的ask，则舍弃当次Ask的开关
     *
     * @param jsonObject 同步配置
     */
    private static void readSyncAckSameSkeyStopSwitch(JSONObject jsonObject) {
        // Same rule as sdsp: absent means on, and any non-empty value except "T" means off.
        String sasss = jsonObject.optString("sasss");

        if (TextUtils.isEmpty(sasss)) {
            stopTaskWhenAskSameSkeySwitch.set(true);
            LogUtils.d(TAG, "[initSyncAckSameSkeyStopSwitch] default = true");
            return;
        }

        LogUtils.d(TAG, "[initSyncAckSameSkeyStopSwitch] Read the config: " + sasss);
        stopTaskWhenAskSameSkeySwitch.set(TextUtils.equals(sasss, "T"));
    }

    /**
     * 同步使用多个AppName的开关
     *
     * @param jsonObject 同步配置
     */
    private static void readSyncMultiAppNameSwitch(JSONObject jsonObject) {
        // Absent sman keeps the switch on; any non-empty value other than "T" turns it off.
        String sman = jsonObject.optString("sman");

        if (TextUtils.isEmpty(sman)) {
            multiAppNameSwitch.set(true);
            LogUtils.d(TAG, "[initSyncMultiAppNameSwitch] default = true");
            return;
        }

        LogUtils.d(TAG, "[initSyncMultiAppNameSwitch] Read the config: " + sman);
        multiAppNameSwitch.set(TextUtils.equals(sman, "T"));
    }

    /**
     * Counts failures per service within a 24-hour window. With exceptionCount 3 and a fresh
     * window, calls one to three store counts 1, 2 and 3; the fourth call sees 3 >= 3, reports
     * through MonitorSyncLink, clears both keys and returns without counting.
     */
    @TargetApi(9)
    public static void monitor(String syncService, int exceptionCount, String errorCode) {
        try{
            if (monitorPrefs == null) {
                monitorPrefs = AppContextHelper.getApplicationContext().getSharedPreferences("com.alipay.android.phone.rome.syncservice.syncinfo", Context.MODE_PRIVATE);
            }
            int count = monitorPrefs.getInt("key_type_" + syncService, 0);
            long syncInfoDate = monitorPrefs.getLong("key_date_" + syncService, 0);
            // With no stored date the default 0 is far in the past, so a first call always counts
            // as expired.
            boolean dateExpired = isMonitorDateExpired(syncInfoDate);
            if (count >= exceptionCount && !dateExpired) {
                LogUtils.e(TAG, "Sync can't be used. Retry time is " + exceptionCount);
                MonitorSyncLink.monitorForException(syncService, errorCode);
                clearMonitorRecord(syncService);
                return;
            }
            // An expired window restarts the count, and the zero count then stamps a new window
            // start below.
            if (dateExpired) count = 0;

            if (count == 0) {
                monitorPrefs.edit().putLong("key_date_" + syncService, System.currentTimeMillis()).apply();
            }
            // Prefix increment, so the stored value includes this failure; a threshold of 0 or
            // less reports on every call inside a live window.
            monitorPrefs.edit().putInt("key_type_" + syncService, ++count).apply();
        }catch (Exception e){
            LogUtils.w(TAG, "monitor exception:"+e);
        }
    }


    /**
     * 24 * 60 * 60 * 1000 is 86,400,000 ms, one day.
     */
    private static boolean isMonitorDateExpired(long date) {
        return System.currentTimeMillis()-date > 24 * 60 * 60 * 1000;
    }


    private static void readBizStatisticsSwitch(JSONObject jsonObject) {
        // optInt yields 0 for a non-numeric bz_st, which isBizStatisticsSwitch reads as off.
        if (jsonObject.has("bz_st")) {
            bizStatisticsSwitchValue = jsonObject.optInt("bz_st");
        }
    }

    private static void readBizTypeConfig(JSONObject jsonObject) {
        // Keys absent from a later config leave earlier gup and rup values in place.
        if (jsonObject.has("gup")) {
            upWithBizTypeFlag = jsonObject.optInt("gup");
        }
        if (jsonObject.has("rup")) {
            responseWithBizTypeFlag = jsonObject.optInt("rup");
        }
        if (jsonObject.has("fupb")) {
            JSONArray array = jsonObject.optJSONArray("fupb");
            if (array != null &&  array.length() > 0) {
                // The array is replaced only for a non-empty fupb list; an empty or missing list
                // keeps the previous array.
                forceUpBizTypes = new String[array.length()];
                String type;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        type = (String) array.get(i);
                        // An entry that is missing or not a string stays null in the array.
                        forceUpBizTypes[i] = type;
                    } catch (JSONException | ClassCastException e) {
                        LogUtils.d(TAG, "initBucketConfig:" + e.getMessage());
                    }
                }
            }
        }
    }
}
