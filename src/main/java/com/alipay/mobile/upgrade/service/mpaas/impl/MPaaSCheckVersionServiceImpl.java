/*
 * Checks for an app upgrade on a background executor, sorts the RPC response by result status and
 * reports each outcome through one settable callback. When a valid new version exists, work moves
 * to the main thread, which picks one of four outcomes: no prompt, an already-downloaded prompt, a
 * rate-limited notice or the upgrade dialog. The time the dialog was last shown is stored in a
 * preference store. It is compared against an interval that setIntervalTime overrides, which
 * otherwise comes from config or defaults to three days. Download and install calls delegate to
 * the UpdateServices extension and the package manager, and with no callback set, callback
 * outcomes are skipped.
 */
package com.alipay.mobile.upgrade.service.mpaas.impl;

import app.prefs.PrefsStore;
import app.prefs.PrefsStoreCache;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class MPaaSCheckVersionServiceImpl extends MPaaSCheckVersionService {
    private static final String TAG = "MPaaSCheckVersionServiceImpl";
    /**
     * Latest RPC response. It is written on the executor thread and read later by the main-thread
     * task, so a newer check can replace it before that task runs.
     */
    private ClientUpgradeRes mClientUpgradeRes;
    /**
     * May be null; every use checks it first, so checks still run when no callback is set.
     */
    private MPaaSCheckCallBack mPaaSCheckCallBack;

    private final String SPNAME_MPAAS_UPGRADE = "mpaas_upgrade";
    private final String KEY_MPAAS_UPGRADE = "last_showdialog_time";
    private final String KEY_CONFIG_INTERVAL_202 = "AppUpdate_Interval";

    /**
     * 24 * 60 * 60 * 1000 milliseconds.
     */
    private long ONE_DAY_TIME = 86400000L;
    /**
     * -1 means unset, and any other value, including 0, is used as the 202 interval without
     * reading config.
     */
    private long mInterval202 = -1;

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public String apkFilePath(ClientUpgradeRes res) {
        return UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion);
    }

    @Override
    public void checkNewVersion(final Activity activity) {
        ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
                    if (updateServices != null) {
                        // An update already in progress stops the check before any RPC is sent and
                        // reports isUpdating instead.
                        if (updateServices.isUpdating()) {
                            if (mPaaSCheckCallBack != null) {
                                mPaaSCheckCallBack.isUpdating();
                            }
                            return;
                        }
                    } else {
                        // With no extension service the check ends here with only a log and no
                        // callback.
                        LoggerFactory.getTraceLogger().debug(TAG, "updateServices is null");
                        return;
                    }
                    if (mPaaSCheckCallBack != null) {
                        mPaaSCheckCallBack.startCheck();
                    }
                    LoggerFactory.getTraceLogger().debug(TAG, "Upgrade Rpc request");
                    // Every call sends the RPC; the response is kept in the field for the dialog.
                    mClientUpgradeRes = new CheckNewVersionBiz().checkNewVersion();
                    // Both a new-version status and a network condition accepted for the
                    // response's netType are required, so a newer version on a disallowed network
                    // is reported as no new version.
                    if (hasNewVersion(mClientUpgradeRes) && UpdateUtils.checkNetWorkCondition(mClientUpgradeRes.netType)) {
                        boolean isRpcRequestResponseDataValid = UpdateUtils.checkRPCDataIsValid(mClientUpgradeRes);
                        if (isRpcRequestResponseDataValid) {
                            // The silent-upgrade cache is refreshed before the prompt decision,
                            // whatever that decision turns out to be.
                            updateSilentUpgradeInfo();
                            dealHasNewVersion(activity);
                        } else if (mPaaSCheckCallBack != null) {
                            mPaaSCheckCallBack.dealDataInValid(activity, mClientUpgradeRes);
                        }
                    } else if (mPaaSCheckCallBack != null) {
                        mPaaSCheckCallBack.dealHasNoNewVersion(activity, mClientUpgradeRes);
                    }
                } catch (Throwable ex) {
                    if (mPaaSCheckCallBack != null) {
                        mPaaSCheckCallBack.onException(ex);
                    }
                    LoggerFactory.getTraceLogger().error(TAG, "checkNewVersion() exception", ex);
                }
            }
        });
    }

    private boolean hasNewVersion(ClientUpgradeRes res) {
        // Statuses 202, 203, 204 and 206 count as a new version, and a null response counts as
        // none. A null resultStatus throws here, and the catch in checkNewVersion reports it.
        boolean hasNewVersion = (res != null
            && (res.resultStatus.intValue() == 202
            || res.resultStatus.intValue() == 203
            || res.resultStatus.intValue() == 204
            || res.resultStatus.intValue() == 206));
        LoggerFactory.getTraceLogger().debug(TAG, "hasNewVersion() " + hasNewVersion);
        return hasNewVersion;
    }

    private void dealHasNewVersion(Activity activity) {
        final Activity fActivity = activity;
        // Computed on the executor thread before posting. State 1 shows nothing, state 2 offers
        // the downloaded package, and any other state goes through the dialog and rate-limit
        // logic.
        final int upgradePackageState = UpdateUtils.checkUpgradePackageState(mClientUpgradeRes);

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Re-reads the shared field, since a later check may have replaced it after this
                // task was posted.
                if (mClientUpgradeRes == null) {
                    return;
                }
                // The version is recorded even when the activity is gone.
                SharePreferenceUtil.setUpgradeVersion(mClientUpgradeRes.upgradeVersion);
                // Callbacks that need UI only run for an activity that is still alive.
                if (fActivity != null && !fActivity.isFinishing()) {
                    if (1 == upgradePackageState) {
                        LoggerFactory.getTraceLogger().info(TAG, "No frames pop up ");
                    } else if (2 == upgradePackageState) {
                        if (mPaaSCheckCallBack != null) {
                            // Force update means status 203 or 206, the same rule that update()
                            // uses.
                            boolean isForceUpdate = mClientUpgradeRes.resultStatus.intValue() == 203
                                || mClientUpgradeRes.resultStatus.intValue() == 206;
                            mPaaSCheckCallBack.alreadyDownloaded(fActivity, mClientUpgradeRes, isForceUpdate);
                        }
                    } else {
                        if (mPaaSCheckCallBack != null) {
                            final PrefsStore preferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), SPNAME_MPAAS_UPGRADE);
                            // -1 when no dialog was ever shown, which makes the elapsed time
                            // roughly the current epoch milliseconds, far beyond any interval, so
                            // the dialog shows.
                            long lastUpdateShowDialogTime = preferences.getLong(KEY_MPAAS_UPGRADE, -1L);
                            long realIntervalTime = System.currentTimeMillis() - lastUpdateShowDialogTime;
                            long intervalTime = getIntervalTime(mClientUpgradeRes);
                            // Only status 202 is rate-limited; 203, 204 and 206 always show the
                            // dialog. For example, a dialog shown one day ago gives 86,400,000 <=
                            // 259,200,000 under the default interval, so onLimit is called.
                            if (mClientUpgradeRes.resultStatus.intValue() == 202 && realIntervalTime <= intervalTime) {
                                String msg = "last show dialog time is :" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastUpdateShowDialogTime) + ". realIntervalTime is " + realIntervalTime + ", interval time is : " + intervalTime + " , realIntervalTime < intervalTime";
                                String version = SdkVersionUtil.getVersion("com.alipay.mobile.android.security.upgrade.BuildConfig");
                                HashMap<String, String> extParams = new HashMap<>();
                                extParams.put("msg", msg);
                                LoggerFactory.getMpaasLogger().behavior("Upgrade_onLimit", BizType.UPGRADE, version, extParams);
                                mPaaSCheckCallBack.onLimit(fActivity, mClientUpgradeRes, msg);
                            } else {
                                boolean isForceUpdate = mClientUpgradeRes.resultStatus.intValue() == 203
                                    || mClientUpgradeRes.resultStatus.intValue() == 206;
                                mPaaSCheckCallBack.showUpgradeDialog(fActivity, mClientUpgradeRes, isForceUpdate);
                                // The show time is saved after the dialog is shown, so the next
                                // 202 check measures from this moment.
                                preferences.putLong(KEY_MPAAS_UPGRADE, System.currentTimeMillis());
                                preferences.commitChanges();
                            }
                        }
                    }
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "activity is null or activity is finishing");
                }
            }
        });
        // Runs on the executor thread right after posting, so the progress dialog is dismissed
        // before the posted task has run.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }

    @Override
    public void setMPaaSCheckCallBack(MPaaSCheckCallBack callBack) {
        mPaaSCheckCallBack = callBack;
    }

    private long getIntervalTime(ClientUpgradeRes res) {
        // Default of 259,200,000 ms, which is three days.
        long intervalTime = 3 * ONE_DAY_TIME;
        if (res.resultStatus.intValue() == 202) {
            // An interval set through setIntervalTime wins without any config read.
            if (mInterval202 != -1) {
                return mInterval202;
            }
            //读取配置
            try {
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                String configIntervalTime = configService.getConfig(KEY_CONFIG_INTERVAL_202);
                if (!TextUtils.isEmpty(configIntervalTime)) {
                    // The config value is in days and may be fractional, so "0.5" gives 43,200,000
                    // ms. Config is read on every call and not cached; a parse failure or a
                    // missing config service falls through to the default.
                    return (long) (Float.parseFloat(configIntervalTime) * ONE_DAY_TIME);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG,e);
            }
            //如果读取配置失败，默认3 * ONE_DAY_TIME
            return intervalTime;
        } else {
            return intervalTime;
        }
    }

    @Override
    public void setIntervalTime(long intervalTime) {
        // Affects only the interval for status 202; passing -1 brings back the config lookup.
        this.mInterval202 = intervalTime;
    }

    public static void setForceExitCallBack(UpgradeForceExitCallback forceExitCallBack){
        // Static, and stored in a field of UpdateServicesImpl, so it applies beyond this instance.
        UpdateServicesImpl.upgradeForceExitCallback = forceExitCallBack;
    }

    @Override
    public void update(ClientUpgradeRes res) {
        // Starts the same update with no download progress callback.
        this.update(res, null);
    }

    @Override
    public void installApk(ClientUpgradeRes res) {
        // Same version-keyed path that apkFilePath returns.
        String path = UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion);
        UpdateUtils.installApk(path);
    }

    @Override
    public void installApk(String filePath) {
        UpdateUtils.installApk(filePath);
    }

    @Override
    public void update(ClientUpgradeRes res, UpgradeDownloadCallback callback) {
        UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        Bundle bundle = new Bundle();
        // The bundle tells the update service where the request came from and which version it is
        // for.
        bundle.putString("upgrade_dialog_from_where", "upgrade_from_about_check");
        boolean isForceUpgrade = (res.resultStatus.intValue() == 206 || res.resultStatus.intValue() == 203);
        bundle.putString("update_version", res.upgradeVersion);

        // The download URL and full MD5 are picked from the response by the CPU selector helper.
        updateServices.update(UpgradeCpuSelectorHelper.getDownloadURL(res), UpgradeCpuSelectorHelper.getFullMd5(res), isForceUpgrade, bundle, callback);
        // After the download starts, the response is cached for retries and the update dialog is
        // reinitialized, in that order.
        updateServices.updateCacheJustForRetry(res);
        updateServices.reInitUpdateDialog();
    }

    private void updateSilentUpgradeInfo() {
        UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        // Skipped when the extension service is absent or no response has been received yet.
        if (null != updateServices && null != mClientUpgradeRes) {
            updateServices.updateUpgradeInfoCacheForSilent(mClientUpgradeRes);
        }
    }
}
