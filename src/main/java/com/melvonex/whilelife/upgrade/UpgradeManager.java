/*
 * Runs an in-app upgrade. checkUpgrade creates an MPUpgrade, fetches the upgrade result on a
 * background thread, then returns to the UI thread, where checkUpgradeResult shows a force-update
 * dialog, an optional-update dialog or a notice. The update buttons call startUpgradeCheck, which
 * installs UpgradeCallbackImpl, builds the dialogs, notifier and download callback, then asks the
 * SDK to check again. startDownload gives the SDK a DownloadCallback wrapping that callback, and
 * its events drive the notifier and the progress dialog. State lives in one lazily created
 * singleton, checkUpgrade must run first to set context and upgrade, and release clears
 * everything, including the instance.
 */
package com.melvonex.whilelife.upgrade;

import download.notify.DownloadNotifier;
import upgradehelper.LanguageChecker;
import upgradehelper.UpgradeCallbackImpl;
import download.notify.UpgradeChecker;
import upgradehelper.UpgradeTimer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.android.security.upgrade.util.UpgradeConstants;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.melvonex.whilelife.R;
import com.melvonex.whilelife.bailing.Bailingual;
import com.melvonex.whilelife.dialog.CommonLoadingDialog;
import com.melvonex.whilelife.dialog.CommonProgressDialog;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {
    private static final String logTag = "b";
    private MPUpgrade upgrade;
    private UpgradeDialog alertDialog;
    private Context context;
    private CommonLoadingDialog loadingDialog;
    private CommonProgressDialog progressDialog;
    private DownloadNotifier downloadHelper;
    private DownloadCallback.onDownLoadCallback downloadCallback;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile UpgradeManager instance;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock ensures two threads that both passed the first
            // check still create only one manager.
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Wired to the force-update dialog's button; it starts a fresh SDK check rather than
     * downloading directly.
     */
    private void onUpdateNowClick(Activity activity, DialogInterface dialog, int which) {
        startUpgradeCheck(activity);
    }

    /**
     * Wired to the optional-update dialog's positive button, with the same effect as
     * onUpdateNowClick.
     */
    private void onForceUpdateClick(Activity activity, DialogInterface dialog, int which) {
        startUpgradeCheck(activity);
    }

    private void onLaterClick(DialogInterface dialog, int which) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Uses the context stored by checkUpgrade and is rebuilt on every startUpgradeCheck.
     */
    private void createDialogs() {
        loadingDialog = new CommonLoadingDialog(context, "lottie/add_glass_loading.json", Bailingual.INSTANCE.localizedString("upgrade_version_3", "正在检测版本更新"));
        progressDialog = new CommonProgressDialog(context, "lottie/add_glass_loading.json");
        this.downloadHelper = new DownloadNotifier(context);
    }

    private void createDownloadCallback() {
        // The methods read downloadHelper and progressDialog from the fields when each event
        // arrives, not when the callback is created.
        downloadCallback = new DownloadCallback.onDownLoadCallback() {
            @Override
            public void showDownloadProgressDialog() {
                downloadHelper.showDownloading();
                progressDialog.show();
                progressDialog.setProgress(0);
                progressDialog.setTipText(Bailingual.INSTANCE.localizedString("download_2", "正在下载安装包，请稍候..."));
            }

            @Override
            public void updateDownloadProgressDialog(int progress) {
                downloadHelper.updateProgress(progress);

                progressDialog.setProgress(progress);
                // For example, progress 42 shows the localized prefix followed by "42%".
                progressDialog.setProgressText(Bailingual.INSTANCE.localizedString("download_1", "正在下载") + progress + "%");
            }

            @Override
            public void finishDownloadProgressDialog() {
                downloadHelper.showCompleted();

                progressDialog.setProgress(0);
                progressDialog.dismissDialog();
            }

            @Override
            public void cancelDownloadProgressDialog() {
                downloadHelper.showCancelled();

                progressDialog.setProgress(0);
                progressDialog.dismissDialog();
            }

            @Override
            public void failDownloadProgressDialog() {
                // A failure shows the same cancelled notice as a user cancel.
                downloadHelper.showCancelled();

                progressDialog.setProgress(0);
                progressDialog.dismissDialog();
            }
        };
    }

    public void startUpgradeCheck(Activity activity) {
        // Relies on upgrade having been set by checkUpgrade.
        upgrade.setUpgradeCallback(new UpgradeCallbackImpl(activity));
        createDialogs();
        createDownloadCallback();
        upgrade.checkNewVersion(activity);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissDialog();
            }
        }
    }


    public void release() {
        // Showing dialogs are cancelled before being released; alertDialog is only cancelled and
        // dropped.
        dismissDialogSafely(alertDialog);
        dismissDialogSafely(loadingDialog);
        dismissDialogSafely(progressDialog);
        alertDialog = null;
        if (downloadHelper != null) {
            downloadHelper.release();
            downloadHelper = null;
        }
        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.release();
            progressDialog = null;
        }
        downloadCallback = null;
        upgrade = null;
        context = null;
        // Clearing the singleton makes the next getInstance build a fresh manager.
        instance = null;
    }
    //  安全关闭弹窗
    private void dismissDialogSafely(Dialog dialog) {
        // Only dialogs that are showing are cancelled; Dialog.cancel runs any cancel listener
        // before dismissing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void startDownload(ClientUpgradeRes res) {
        // Wraps the UI callback built by startUpgradeCheck, so that method must have run first.
        upgrade.update(res, new DownloadCallback(downloadCallback));
    }

    private String localizeGuideMemo(String rawGuideMemo) {
        try {
            // Text like {"en":...,"zh":...} yields the Chinese or English entry depending on the
            // context's language; JSON missing either key, or text that is not JSON, is returned
            // unchanged.
            JSONObject obj = new JSONObject(rawGuideMemo);
            if (obj.has("en") && obj.has("zh")) {
                return LanguageChecker.isChinese(context) ? obj.getString("zh") : obj.getString("en");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rawGuideMemo;
    }

    private void showForceUpdateDialog(Activity activity, String upgradeText) {
        UpgradeDialog.Builder builder = new UpgradeDialog.Builder(context);
        builder.setIcon(context.getResources().getDrawable(R.mipmap.ic_upgrade));
        // With cancelable false and no negative button, the update action is the only choice this
        // dialog offers.
        builder.setCancelable(false);
        builder.setMessage(upgradeText);
        builder.setTitle(Bailingual.INSTANCE.localizedString("version_update", "版本更新"));
        builder.setPositiveButton(
                Bailingual.INSTANCE.localizedString("about_update_now", "立即更新"),
                (dialog, which) -> onUpdateNowClick(activity, dialog, which)
        );
        alertDialog = builder.show();
    }

    private void showOptionalUpdateDialog(Activity activity, String upgradeText) {
        UpgradeDialog.Builder builder = new UpgradeDialog.Builder(context);
        builder.setIcon(context.getResources().getDrawable(R.mipmap.ic_upgrade));
        // The only dialog with a "later" button, which just dismisses it.
        builder.setCancelable(true);
        builder.setMessage(upgradeText);
        builder.setTitle(Bailingual.INSTANCE.localizedString("version_update", "版本更新"));
        builder.setPositiveButton(
                Bailingual.INSTANCE.localizedString("about_update_now", "立即更新"),
                (dialog, which) -> onForceUpdateClick(activity, dialog, which)
        );
        builder.setNegativeButton(
                Bailingual.INSTANCE.localizedString("about_update_next_time", "下次更新"),
                this::onLaterClick
        );
        alertDialog = builder.show();
    }

    private void handleUpgradeResult(Activity activity, ClientUpgradeRes res, boolean isManualCheck) {
        UpgradeTimer.begin(context);
        UpgradeTimer.reset(context);
        long checkDialogIconPopupStartTime = System.currentTimeMillis();
        boolean isOptional = res.resultStatus == 202;
        String upgradeText = localizeGuideMemo(res.guideMemo);
        // 203、206 为强制更新，202、204 为可选更新
        if (res.resultStatus == 203 || res.resultStatus == 206) {
            showForceUpdateDialog(activity, upgradeText);
        } else if (isOptional || res.resultStatus == 204) {
            showOptionalUpdateDialog(activity, upgradeText);
        }
        long popupEndTime = System.currentTimeMillis();
        UpgradeTimer.finish(context, popupEndTime);
    }

    private void checkUpgradeResult(MPUpgrade mpUpgrade, ClientUpgradeRes res, Activity activity, boolean isManualCheck) {
        // A null result from the background fetch ends here silently, whatever isManualCheck is.
        if (mpUpgrade == null || res == null) {
            MPLogger.debug(logTag, "mpUpgrade or res is null, skip upgrade check");
            return;
        }
        boolean hasNewVersion = mpUpgrade.fastCheckHasNewVersion() == UpgradeConstants.HAS_NEW_VERSION;
        // A dialog needs both the SDK's fast check reporting a new version and the network
        // condition for res.netType allowing it.
        boolean shouldShowDialog = UpdateUtils.checkNetWorkCondition(res.netType);

        MPLogger.debug(logTag, "res: " + res);
        MPLogger.debug(logTag, "hasNewVersion: " + hasNewVersion);
        MPLogger.debug(logTag, "netTypeHasShowDialog: " + shouldShowDialog);

        if (hasNewVersion && shouldShowDialog) {
            boolean isDataValid = UpdateUtils.checkRPCDataIsValid(res);
            if (isDataValid) {
                handleUpgradeResult(activity, res, isManualCheck);
            } else if (!isManualCheck) {
                UpgradeChecker.showDataError(context);
            }
        } else if (!isManualCheck) {
            UpgradeChecker.showNoUpdate(context, res);
        }
    }

//    主动查询手机是否有新的版本
    public void checkUpgrade(final Activity activity, final boolean isManualCheck) {
        // The Activity becomes the context for every dialog and notifier, and each call replaces
        // the previous MPUpgrade.
        context = activity;
        MPUpgrade mpUpgrade = new MPUpgrade();
        this.upgrade = mpUpgrade;
        mpUpgrade.setShowDefaultNotification(false);
        // The fetch runs on a plain thread, and its result goes back to the UI thread because the
        // follow-up builds dialogs.
        new Thread(() -> {
            final ClientUpgradeRes res = mpUpgrade.fastGetClientUpgradeRes();
            activity.runOnUiThread(() -> checkUpgradeResult(mpUpgrade, res, activity, isManualCheck));
        }).start();
    }

    public void installApk(String upgradeFilePath) {
        UpdateUtils.installApk(upgradeFilePath);
    }
}
