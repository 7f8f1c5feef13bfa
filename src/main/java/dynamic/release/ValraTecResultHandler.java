/*
 * handleProcessResult maps drt to a DynamicResourceBizType. It passes lanvalio results to
 * handleLanvalioResult and bundle or birdnest results to handleBundleResult; resource and command
 * types are accepted but change nothing. The lanvalio path looks only at the first entity of a
 * list and never touches the callback, while the bundle path logs every entity and reports to the
 * callback. clearOldCache is also public and reads the log context's current bundle or birdnest
 * version. The bundle path therefore calls it before moving that version to drv.
 */
package dynamic.release;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import valratec.ValraTecDatabase;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Set;

/**
 * Turns a dynamic-release process result into local state: log-context versions, the stored
 * lanvalio description, database status, cache directories and the caller's callback. Returns
 * whether anything was updated.
 */
public class ValraTecResultHandler {

    /**
     * 清理老版本目录
     * 如果当前bundle有多个版本，这里可以先清理掉多余的版本目录
     */
    public static void clearOldCache(Context context, DynamicResourceBizType dynamicResourceBizType, String valraTecVersion) {
        // Each type caches under filesDir/<lower-cased type name>/<version>, for example
        // bundle/<drv>.
        File cacheRoot = new File(context.getFilesDir(), dynamicResourceBizType.name().toLowerCase());

        String currentVersion = null;
        // Any other type leaves currentVersion null, so the method returns below without deleting.
        switch (dynamicResourceBizType) {
            case BUNDLE:
                SharedPreferences sp = context.getSharedPreferences("ValraTecTools", Context.MODE_PRIVATE);
                String mode = sp.getString("key_clear_bundle_cache_time", "start");
                // Bundle caches are cleared here only when the stored mode is "runtime". The
                // default "start" returns without deleting anything.
                if (!"runtime".equals(mode)) {
                    return;
                }
                currentVersion = LoggerFactory.getLogContext().getBundleVersion();
                break;
            case BIRDNEST:
                currentVersion = LoggerFactory.getLogContext().getBirdNestVersion();
                break;
        }
        // Without a known current version there is no directory to keep, so nothing is deleted;
        // "0" is treated the same as no version.
        if (currentVersion == null || "0".equals(currentVersion)) {
            return;
        }

        final String currentDir = new File(cacheRoot, currentVersion).getAbsolutePath();
        final String downloadDirPath = new File(cacheRoot, valraTecVersion).getAbsolutePath();
        // Keeps the running version's directory and the just-processed valraTecVersion directory,
        // and collects every other subdirectory for deletion. Plain files are left in place, and
        // listFiles returns null when the root does not exist.
        File[] oldFilesDir = cacheRoot.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory()
                        && !file.getAbsolutePath().startsWith(currentDir)
                        && !file.getAbsolutePath().startsWith(downloadDirPath);
            }
        });

        if (oldFilesDir != null && oldFilesDir.length > 0) {
            for (File dir : oldFilesDir) {
                FileUtil.deleteFile(dir);
                // The listing is taken after the delete, so it shows only what remained.
                TraceLogger.d("ValraTec", "Clear old cache files => dir: " + dir + ": \r\n" + StringUtil.join(dir.list(), "\r\n"));
            }
        }
    }

    // 处理热修复下载结果
    private boolean handleLanvalioResult(Context context, DynamicReleaseProcessResult result, String drt, String drv, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {
        // force only raises the entry log to warn level for SUCCESS; it does not change how the
        // result is handled.
        boolean force = (DynamicReleaseProcessResult.SUCCESS == result);
        if (force) {
            LoggerFactory.getTraceLogger().warn("ValraTec", "Force to handleLanvalioResult(result=" + result
                    + ", drt=" + drt + ", drv=" + drv
                    + ", rollbackEntities=" + StringUtil.collection2String(rollbackEntities)
                    + ", applyEntities=" + StringUtil.collection2String(applyEntities) + ")");
        }
        // 默认热修复未更新
        boolean isUpdated = false;
        // Only SUCCESS is acted on. Every other result leaves the lanvalio state unchanged and
        // returns false.
        switch (result) {
            case SUCCESS:
                // A non-empty apply list takes precedence: the rollback list is not consulted even
                // when the first apply entity's effect type is not 1. For example, apply [type 2]
                // with rollback [type 1] changes nothing and returns false.
                if (applyEntities != null && !applyEntities.isEmpty()) {
                    DynamicReleaseEntity entity = applyEntities.get(0);
                    if (1 == entity.getEffectType()) {
                        LoggerFactory.getLogContext().setLanvalioVersion(entity.getVersion());
                        LoggerFactory.getLogContext().setLanvalioDesc(entity.getDescription());
                        String newIssueDesc = entity.getDescription();
                        // The log context takes the description even when it is empty. The stored
                        // issue description is rewritten only when the new one is non-empty and
                        // different.
                        if (!TextUtils.isEmpty(newIssueDesc)) {
                            SharedPreferences sp = context.getSharedPreferences("ValraTecTools", Context.MODE_PRIVATE);
                            String oldIssueDesc = sp.getString("lanvalio_issue_desc", "");
                            if (TextUtils.equals(newIssueDesc, oldIssueDesc)) {
                                LoggerFactory.getTraceLogger().info("ValraTec", "KEY_LANVALIO_ISSUE_DESC: " + newIssueDesc + ", not updated (equals).");
                            } else {
                                sp.edit().putString("lanvalio_issue_desc", newIssueDesc).apply();
                                LoggerFactory.getTraceLogger().info("ValraTec", "KEY_LANVALIO_ISSUE_DESC: \"" + oldIssueDesc + "\" -> \"" + newIssueDesc + "\"");
                            }
                        } else {
                            LoggerFactory.getTraceLogger().info("ValraTec", "KEY_LANVALIO_ISSUE_DESC: newIssueDesc=" + newIssueDesc + ", not updated (empty).");
                        }
                        isUpdated = true;
                    }
                } else if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                    DynamicReleaseEntity entity = rollbackEntities.get(0);
                    if (1 == entity.getEffectType()) {
                        // "0" marks no active lanvalio. CoverageMonitor skips reporting a version
                        // or description equal to "0".
                        LoggerFactory.getLogContext().setLanvalioVersion("0");
                        LoggerFactory.getLogContext().setLanvalioDesc("0");
                        LoggerFactory.getLogContext().setLanvalioBundleVersion("-");

                        SharedPreferences sp = context.getSharedPreferences("ValraTecTools", Context.MODE_PRIVATE);
                        // Removing the key makes later reads fall back to their default.
                        sp.edit().remove("lanvalio_issue_desc").apply();
                        LoggerFactory.getTraceLogger().info("ValraTec", "KEY_LANVALIO_ISSUE_DESC: 0");

                        isUpdated = true;
                    }
                }
                break;
        }
        return isUpdated;
    }

    /**
     * 更新成功
     * 1. 通过DynamicReleaseDatabase.updateProcessed方法来更新本地数据库中资源状态；
     * 2. 记录日志
     * 3. 调用callback#onFinish方法通知业务方；
     */
    private boolean handleBundleResult(Context context, DynamicReleaseProcessResult result, String drt, String drv, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, DynamicResourceBizType drbt, IDynamicReleaseCallback callback) {
        boolean isUpdated = false;
        switch (result) {

            case SUCCESS:
            // Both success kinds share one path. They differ only in the flag passed to onFinish,
            // which is true for SUCCESS_NEED_RESTART.
            case SUCCESS_NEED_RESTART:
                // 清理老版本目录
                clearOldCache(context, drbt, drv);

                // clearOldCache runs before the log context version moves to drv below, so the
                // directory it keeps as current belongs to the version that was running before
                // this update.
                try {
                    // 在rollbackEntities中查找
                    Set applyRollbackItems = ResourceItemDiff.computeRollbackIds(applyEntities, rollbackEntities, true);
                    // applyRollbackItems holds the IDs present in both lists; for example, apply
                    // {A,B} with rollback {B} gives {B}. It is passed with both lists to
                    // updateProcessed.
                    TraceLogger.d("ValraTec", "handleBundleResult() -> applyRollbackItems=" + StringUtil.collection2String(applyRollbackItems));
                    // 更新本地数据库中资源状态
                    ValraTecDatabase.getInstance(context).updateProcessed(drt, drv, rollbackEntities, applyEntities, applyRollbackItems);

                    // 记录 rollback 的事件日志
                    if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                        for (DynamicReleaseEntity entity : rollbackEntities) {
                            ValraTecLogUtil.writeInfoLog(drt, entity.resId, entity.resVersion, 0, "Start|Success", entity.getLogParams());
                        }
                    }

                    // 记录 apply 的事件日志，并且callback#onFinish通知业务方处理
                    if (applyEntities != null && !applyEntities.isEmpty()) {
                        for (DynamicReleaseEntity entity : applyEntities) {
                            ValraTecLogUtil.writeInfoLog(drt, entity.resId, entity.resVersion, 1, "Start|Download|Verify|Success", entity.getLogParams());
                        }
                        // 回调业务方
                        if (callback != null)
                            try {
                                // onFinish is called only when the apply list is non-empty. A
                                // throw from the callback is logged and does not fail the update.
                                callback.onFinish(result == DynamicReleaseProcessResult.SUCCESS_NEED_RESTART);
                            } catch (Throwable e) {
                                TraceLogger.w("ValraTec", e);
                            }
                    }

                    if (DynamicResourceBizType.BUNDLE == drbt) {
                        TraceLogger.w("ValraTec", "Update LogContext.BundleVersion : " + LoggerFactory.getLogContext().getBundleVersion() + "=>" + drv);
                        // The log context moves to drv only after the database update and event
                        // logging succeeded.
                        LoggerFactory.getLogContext().setBundleVersion(drv);
                    } else if (DynamicResourceBizType.BIRDNEST == drbt) {
                        TraceLogger.w("ValraTec", "Update LogContext.BirdNestVersion : " + LoggerFactory.getLogContext().getBirdNestVersion() + "=>" + drv);
                        LoggerFactory.getLogContext().setBirdNestVersion(drv);
                    } else {
                        TraceLogger.w("ValraTec", "Unknown DynamicResourceBizType : " + drbt);
                    }
                    // 删除 drv 对应的缓存目录
                    File bundleCacheDir = new File(new File(context.getFilesDir(), drbt.name().toLowerCase()), drv);
                    // Removes the drv directory that clearOldCache kept. The trace below is
                    // written whatever the delete returned.
                    boolean deleted = FileUtil.deleteFile(bundleCacheDir);
                    TraceLogger.w("ValraTec", deleted + ", delete bundleCacheDir fail:" + bundleCacheDir);
                    // Reached only if nothing above threw. Any Throwable from the database,
                    // logging or cache steps lands in the catch and leaves isUpdated false.
                    isUpdated = true;
                } catch (Throwable e) {
                    if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                        for (DynamicReleaseEntity entity : rollbackEntities) {
                            ValraTecLogUtil.writeErrorLog(drt, entity.resId, entity.resVersion, 0, "Start|Fail_Database", e, entity.getLogParams());
                        }
                    }

                    if (applyEntities != null && !applyEntities.isEmpty()) {
                        for (DynamicReleaseEntity entity : applyEntities) {
                            ValraTecLogUtil.writeErrorLog(drt, entity.resId, entity.resVersion, 1, "Start|Download|Verify|Fail_Database", e, entity.getLogParams());
                            // onError(-6) is called once per apply entity, so three apply entities
                            // mean three callbacks. With no apply entities, the callback is not
                            // told at all.
                            if (callback != null)
                                try {
                                    callback.onError(-6, e.getMessage());
                                } catch (Throwable e2) {
                                    TraceLogger.w("ValraTec", e2);
                                }
                        }
                    }
                    LoggerFactory.getTraceLogger().error("ValraTec", e);
                }
                break;

            case FAILED:
                // FAILED only notifies the callback with -7; no per-entity logs are written.
                if (callback != null)
                    try {
                        callback.onError(-7, null);
                    } catch (Throwable e) {
                        TraceLogger.w("ValraTec", e);
                    }
                break;

            // NOT_PROCESSED changes nothing and returns false.
            case NOT_PROCESSED:
                break;

            // 其他结果按远程错误处理
            default:
                // Any other result, including the EXCEPTION substituted for null, is logged as a
                // remote error. It is reported to the callback once with -8, between the rollback
                // and apply error logs.
                Throwable remoteError = new RuntimeException("DynamicReleaseProcessResult:" + result);
                LoggerFactory.getTraceLogger().error("ValraTec", remoteError);

                if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                    for (DynamicReleaseEntity entity : rollbackEntities) {
                        ValraTecLogUtil.writeErrorLog(drt, entity.resId, entity.resVersion, 0, "Start|Fail_Remote", remoteError, entity.getLogParams());
                    }
                }

                if (callback != null)
                    try {
                        callback.onError(-8, remoteError.getMessage());
                    } catch (Throwable e) {
                        TraceLogger.w("ValraTec", e);
                    }
                if (applyEntities != null && !applyEntities.isEmpty()) {
                    for (DynamicReleaseEntity entity : applyEntities) {
                        ValraTecLogUtil.writeErrorLog(drt, entity.resId, entity.resVersion, 1, "Start|Download|Verify|Fail_Remote", remoteError, entity.getLogParams());
                    }
                }
                break;
        }
        return isUpdated;
    }

    // 按资源类型分发处理结果
    public boolean handleProcessResult(Context context, DynamicReleaseProcessResult result
            , String drt, String drv, List<DynamicReleaseEntity> rollbackEntities
            , List<DynamicReleaseEntity> applyEntities, IDynamicReleaseCallback callback) {
        LoggerFactory.getTraceLogger().debug("ValraTec"
                , "HandleResult.handleProcessResult(result=" + result
                        + ", drt=" + drt
                        + ", drv=" + drv
                        + ", rollbackEntities=" + StringUtil.collection2String(rollbackEntities)
                        + ", applyEntities=" + StringUtil.collection2String(applyEntities) + ")");
        // A null result becomes EXCEPTION, which the lanvalio path ignores and the bundle path
        // reports as a remote error.
        if (result == null) result = DynamicReleaseProcessResult.EXCEPTION;
        boolean isUpdated = false;
        // Enum.valueOf throws for a null or unknown drt, so such a call ends here with an
        // exception rather than returning false.
        DynamicResourceBizType drbt = DynamicResourceBizType.valueOf(drt);
        switch (drbt) {
            case LANVALIO:
                isUpdated = handleLanvalioResult(context, result, drt, drv, rollbackEntities, applyEntities);
                break;
            case BUNDLE:
            case BIRDNEST:
                isUpdated = handleBundleResult(context, result, drt, drv, rollbackEntities, applyEntities, drbt, callback);
                break;
            // Resource and command results make no local change and return false.
            case RESOURCE:
            case CMD:
                break;
            default:
                LoggerFactory.getTraceLogger().error("ValraTec", "Not support dynamic release type: " + drbt);
                break;
        }
        return isUpdated;
    }

}
