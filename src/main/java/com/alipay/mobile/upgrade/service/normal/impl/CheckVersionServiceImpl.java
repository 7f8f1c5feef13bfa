/*
 * Checks the server for a newer client version and, from the about page, shows a toast, a download
 * dialog or an install dialog. checkNewVersion runs on a background executor and does the
 * following in order: it stops if there is no update service or a download is running, shows a
 * progress dialog, and fetches the RPC response into mClientUpgradeRes. It then routes to
 * dealHasNewVersion, dealDataInValid or dealHasNoNewVersion, and each of these dismisses the
 * progress dialog. checkHasNewVersion and getClientUpgradeRes read and fill the same cached
 * response, so whichever runs first does the RPC and later calls reuse its result. Dialogs are
 * posted to the main looper, and their buttons either start a download or install a package file.
 */
package com.alipay.mobile.upgrade.service.normal.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.mainlink.MainLinkRecorder;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.android.security.upgrade.util.UpgradeConstants;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;
import com.alipay.mobile.upgrade.service.normal.CheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.util.HashMap;
import java.util.Map;

public class CheckVersionServiceImpl implements CheckVersionService {
    protected static final String TAG = "CheckVersionServiceImpl";

    /**
     * Cached version-check response shared by every public method. It is assigned only from
     * CheckNewVersionBiz and never cleared here, so after one non-null result no further RPC is
     * made. A null result leaves it null, and the next call retries the request.
     */
    private ClientUpgradeRes      mClientUpgradeRes;

    /**
     * Data is invalid
     *
     */
    private void dealDataInValid() {
        // Reached when the response is null, its status is neither a new-version status nor 201,
        // or checkRPCDataIsValid rejects it. This writes a monitor record, shows a toast and
        // closes the progress dialog opened by checkNewVersion.
        LoggerUtils.writeUpdateMonitorLog(
            "RPC-UPGRADE-DATA", "ABOUT-RPC-RES-KEY-DATA-NULL", "160526-04",
            "", "");

        LoggerFactory.getTraceLogger().debug(TAG,
            "About the page task upgrade key data is illegal and there is no box popup");
        String serveSystemBusiness = ResourcesUtil.getString(R.string.about_serve_system_business);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast(serveSystemBusiness, 1);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();

    }

