/*
 * Combines switches from SwitchCenter into feature decisions for the C++ SDK. Every feature check
 * passes through enableCppSDK, directly or through another check. That gate needs the downgrade
 * flag off, SyncConfigStrategy.enableCppSDK() true and the ENABLE_CPP_SDK switch on. The downgrade
 * flag is static and is set either directly or after ten recorded C++ errors. Once set, every
 * gated check returns false until setDowngradeSwitch(false) clears it.
 */
package com.alipay.mobile.rome.syncsdk.config;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开关组合使用策略
 */
public class SwitchStrategy {
    /**
     * Counts errors for the life of the process; nothing shown here resets it.
     */
    private static final AtomicInteger downgradeErrorCount = new AtomicInteger(0);
    private static final AtomicBoolean downgraded = new AtomicBoolean(false);

    private SwitchStrategy() {
    }

    public static boolean enableDatabaseMutex() {
        if (!enableCppSDK()) return false;
        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_DATABASE_MUTEX);
    }

    public static boolean enableSharedPreferenceMutex() {
        if (!enableCppSDK()) return false;
        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_SHARED_PREFERENCE_MUTEX);
    }

    public static boolean enableSharedPreferenceMerge() {
        // Chains through enableSharedPreferenceMutex, so merge also needs the C++ SDK gate and the
        // mutex switch.
        if (!enableSharedPreferenceMutex()) return false;

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_SHARED_PREFERENCE_MERGE);
    }

    public static boolean enableCppProcess() {
        if (!enableCppSDK()) return false;
        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_CPP_PROCESS);
    }

    public static boolean enableCppProcess(String processName) {
        if (!enableCppProcess()) return false;

        return SwitchCenter.getInstance().isValueInListConfig(SwitchKey.ENABLE_CPP_PROCESS_WHITE_LIST, processName);
    }

    public static boolean enableCppBucketProcess() {
        if (!enableCppSDK()) return false;
        SwitchCenter center = SwitchCenter.getInstance();
        // 分桶需同时打开共享文件锁与合并开关
        if (!center.getBoolConfig(SwitchKey.ENABLE_SHARED_PREFERENCE_MUTEX)) return false;
        if (!center.getBoolConfig(SwitchKey.ENABLE_SHARED_PREFERENCE_MERGE)) return false;

        return center.getBoolConfig(SwitchKey.ENABLE_CPP_BUCKET_PROCESS);
    }

    public static boolean enableCppBucketProcess(String topic) {
        if (!enableCppBucketProcess()) return false;

        SwitchCenter center = SwitchCenter.getInstance();
        // The ALL switch overrides the white list; only when it is off is the topic looked up in
        // the list.
        if (center.getBoolConfig(SwitchKey.ENABLE_CPP_BUCKET_PROCESS_ALL)) return true;

        return center.isValueInListConfig(SwitchKey.ENABLE_CPP_BUCKET_PROCESS_WHITER_LIST, topic);
    }

    public static boolean enableCppDispatch(String topic) {
        if (!enableCppSDK()) return false;

        SwitchCenter center = SwitchCenter.getInstance();
        // Dispatch works the same way: the ALL switch wins, otherwise the topic must be in the
        // dispatch white list.
        if (center.getBoolConfig(SwitchKey.ENABLE_CPP_DISPATCH_ALL)) return true;

        return center.isValueInListConfig(SwitchKey.ENABLE_CPP_DISPATCH_WHITE_LIST, topic);
    }

    public static boolean enableCppUpstream() {
        if (!enableCppSDK()) return false;
        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_CPP_UPSTREAM);
    }

    public static boolean enableCppClean() {
        if (!enableCppSDK()) return false;
        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_CPP_CLEAN);
    }

    public static boolean enableCppSDK() {
        if (isDowngrade()) {
            LogUtils.w("SwitchStrategy", "cpp error reach limit, downgrade to java sdk");
            return false;
        }

        // getInstance runs before the SyncConfigStrategy check, so the singleton and its full
        // config load are created even when that check fails.
        SwitchCenter center = SwitchCenter.getInstance();
        if (!SyncConfigStrategy.enableCppSDK()) return false;

        // 检查业务开关
        return center.getBoolConfig(SwitchKey.ENABLE_CPP_SDK);
    }

    public static boolean enableProtobufPreParse() {
        if (!enableCppSDK()) return false;
        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_PROTOBUF_PARSE);
    }

    public static boolean closeCacheMutex() {
        if (!enableCppSDK()) return false;

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.CLOSE_CACHE_MUTEX);
    }

    public static void updateConfig(String config) {
        SwitchCenter.updateConfig(config);
    }

    // 通知cpp所有消息降级为java
    public static void setDowngradeSwitch(boolean downgrade) {
        downgraded.set(downgrade);
    }

    // cpp 错误累计达到 10 次后降级
    public static void recordCppError() {
        // Equality with 10 triggers exactly once: later errors push the count past 10, so after
        // setDowngradeSwitch(false) more errors do not set the downgrade again.
        if (downgradeErrorCount.addAndGet(1) == 10) {
            downgraded.set(true);
        }
    }

    public static boolean isDowngrade() {
        return downgraded.get();
    }
}