    /**
     * Process data has new version
     *
     * @param activity      activity page
     * @param upgradeIcon   upgrade icon
     */
    private void dealHasNewVersion(final Activity activity, final Drawable upgradeIcon) {
        // Computed on the background thread before posting, and only read by the runnable. A value
        // of 1 shows no dialog, 2 shows the silent install dialog, and any other value shows the
        // normal download dialog.
        final int upgradePackageState = UpdateUtils.checkUpgradePackageState(mClientUpgradeRes);
        Handler mainLooperHandler = new Handler(Looper.getMainLooper());
        // Dialogs must be created on the UI thread, so the work is posted to the main looper. The
        // progress dialog is dismissed right after posting, from this thread, so it may close
        // before the upgrade dialog appears.
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is re-read here because the runnable runs later on the main thread.
                if (mClientUpgradeRes == null) {
                    return;
                }

                // Stores the offered version whenever a response exists, even when no dialog is
                // shown because the state is 1 or the activity is gone.
                SharePreferenceUtil.setUpgradeVersion(mClientUpgradeRes.upgradeVersion);

                // STEP.4 Popup
                if (activity != null && !activity.isFinishing()) {
                    // Reached only with a live activity, since a dialog cannot be attached to a
                    // null or finishing activity.
                    if (1 == upgradePackageState) {
                        LoggerFactory.getTraceLogger().info(TAG, "No frames pop up ");
                    } else if (2 == upgradePackageState) {
                        showSilentDialog(mClientUpgradeRes, activity, upgradeIcon);
                    } else {
                        showNormalDialog(mClientUpgradeRes, activity, upgradeIcon);
                    }

                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "activity is null or activity is finishing");
                }
            }
        });

        // Close the loading box
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }

    /**
     * Processing data has no update
     */
    private void dealHasNoNewVersion() {
        // Status 201 shows the up-to-date toast. A null response or any other status is handled as
        // invalid data, which shows a different toast. Both branches dismiss the progress dialog.
        if (mClientUpgradeRes != null && mClientUpgradeRes.resultStatus.intValue() == 201) {
            String isNewClient = ResourcesUtil.getString(R.string.about_is_new_client);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast(isNewClient, 1);

            // Close the loading box
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
        } else {
            // Data is invalid
            dealDataInValid();
            LoggerFactory.getTraceLogger().debug(TAG, "dealHasNoNewVersion(),response is null or resultstatus less than 0");
        }
    }

    /**
     * Determine if there is a new version
     *
     * @return true Upgrade true, otherwise false
     */
    private boolean hasNewVersion(ClientUpgradeRes mClientUpgradeRes) {

        boolean hasNewVersion = false;
        // Only statuses 202, 203, 204 and 206 count as a new version. For example, 201 or 205
        // yields false. The parameter shadows the field, so this method checks whatever response
        // it is given.
        if (mClientUpgradeRes != null
            && (mClientUpgradeRes.resultStatus.intValue() == 202
                || mClientUpgradeRes.resultStatus.intValue() == 203
                || mClientUpgradeRes.resultStatus.intValue() == 204 || mClientUpgradeRes.resultStatus
                .intValue() == 206)) {
            hasNewVersion = true;
        }

        LoggerFactory.getTraceLogger().debug(TAG, "hasNewVersion() " + hasNewVersion);

        return hasNewVersion;
    }

    private void reportClickInstall(String newVersion) {
        // Records the install click in the monitor log. It then stores the running product version
        // and the target version in preferences. An empty value skips its write, which leaves any
        // earlier stored value in place.
        Map<String, String> params = new HashMap<String, String>();
        params.put("newversion", newVersion);
        LoggerUtils.writeUpdateMonitorLog(
                "UPGRADE-CLICK-INSTALL-160216-001",
                "UPGRADE-SILENT-160323",
                "UpgradeClickInstall",
                params);

        // try to get the real current version
        String currentVersion = AppInfo.getInstance().getmProductVersion();
        if (!TextUtils.isEmpty(currentVersion)) {
            SharePreferenceUtil.setClickInstallCurrentVersion(currentVersion);
        }

        if (! TextUtils.isEmpty(newVersion)) {
            SharePreferenceUtil.setClickUpgradeTargetVersion(newVersion, 11);
        }
    }

    /**
     * dialog for normal update
     *
     * @param guideMemo
     *            describing
     * @param updateNow
     * @param updateNextTime
     */
    private void updateNormalAlertDialog(Activity context, ClientUpgradeRes result, String title, String guideMemo,
                                         String updateNow, String updateNextTime, Drawable upgradeIcon) {
        // All setup sits in one try block. Any Throwable is logged and swallowed, including a
        // NullPointerException when UpdateServices is not registered. In that case no dialog
        // appears and the main-link record is not committed.
        try {
            String sdkVersion = SdkVersionUtil.getVersion("com.alipay.mobile.android.security.upgrade.BuildConfig");
            HashMap<String, String> arg = new HashMap<String, String>();
            // This map holds the response status as a string. It is captured by the show, confirm
            // and cancel behavior logs, so all three carry the same status.
            arg.put("resultStatus","" + result.resultStatus);

            final UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().
                    getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
            // Returning true consumes every key event, including Back. The dialog therefore cannot
            // be dismissed by keys, and the user must press one of its two buttons.
            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                    return true;
                }
            };

            Bundle bdl = new Bundle();
            // Tags the dialog as coming from the about-page check so UpdateServices can tell it
            // apart from other callers.
            bdl.putString("upgrade_dialog_from_where", "upgrade_from_about_check");

            updateServices.alert(context, upgradeIcon, title, guideMemo, updateNow,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The confirm path logs the click twice, once through mPaaS and once
                            // as a behavior record. It then starts a download using the
                            // CPU-specific URL and full MD5 chosen by UpgradeCpuSelectorHelper,
                            // caches the response for a retry, and resets the service's dialog
                            // state.
                            LoggerFactory.getMpaasLogger().behavior("Upgrade_Click_Normal_Sure", BizType.UPGRADE, sdkVersion, arg);

                            Behavor behavor = new Behavor();
                            behavor.setSeedID("now");
                            behavor.setUserCaseID("UC-SECURITY-ABOUT-151224-01");
                            behavor.setRefViewID("remindUpgradeView");
                            behavor.addExtParam("newversion", result.upgradeVersion);
                            LoggerFactory.getBehavorLogger().click(behavor);

                            // A separate bundle carrying only the target version for the download.
                            // It is not the dialog bundle that holds the origin tag.
                            Bundle bdl = new Bundle();
                            bdl.putString("update_version", result.upgradeVersion);
                            updateServices.update(UpgradeCpuSelectorHelper.getDownloadURL(result), UpgradeCpuSelectorHelper.getFullMd5(result),
                                false, bdl);
                            updateServices.updateCacheJustForRetry(result);
                            updateServices.reInitUpdateDialog();
                        }
                    },
                    updateNextTime, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            LoggerFactory.getMpaasLogger().behavior("Upgrade_Click_Normal_Cancel", BizType.UPGRADE, sdkVersion, arg);

                            Behavor behavor = new Behavor();
                            behavor.setSeedID("later");
                            behavor.setUserCaseID("UC-SECURITY-ABOUT-151224-02");
                            behavor.setRefViewID("remindUpgradeView");
                            behavor.addExtParam("newversion", result.upgradeVersion);
                            LoggerFactory.getBehavorLogger().click(behavor);
                            // Dismissed explicitly because the key listener blocks Back.
                            // reInitUpdateDialog then resets the service's dialog state, just as
                            // the confirm path does.
                            dialog.dismiss();
                            updateServices.reInitUpdateDialog();
                            LoggerFactory.getTraceLogger().debug(TAG, "About -- Ordinary pop-up frameuser cancel");
                        }
                    }, onKeyListener, false, bdl);

            // Runs right after alert returns, so it records that the dialog was requested, not
            // that the user saw it.
            LoggerFactory.getMpaasLogger().behavior("Upgrade_Show_Normal_Alert", BizType.UPGRADE, sdkVersion, arg);
            LoggerFactory.getTraceLogger().debug(TAG, "About -- Ordinary pop-up frame");
            // The phase end is written before the CHECK_UPDATE link is committed. Only the normal
            // dialog closes this link record; the silent dialog does not.
            MainLinkRecorder.getInstance().endLinkRecordPhase("CHECK_UPDATE", "checkUpdate_Bombox_Time");
            MainLinkRecorder.getInstance().commitLinkRecord("CHECK_UPDATE");

            Behavor behavor = new Behavor();
            behavor.setUserCaseID("MM-20151224-1");
            behavor.setSeedID("aboutupdate");
            behavor.setViewID("remindUpgradeView");
            behavor.addExtParam("newversion", result.upgradeVersion);
            LoggerFactory.getBehavorLogger().openPage(behavor);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "About -- Ordinary pop-up exception", throwable);
        }
    }

    /**
     * dialog for silent update
     *
     * @param guideMemo
     *            describing
     * @param updateNow
     * @param updateNextTime
     */
    private void updateSilentAlertDialog(Activity context, final ClientUpgradeRes result, String title,
                                         String guideMemo, String updateNow,
                                         String updateNextTime, Drawable upgradeIcon) {
        // Same structure as the normal dialog, with the same Back-blocking key listener and origin
        // tag. Here, however, confirm installs a package file found by version through
        // UpdatePackageManager instead of starting a download. This path is chosen when
        // checkUpgradePackageState returns 2.
        try {
            String sdkVersion = SdkVersionUtil.getVersion("com.alipay.mobile.android.security.upgrade.BuildConfig");
            HashMap<String, String> arg = new HashMap<String, String>();
            arg.put("resultStatus","" + result.resultStatus);

            final UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().
                    getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                    return true;
                }
            };

            Bundle bdl = new Bundle();
            bdl.putString("upgrade_dialog_from_where", "upgrade_from_about_check");

            updateServices.alert(context, upgradeIcon, title, guideMemo, updateNow,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            LoggerFactory.getMpaasLogger().behavior("Upgrade_Click_Silent_Sure", BizType.UPGRADE, sdkVersion, arg);
                            LoggerUtils
                                .writeUpdateMonitorLog(
                                    "SILENT-UPGRADE",
                                    "AboutSilentUpgrade.install", "160201-05",
                                    "newversion", result.upgradeVersion);

                            // The click and the versions are recorded before installApk is called.
                            reportClickInstall(result.upgradeVersion);

                            UpdateUtils.installApk(UpdatePackageManager.getInstance().getUpgradeApkFilePath(
                                    result.upgradeVersion));
                            updateServices.reInitUpdateDialog();
                        }
                    },
                    updateNextTime, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            LoggerFactory.getMpaasLogger().behavior("Upgrade_Click_Silent_Cancel", BizType.UPGRADE, sdkVersion, arg);
                            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE",
                                "AboutSilentUpgrade.cancel", "160201-06",
                                "newversion", result.upgradeVersion);
                            // Cancel only logs, dismisses and resets the dialog state. Nothing is
                            // stored in preferences.
                            dialog.dismiss();
                            updateServices.reInitUpdateDialog();
                        }
                    }, onKeyListener, false, bdl);

            // Show events for the silent dialog go to the mPaaS behavior log and the monitor log,
            // with no main-link record.
            LoggerFactory.getMpaasLogger().behavior("Upgrade_Show_Silent_Alert", BizType.UPGRADE, sdkVersion, arg);

            LoggerUtils.writeUpdateMonitorLog(
                "SILENT-UPGRADE",
                "AboutSilentUpgrade.show", "160201-04", "newversion", result.upgradeVersion);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "updateSilentAlertDialog", throwable);
        }
    }

    /**
     * Pushes the current response into the UpdateServices silent-upgrade cache. It does nothing if
     * the service or the response is missing. Callers invoke it only after checkRPCDataIsValid
     * passes.
     */
    private void updateSilentUpgradeInfo() {
        UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        if (updateServices != null && mClientUpgradeRes != null) {
            updateServices.updateUpgradeInfoCacheForSilent(mClientUpgradeRes);
        }
    }

    @Override
    public int checkHasNewVersion() {
        // Synchronous, with no UI: the RPC runs on the caller's thread. The default no-new-version
        // result is returned when the status is not a new-version status or checkNetWorkCondition
        // rejects the response's netType. Invalid data and any exception both give HAS_SOME_ERROR.
        int result = UpgradeConstants.HAS_NO_NEW_VERSION;
        try {
            // STEP.1 Rpc request for the new client version information
            if (mClientUpgradeRes == null) {
                LoggerFactory.getTraceLogger().debug(TAG, "getClientUpgradeRes() Rpc request");
                mClientUpgradeRes = new CheckNewVersionBiz().checkNewVersion();

                LoggerFactory.getTraceLogger().debug(TAG,
                        mClientUpgradeRes == null ? "Return result is empty" : "Returned status\uff1a" + mClientUpgradeRes.resultStatus);
            }
            // STEP.2 Test request results
            if (hasNewVersion(mClientUpgradeRes) &&
                    UpdateUtils.checkNetWorkCondition(mClientUpgradeRes.netType)) {
                // Validity is checked only after the status and network tests pass. For example, a
                // status of 202 with a permitted netType but data that fails validation gives
                // HAS_SOME_ERROR, not HAS_NO_NEW_VERSION.
                if (!UpdateUtils.checkRPCDataIsValid(mClientUpgradeRes)) {
                    result = UpgradeConstants.HAS_SOME_ERROR;
                } else {
                    result = UpgradeConstants.HAS_NEW_VERSION;
                    updateSilentUpgradeInfo();
                }
            }

        } catch (RpcException e) {
            result = UpgradeConstants.HAS_SOME_ERROR;
            LoggerFactory.getTraceLogger().error(TAG, "getClientUpgradeRes() Upgrade rpc request exception", e);
        } catch (Throwable e) {
            result = UpgradeConstants.HAS_SOME_ERROR;
            LoggerFactory.getTraceLogger().error(TAG, "getClientUpgradeRes() Other exceptions", e);
        }

        return result;
    }

    @Override
    public void checkNewVersion(final Activity activity, final Drawable upgradeIcon) {
        TaskScheduleService taskScheduleService =
            (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        // The RPC and routing run on the NORMAL executor, so the calling UI thread is not blocked.
        // Results reach the UI through toasts and the post to the main looper.
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 0. Determine whether the synchronous package can be processed. If it is being processed, return directly.
                    UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().
                            getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
                    // Returns before the progress dialog is shown, so there is nothing to dismiss.
                    if (updateServices == null) {
                        LoggerFactory.getTraceLogger().debug(TAG, "updateServices is null");
                        return;
                    }

                    // While a package download is running, the user gets a toast and the check
                    // stops, again before any progress dialog opens.
                    if (updateServices.isUpdating()) { // Is downloading the upgrade package
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                .Toast(ResourcesUtil.getString(R.string.alipay_downloading_new_app), 1);
                        return;
                    }

                    // 1. Rpc request ClientUpgradeRes new client version information
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .showProgressDialog(ResourcesUtil.getString(R.string.about_check_new_app));

                    // The cached response is reused. A second tap after a successful check shows
                    // the dialog again without a new RPC.
                    if (mClientUpgradeRes == null) {
                        LoggerFactory.getTraceLogger().debug(TAG, "Upgrade Rpc request");
                        CheckNewVersionBiz clientUpgradeRequestBiz = new CheckNewVersionBiz();
                        mClientUpgradeRes = clientUpgradeRequestBiz.checkNewVersion();
                    }

                    // 2. Test request results
                    if (hasNewVersion(mClientUpgradeRes) &&
                            UpdateUtils.checkNetWorkCondition(mClientUpgradeRes.netType)) {
                        // Valid data refreshes the silent cache before dispatching the dialog.
                        // Invalid data goes to the error toast. Every other case, including a null
                        // response or a rejected network, goes to dealHasNoNewVersion.
                        if (UpdateUtils.checkRPCDataIsValid(mClientUpgradeRes)) {
                            updateSilentUpgradeInfo();
                            dealHasNewVersion(activity, upgradeIcon);
                        } else {
                            // Data is invalid
                            dealDataInValid();
                        }
                    } else {
                        // Data is invalid ||  No new version
                        dealHasNoNewVersion();
                    }

                } catch (Throwable e) {
                    // Closes the progress dialog on any failure so it is not left open. The error
                    // is only logged, and the user sees no message.
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
                    LoggerFactory.getTraceLogger().error(TAG, "checkNewVersion() exception", e);
                }

            }
        });
    }

    @Override
    public ClientUpgradeRes getClientUpgradeRes() {
        // Fetches the response lazily. Exceptions are logged and swallowed, so a failed request
        // returns null, and callers must handle null.
        if (mClientUpgradeRes == null) {
            try {
                LoggerFactory.getTraceLogger().debug(TAG, "getClientUpgradeRes() Rpc request");
                CheckNewVersionBiz clientUpgradeRequestBiz = new CheckNewVersionBiz();
                mClientUpgradeRes = clientUpgradeRequestBiz.checkNewVersion();

            } catch (RpcException e) {
                LoggerFactory.getTraceLogger().error(TAG, "getClientUpgradeRes() Upgrade rpc request exception", e);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "getClientUpgradeRes() Other exceptions", e);
            }
        }

        return mClientUpgradeRes;
    }

    /**
     * popup for normal update
     *
     * @param clientUpgradeRes
     * @param mActivity
     */
    protected void showNormalDialog(ClientUpgradeRes clientUpgradeRes, Activity mActivity, Drawable upgradeIcon) {
        String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
        // A null or empty memo becomes "". Otherwise replaceAll with the regex "\\\\n" turns each
        // literal backslash followed by n into a real line break, so "a\nb" typed with a backslash
        // shows as two lines.
        String upgradeDesc = clientUpgradeRes.guideMemo;
        if (TextUtils.isEmpty(upgradeDesc)) {
            upgradeDesc = "";
        } else {
            // Need to turn the string\\n into \n
            upgradeDesc = upgradeDesc.replaceAll("\\\\n", "\n");
        }
        String updateNowString = ResourcesUtil.getString(R.string.about_update_now).toString();
        String updateNextTimeString = ResourcesUtil.getString(R.string.about_update_next_time_to_choice);
        updateNormalAlertDialog(mActivity, clientUpgradeRes, title, upgradeDesc, updateNowString,
                updateNextTimeString, upgradeIcon);
    }

    /**
     * popup for silent update
     *
     * @param clientUpgradeRes
     * @param mActivity
     */
    protected void showSilentDialog(ClientUpgradeRes clientUpgradeRes, Activity mActivity, Drawable upgradeIcon) {
        // The title is read from the activity's resources, while the button labels come from
        // ResourcesUtil. mActivity must therefore be non-null here, which dealHasNewVersion checks
        // before calling.
        String title = mActivity.getResources().getString(R.string.about_silent_update_find_new_version);
        String upgradeDesc = clientUpgradeRes.guideMemo;
        if (TextUtils.isEmpty(upgradeDesc)) {
            upgradeDesc = "";
        } else {
            // Need to turn the string\\n into\n
            upgradeDesc = upgradeDesc.replaceAll("\\\\n", "\n");
        }
        String updateNowString = ResourcesUtil.getString(R.string.silent_update_install);
        String updateNextTimeString = ResourcesUtil.getString(R.string.silent_update_next_time);
        updateSilentAlertDialog(mActivity, clientUpgradeRes, title, upgradeDesc, updateNowString,
                updateNextTimeString, upgradeIcon);
    }
}
