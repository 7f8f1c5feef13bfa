/*
 * Decides whether and how to offer a client upgrade, then downloads, checks and installs the
 * package. Upgrade results arrive from an RPC check, a converted UpdateInfo or sync data.
 * update(ClientUpgradeResWrap) filters them and stores them in two memory-cache keys.
 * updateImmediately later reads one key and posts an optional, silent or forced dialog on the main
 * thread. The other key is read by retryDownloadOrNot when a download or MD5 check fails.
 * Downloads go through a wrapping callback that sets mIsUpdating and mLastUpdatingTime, and
 * needUpdate reads those fields to skip new results while a recent download is running. onCreate
 * must run first because every path uses the services it resolves.
 */
package com.alipay.mobile.android.security.upgrade.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.info.ClientUpgradeResWrap;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.listener.SilentUpgradeDialogListener;
import com.alipay.mobile.android.security.upgrade.listener.UpgradeDialogListener;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.log.mainlink.MainLinkRecorder;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentManager;
import com.alipay.mobile.android.security.upgrade.util.MD5Util;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.ui.UpdateCommonDialog;
import com.alipay.mobile.upgrade.ui.UpdateRetryDialog;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.MdsHostMapUtil;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Service implementation that owns the upgrade prompt and download flow; all cached state lives in
 * the two cache services and the fields below.
 */
public class UpdateServicesImpl extends UpdateServices {
    private static final String        TAG                       = "UPDATE";
    /**
     * Resolved in onCreate and used by checkUpdate to run the RPC check off the calling thread.
     */
    private TaskScheduleService        taskScheduleService;
    /**
     * RPC proxy for ClientUpgradeFacade, obtained from RpcService in onCreate; checkUpdate calls
     * versionUpdateCheck on it.
     */
    private ClientUpgradeFacade        clientVersionServiceFacade;
    /**
     * File name given to the download request when no version or per-version file name is
     * available.
     */
    private static final String        DEFAULT_APKNAME           = "yapila2233_Alipay.apk";
    /**
     * True from a download's onPrepare or onProgress until onFailed, onCancel or onFinish;
     * update() refuses to start a second download while it is set.
     */
    private boolean                    mIsUpdating               = false;
    /**
     * Set only in onPrepare, so the six-hour staleness check measures time since the download
     * started, not since its last progress event.
     */
    private long                       mLastUpdatingTime;

    /** cache of update info */
    public static final String         UPDATING_VERSION_KEY      = "update_version_key";
    /**
     * Persistent store for the ignored-version marker under "about_ignore_update_version", written
     * for status 202 and read by ignoreUpdate.
     */
    private DiskCacheService           mDiskCacheService;
    /**
     * Holds "about_update_info_cache_key" (the wrapped result for the next dialog) and
     * "update_info_cache_on_error_key" (the raw result for retrying a failed download).
     */
    private GenericMemCacheService     mGenericMemCacheService;
    /**
     * Optional hook set from outside this class; when present, forceExit lets it decide and
     * perform the exit instead of killing the process itself.
     */
    public static volatile UpgradeForceExitCallback upgradeForceExitCallback;
    /** currently in pop dialog */
	private UpdateCommonDialog mUpdateDialog;
	
	/**
	 * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000. After this long, a stuck
	 * mIsUpdating flag is treated as stale.
	 */
	private final long TIME_INTERVAL = 6 * 60 * 60 * 1000l;

    /**
     * Looks up the task scheduler, disk cache, memory cache and RPC proxy. The disk and memory
     * caches are found through the launcher's context, the others through this service's own
     * context.
     */
    @Override
    protected void onCreate(Bundle bundle) {

        MicroApplicationContext appContext = getMicroApplicationContext();
        this.taskScheduleService = (TaskScheduleService) appContext.findServiceByInterface(TaskScheduleService.class
            .getName());
        this.mDiskCacheService = (DiskCacheService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(DiskCacheService.class.getName());
        this.mGenericMemCacheService = (GenericMemCacheService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(GenericMemCacheService.class.getName());
        this.clientVersionServiceFacade = ((RpcService) appContext.findServiceByInterface(RpcService.class.getName()))
            .getRpcProxy(ClientUpgradeFacade.class);
    }
    
    /**
     * Whether to meet the pop-up dialog box
     * 
     * @param updateResWrap
     */
    private boolean isConformPopDialogCondition(ClientUpgradeResWrap updateResWrap) {
    	// Starts at true, so results from any source other than "upgrade_from_sync" always pass.
    	// Sync results are rejected in three cases: during the upgrade interval, when the device's
    	// network does not match netType, or when checkUserIdCondition rejects the userId. The
    	// user check runs only when clientUpgradeRes is not null, and a null result falls to the
    	// else branch and passes.
    	boolean isConformPopDialogCondition = true;
    	String dataSourceType = updateResWrap.dataSourceType;
    	LoggerFactory.getTraceLogger().debug(TAG, "Upgrade information source：" + dataSourceType );
        if ("upgrade_from_sync".equals(dataSourceType)) {
	        	boolean isInUpgradeInterval = UpdateUtils.isInUpgradeInterval();
	        	if(isInUpgradeInterval) {
	        		isConformPopDialogCondition = false;
	        		LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately() During the silent period, the pop-up logic isConformPopDialogCondition=" + isConformPopDialogCondition);
	        		return isConformPopDialogCondition;
	        	}
	        	
	        	ClientUpgradeRes updateRes = updateResWrap.clientUpgradeRes;
	        	// The null guard lets a wrapper without a result skip the network check. The
	        	// public caller has already returned on a null result anyway.
	        	if(updateRes!= null && !UpdateUtils.checkNetWorkCondition(updateRes.netType)) {
	        		isConformPopDialogCondition = false;
	        		LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately() The current client network type does not match the network type issued by the server isConformPopDialogCondition=" + isConformPopDialogCondition);
	        		return isConformPopDialogCondition;
	        	}

	        	if (updateRes != null && !UpdateUtils.checkUserIdCondition(updateRes.userId)) {   // If testUserId is empty or the testUserId is not empty and the current userid and the testUserId are the same, display the pop-up dialog box
	        		isConformPopDialogCondition = false;
	        		LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately() userid Not the same");     				
	        	} else {
	        		isConformPopDialogCondition = true;
	        	}
        }
        
        LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately() Meet the criteria isConformPopDialogCondition=" + isConformPopDialogCondition);
        return isConformPopDialogCondition;
    }
    
    /**
     * Entry point that shows the cached upgrade dialog, if any. A missing wrapper or result, or a
     * failed pop-up condition, returns without touching the cache. Because the method is
     * synchronized and sleeps while holding the lock, a second concurrent call waits at least
     * three seconds before reading the cache again. That gives the posted main-thread task a
     * window to remove the key or set mUpdateDialog.
     */
    @Override
    public synchronized void updateImmediately() {
    	ClientUpgradeResWrap updateResWrap = (ClientUpgradeResWrap)mGenericMemCacheService.get(null, "about_update_info_cache_key");
    	if(updateResWrap==null) {
    		LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately updateResWrap == null");
    		return ;
    	}
        
        if (updateResWrap.clientUpgradeRes == null) {
        	LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately clientUpgradeRes == null");
            return;
        }

        boolean isConformPopDialogCondition = isConformPopDialogCondition(updateResWrap);
        if(!isConformPopDialogCondition) {
        	LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately The pop-up condition does not meet return");
        	return ;
        }
        
        // When a dialog from an earlier call is still showing, the new cached info is dropped
        // rather than queued, so it is not shown after the current dialog closes.
        if (updateResWrap.clientUpgradeRes != null) {
            //If the current pop-up is shown, return.
            if (null != mUpdateDialog && mUpdateDialog.isShowing()) {
            	// A dialog is already showing: drop the cached update info.
            	mGenericMemCacheService.remove("about_update_info_cache_key");
            	return;
            }else {
            	// This call only posts work to the main thread and returns; the dialog appears
            	// later, from the Handler task.
            	updateImmediately(updateResWrap.clientUpgradeRes);
                try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					LoggerFactory.getTraceLogger().error(TAG, e);
				}
            }
        }
    }
    
    /**
     * Handles the upgrade result: remembers an ignored version or pops up the matching dialog.
     */
    private void updateImmediately(final ClientUpgradeRes updateRes) {
        // Stores the target version in preferences and starts the main-link phases for both dialog
        // kinds. It then branches on resultStatus. 202 writes the ignored-version marker and falls
        // through into the 204 optional path. 203 and 206 take the forced path. Any other status
        // posts nothing and leaves the cached info in place. Every dialog is posted to the main
        // looper because this method can run on a scheduler thread, for example from checkUpdate.
        try {
            SharePreferenceUtil.setUpgradeVersion(updateRes.upgradeVersion);//Current new version number

            // Record the discovery of a new version
            LoggerFactory.getTraceLogger().info(TAG, "Discover a new version:" + updateRes.newestVersion + " resultStatus:" + updateRes.resultStatus);

            // MainLink
            MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_Bombox_Time");
            MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE", "silentUpdate_Bombox_Time");

            //After the download installation package is completed, check whether the installation package is complete
            final int silentUpdateState = UpdateUtils.checkUpgradePackageState(updateRes);
            final Handler handler = new Handler(Looper.getMainLooper());
            switch (updateRes.resultStatus) {
                // There is no break after this case, so a 202 result stores the marker and then
                // runs exactly the same dialog code as 204.
                case 202:
                    // Remember the ignored version so that it is not prompted again for a while,
                    // then continue with the regular upgrade dialog
                    this.mDiskCacheService.put(null, null,
                        "about_ignore_update_version",
                        updateRes.newestVersion.getBytes(), System.currentTimeMillis(), 604800L, "txt");
                    LoggerFactory.getTraceLogger()
                        .debug("UPDATE",
                            "UpdateConstants.IGNORE_UPDATE_PERIOD=604800");
                case 204:
                    //Upgrade is optional (regular upgrade)
                    handler.post(new Runnable() {
                    	@Override
                        public void run() {
                            //Check whether the topactivity is after destruction.
                            Activity topActivity = getCanAlertTopActivity();
                            LoggerFactory.getTraceLogger()
                                .info(
                                    "UPDATE",
                                    "topActivity status: "
                                            + (null != topActivity ? Boolean.valueOf(topActivity.isFinishing())
                                                : "null"));
                            // With no whitelisted, live top activity, the ignore marker written
                            // for 202 is removed so the version is not suppressed without the user
                            // ever having seen the prompt. The memory cache key is kept, so a
                            // later updateImmediately can try again.
                            if (null == topActivity || topActivity.isFinishing()) {
                                mDiskCacheService.remove("about_ignore_update_version");
                                return;
                            }
                            try {

                            	// The cache key is consumed before the dialog is built, so even a
                            	// state-1 result that shows nothing is not offered again by the
                            	// next updateImmediately.
                            	mGenericMemCacheService.remove("about_update_info_cache_key");
                            	
                            	// Do not pop up the dialog box
                                if (1 == silentUpdateState) {
                                    LoggerFactory.getTraceLogger().info("UPDATE", "No frames pop up ");
                                } else if(2 == silentUpdateState) {
                                	showSilentDialog(updateRes, topActivity);
                                } else {
                                    showNormalDialog(updateRes, topActivity);
                                }
                            } catch (Throwable e) {
                                // A dialog that failed to build must not count as showing, or
                                // updateImmediately would keep dropping new results.
                                mUpdateDialog = null;
                                LoggerFactory.getTraceLogger().error("UPDATE", e);
                            }
                        }
                    });
                    break;
                case 203:
                case 206:
                    //Upgrade is mandatory (mandatory upgrade)
                    handler.post(new Runnable() {
                    	@Override
                        public void run() {
                            Activity topActivity = getCanAlertTopActivity();
                            LoggerFactory.getTraceLogger()
                                .info(
                                    "UPDATE",
                                    "topActivity status: "
                                            + (null != topActivity ? Boolean.valueOf(topActivity.isFinishing())
                                                : "null"));
                            // Unlike the optional path, there is no ignore marker to clean up
                            // here, because forced statuses never write one.
                            if (null == topActivity || topActivity.isFinishing()) {
                                return;
                            }
                            try {
                                   mGenericMemCacheService.remove("about_update_info_cache_key");
                                   showForceDialog(updateRes, topActivity);
                            } catch (Throwable e) {
                                mUpdateDialog = null;
                                LoggerFactory.getTraceLogger().error("UPDATE", e);
                            }

                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("UPDATE", "updateImmediately exception", e);
        }
    }

    /**
     * Reports the raw flag only; needUpdate uses isUpdatingAndUpdateStateTimeReasonable, which
     * also expires the flag after six hours.
     */
    @Override
    public boolean isUpdating() {

        return mIsUpdating;
    }

    /**
     * Runs the whole check on the scheduler's parallel pool, so the caller never blocks on the
     * RPC. The response is host-mapped, wrapped as a login-sourced result, filtered and cached by
     * update(), and then offered via updateImmediately. Any exception, including one from the RPC,
     * is only logged, so a failed check leaves the caches unchanged.
     */
    @Override
    public void checkUpdate(final String userId) {

        Runnable updater = new Runnable() {
            @Override
            public void run() {
                try {
                    LoggerFactory.getTraceLogger().info("UPDATE", "Check the new version of the client");
                    ClientUpgradeReq req = UpdateUtils.buildClientUpgradeReq();
                    // The caller's userId overrides whatever buildClientUpgradeReq put in the
                    // request.
                    req.userId = userId;
                    ClientUpgradeRes res = clientVersionServiceFacade.versionUpdateCheck(req);
                    //Mapping of MDS addresses
                    MdsHostMapUtil.mapMdsHost(getMicroApplicationContext().getApplicationContext(), res);
                    ClientUpgradeResWrap resWrap = new ClientUpgradeResWrap();
                    resWrap.clientUpgradeRes = res;
                    resWrap.dataSourceType = "upgrade_from_login";
                    update(resWrap);

                    updateImmediately();
                } catch (Exception e) {
                    String msg = "Upgrade failed (checkUpdate)：" + e.getLocalizedMessage();
                    LoggerFactory.getTraceLogger().error("UPDATE", msg);
                }
            }
        };

        taskScheduleService.parallelExecute(updater, "checkUpdate");
    }

    /**
     * Converted info is tagged as a login source, so isConformPopDialogCondition applies none of
     * its sync-only checks to it.
     */
    @Override
    public void update(UpdateInfo updateInfo) {
        ClientUpgradeRes res = UpdateUtils.convert(updateInfo);
        ClientUpgradeResWrap resWrap = new ClientUpgradeResWrap();
        resWrap.clientUpgradeRes = res;
        resWrap.dataSourceType = "upgrade_from_login";
        update(resWrap);
    }

    /**
     * Tagged as a sync source, which subjects it to the interval, network and user checks before
     * any dialog pops up.
     */
    @Override
    public void update(UpgradeSyncInfo upgradeSyncInfo) {
        ClientUpgradeRes res = UpdateUtils.convert(upgradeSyncInfo);
        ClientUpgradeResWrap resWrap = new ClientUpgradeResWrap();
        resWrap.clientUpgradeRes = res;
        resWrap.dataSourceType = "upgrade_from_sync";
        update(resWrap);
    }

    /**
     * Convenience overload without a progress callback; the wrapper callback in normalUpdate skips
     * forwarding when the original is null.
     */
    @Override
    public void update(String pkgPath, String md5, boolean isForce, Bundle extra) {
        update(pkgPath, md5, isForce, extra, null);
    }

    /**
     * Refreshes only the retry cache that retryDownloadOrNot reads; the dialog cache and
     * silent-upgrade info are untouched. Inputs that are neither ClientUpgradeRes nor UpdateInfo,
     * including null, are ignored.
     */
    @Override
    public void updateCacheJustForRetry(Object upgradeDTO) {
        LoggerFactory.getTraceLogger().info("UPDATE", "Start updating and retry cache");
        ClientUpgradeRes res = null;
        if (upgradeDTO instanceof ClientUpgradeRes) {
            res = (ClientUpgradeRes) upgradeDTO;
        } else if (upgradeDTO instanceof UpdateInfo) {
            res = UpdateUtils.convert((UpdateInfo) upgradeDTO);
        }
        if (null != res) {
            this.mGenericMemCacheService.put(null, null, "update_info_cache_on_error_key", res);
            LoggerFactory.getTraceLogger().info("UPDATE", "Retry cache was successfully updated");
        }
    }

    /**
     * Forgets the tracked dialog so the next updateImmediately is not blocked by its isShowing
     * check.
     */
    @Override
    public void reInitUpdateDialog() {
        LoggerFactory.getTraceLogger().debug("UPDATE", "reInitDialogState");
        this.mUpdateDialog = null;
    }

    /**
     * Single-button form: passes null negative text and listener. showForceDialog uses it so a
     * forced prompt offers no way to decline.
     */
    @Override
    public void alert(Context context, Drawable icon, String title, String message, String positiveText,
                      OnClickListener positiveClick, OnKeyListener keyListener, boolean cancelable) {
        alert(context, icon, title, message, positiveText, positiveClick, null, null, keyListener, cancelable, null);
    }

    /**
     * Two-button form without extras, so the pop-up time is always recorded.
     */
    @Override
    public void alert(Context context, Drawable icon, String title, String message, String positiveText,
                      OnClickListener positiveClick, String negativeText, OnClickListener negativeClick,
                      OnKeyListener keyListener, boolean cancelable) {
        alert(context, icon, title, message, positiveText, positiveClick, negativeText, negativeClick, keyListener,
            cancelable, null);
    }

    /**
     * Builds and shows the dialog and keeps it in mUpdateDialog, which updateImmediately checks to
     * avoid stacking dialogs. Afterwards the pop-up time is recorded through UpdateUtils. Only
     * dialogs whose extra carries "upgrade_from_about_check" under "upgrade_dialog_from_where"
     * skip this, as the log line notes about the silent period.
     */
    @Override
    public void alert(Context context, Drawable icon, String title, String message, String positiveText,
                      OnClickListener positiveClick, String negativeText, OnClickListener negativeClick,
                      OnKeyListener keyListener, boolean cancelable, Bundle extra) {
    	
    	UpdateCommonDialog.Builder builder = new UpdateCommonDialog.Builder(context);
        builder.setIcon(icon);
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setOnKeyListener(keyListener);
        builder.setPositiveButton(positiveText, positiveClick);
        builder.setNegativeButton(negativeText, negativeClick);
        this.mUpdateDialog = builder.show();

        // Check whether extra is from the homepage upgrade pop-up processing.
        if (null != extra && "upgrade_from_about_check".equals(extra.getString("upgrade_dialog_from_where"))) {
        	LoggerFactory.getTraceLogger().debug(TAG, "The update of the page detection triggers the pop-up box, and does not set a silent period.");
        	return ;
        }else {
        	UpdateUtils.setPopUpgradeDialogTime(System.currentTimeMillis());
        }
        
    }

    /**
     * Returns the installed app's label for the download notification title, or an empty string if
     * the package lookup or label loading throws.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appName = appInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Throwable t) {}

        return appName;
    }

    /**
     * Before normal download
     * If currently silently downloading, destroy the silent download task
     * 
     * @param productId
     * @param upgradeVersion
     */
    private void preNormalUpdate(String productId, String upgradeVersion) {
        // If silently downloading before normal download, the silent download task is destroyed
    	LoggerFactory.getTraceLogger().debug(TAG, "Before normal download, check whether it is silently downloaded. If it is silently downloaded, cancel the silent download task first.");
        // Cancels a silent download for the same product and version before a foreground download
        // of it starts. Otherwise both would run at once.
        if (UpgradeSilentManager.isSilentDownloading(productId, upgradeVersion)) {
            LoggerFactory.getTraceLogger().debug("UPDATE", "Before normal download, it is detected that silence is being downloaded, cancel the silence task");
            UpgradeSilentManager.stopSilentDownload(productId, upgradeVersion);
        }
    }
    
    /**
     * Starts a foreground download through UpgradeExternalDownloadManager with a callback that
     * wraps the caller's. The wrapper keeps mIsUpdating current, logs failures and timing, and
     * forwards each event to the original callback. On finish it verifies the MD5 on the URGENT
     * executor, then installs and possibly force-exits. Must be called on the main thread;
     * update() posts it there.
     */
    private void normalUpdate(final String downLoadUrl, final String downLoadFileMD5, final boolean isForceUpdate, final String upgradeVersion, final UpgradeDownloadCallback originalCallback) {
        // Normal download upgrade
    	final MicroApplicationContext context = getMicroApplicationContext();
        final UpgradeExternalDownloadManager manager = (UpgradeExternalDownloadManager) context
                .getExtServiceByInterface(UpgradeExternalDownloadManager.class.getName());
        // The original callback is notified before the local state changes in onFailed and
        // onFinish, but after them in onPrepare.
        UpgradeDownloadCallback callbackWrap = new UpgradeDownloadCallback() {
            @Override
            public void onPrepare(UpgradeDownloadRequest request) {
            	// Start downloading
                mIsUpdating = true;
                mLastUpdatingTime = System.currentTimeMillis();
                if (null != originalCallback) {
                	originalCallback.onPrepare(request);
                }
            }
            
            @Override
            public void onLoadNotificationConfig(UpgradeDownloadRequest req) {
                if (null != originalCallback) {
                	originalCallback.onLoadNotificationConfig(req);
                }

            }
            @Override
            public void onFailed(UpgradeDownloadRequest request, int errorCode, String errMsg) {
                if (null != originalCallback) {
                	originalCallback.onFailed(request, errorCode, errMsg);
                }
                // Download failed
                mIsUpdating = false;
                // The failure counter persists in preferences and is reset only after a later
                // download passes its MD5 check.
                SharePreferenceUtil.recordDownloadFailed();
                Map<String,String> args = new HashMap<String,String>();
                args.put("upgrade_download_fail_count",
                        String.valueOf(SharePreferenceUtil.getDownloadFailedCount()));
                args.put("newversion", upgradeVersion);
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_failed",
                        "UPGRADE-DOWNLOAD-FAILED-0323", "", args);
                LoggerFactory.getTraceLogger().info("UPDATE", "Download onFailed online，setDoSilentDownload true");
                // For forced upgrades, the retry dialog is delayed 3000 + 1000 + 500 = 4500 ms and
                // shown after the progress dialog closes. A non-forced failure only closes the
                // progress dialog.
                if(isForceUpdate) {
                	final Handler handler = new Handler(Looper.getMainLooper());
                	handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							closeDialog(context);
							dealDownloadFailed(isForceUpdate, upgradeVersion);
						}
					}, 3000 + 1000 + 500);
                }else { 
                	closeDialog(context);
                }
            }

            @Override
            public void onCancel(UpgradeDownloadRequest request) {
                mIsUpdating = false;
                if (null != originalCallback) {
                	originalCallback.onCancel(request);
                }
            	LoggerFactory.getTraceLogger().info("UPDATE", "Download onCancel online，setDoSilentDownload true");
            }

            @Override
            public void onFinish(UpgradeDownloadRequest request, final String savePath) {
                if (null != originalCallback) {
                	originalCallback.onFinish(request, savePath);
                }
                // Closes the phase opened right after addDownload, so consumeTime is the time from
                // enqueueing to completion.
                long consumeTime = MainLinkRecorder.getInstance().endLinkRecordPhase(
                    "NORMAL_UPDATE", "normalUpdate_UpdateSuccess_Time");
                MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
                Map<String,String> args = new HashMap<String,String>();
                args.put("upgrade_download_time_consume", String.valueOf(consumeTime));
                args.put("newversion", upgradeVersion);
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                        "download_consume_time",
                        "UPGRADE-DOWNLOAD-TIME-CONSUME-0323", "", args);
                
                mIsUpdating = false;
                
                // URGENT
                TaskScheduleService taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                 Executor taskExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
                 // MD5 hashing of the whole file runs on the URGENT executor rather than the
                 // callback's thread. The progress dialog is closed whether or not the check
                 // passes; checkMD5 itself raises the retry dialog on failure.
                 taskExecutor.execute(new Runnable() {
                     public void run() {
                     	boolean checkMD5Success = checkMD5(savePath, downLoadFileMD5, isForceUpdate, upgradeVersion);
                         if (checkMD5Success) {
                         	// Empty the md5 check failure count
                         	SharePreferenceUtil.reInitDownloadFailedCount();
                         	SharePreferenceUtil.reInitDownloadMd5Failed();
                        	
                         	int installType;
                         	// Force upgrade installation
                         	if(isForceUpdate) {
                        		installType = SharePreferenceUtil.FORCE_INSTALL;
                         	}else{ // Regular upgrade installation
                        		installType = SharePreferenceUtil.NORMAL_INSTALL;
                         	}
                         	reportClickInstallApk(upgradeVersion, installType);
                         	UpdateUtils.installApk(savePath);

                             //Check whether to force the app to exit
                             forceExit(isForceUpdate, context);
                         }
                         closeDialog(context);
                     }
                 });
                 LoggerFactory.getTraceLogger().info("UPDATE", "Download onFinish online，setDoSilentDownload true");
            }

            @Override
            public void onProgress(UpgradeDownloadRequest request, int progress) {
                mIsUpdating = true;
                if (null != originalCallback) {
                    originalCallback.onProgress(request, progress);
                }
            }

        };


        UpgradeDownloadRequest request = new UpgradeDownloadRequest();
        // Called on the wrapper before any request field is set. The original callback sees an
        // empty request, and any of its values for the fields set below are overwritten.
        callbackWrap.onLoadNotificationConfig(request);
        request.setAppId(null);
        request.setDescription(ResourcesUtil.getString(R.string.client_update_desc));
        request.setDownloadUrl(downLoadUrl);
        LoggerFactory.getTraceLogger().info(TAG, "nomalUpdate  upgradeVersion = " + upgradeVersion);
        String fileName = UpdatePackageManager.getInstance().getUpgradeApkFileName(upgradeVersion);
        //Compatible processing
        if(TextUtils.isEmpty(upgradeVersion) || TextUtils.isEmpty(fileName)) {
            request.setFileName(DEFAULT_APKNAME);
        } else {
            request.setFileName(fileName);
        } 
        
        request.setShowRunningNotification(true);
        request.setShowDefaultNotification(UpdatePackageManager.getInstance().isShowDefaultNotification());
        request.setTitle(getAppName(context.getApplicationContext()));
        
        manager.addDownload(request, callbackWrap);
        // The link record starts after addDownload has been called; onFinish ends this phase.
        MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
        MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE",
                "normalUpdate_UpdateSuccess_Time");
    }
    
    /**
     * General update and download
     */
    @Override
    public void update(final String downLoadUrl, final String downLoadFileMD5,
                       final boolean isForceUpdate, final Bundle extra, final UpgradeDownloadCallback originalCallback) {
        // Does the file check on the URGENT executor and the download start on the main thread. If
        // a package for this version already exists and passes checkMD5, it is installed and the
        // method returns without downloading. Otherwise, or if the check throws, a main-thread
        // task starts normalUpdate, unless a download is already marked running or the URL is
        // empty. A reused package is reported as NORMAL_INSTALL even when isForceUpdate is true.
        Runnable command = new Runnable() {
            @Override
            public void run() {
                String upgradeVersion = null; // On-line upgrade version number
                if (null != extra) {
                	// Take out the upgrade version number
                    upgradeVersion = extra.getString("update_version");
                }
                
                try {
					String installFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);
					File installFile = new File(installFilePath);
					
	                if(installFile.exists() && installFile.isFile()) {
	                	// A failed check here has already posted the retry dialog and, on an MD5
	                	// mismatch, deleted the file. Execution then continues to a fresh download
	                	// below.
	                	boolean checkMD5Success =  checkMD5(installFilePath, downLoadFileMD5, isForceUpdate, upgradeVersion);
	                	if(checkMD5Success) {
	                		// Reuse the installation package monitoring log
		                	LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
	                                "reuse_upgrade_package",
	                                "UPGRADE-REUSE-DOWNLOAD-PACKAGE", "", "newversion", upgradeVersion);
	                		
		                	int installType = SharePreferenceUtil.NORMAL_INSTALL;
	                    	reportClickInstallApk(upgradeVersion, installType); 
		                	UpdateUtils.installApk(installFilePath);
		
						    forceExit(isForceUpdate, getMicroApplicationContext());
						    return;
	                	}
	                }
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().debug(TAG, "Check whether the installation package is complete and abnormal");
				}
                
                // Copied into a final local so the anonymous Runnable can capture it;
                // upgradeVersion itself is reassigned above.
                final String handlerUpgradeVersion = upgradeVersion;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read on the main thread just before normalUpdate. Its callbacks set the
                        // flag, so a second call made before the first download prepares can still
                        // pass this check.
                        if (mIsUpdating) {
                            LoggerFactory.getTraceLogger().error("UPDATE", "Updating" + downLoadUrl);
                            return;
                        }

                        if (TextUtils.isEmpty(downLoadUrl)) {
                            LoggerFactory.getTraceLogger().error("UPDATE", "Error downloading new client path：" + downLoadUrl);
                            return;
                        }
                        LoggerFactory.getTraceLogger().info("UPDATE", "Download the new client：" + downLoadUrl);

                        // Before normal download, judge whether to download silently. If you download silently, you should cancel the silent task first.
                        preNormalUpdate(downLoadUrl, handlerUpgradeVersion);
                        
                        // Normal download upgrade
                        normalUpdate(downLoadUrl, downLoadFileMD5, isForceUpdate, handlerUpgradeVersion, originalCallback);
                    }
                });
            }
        };

        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // schedule the task in the URGENT queue
        Executor exe = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        exe.execute(command);
    }
    
    /**
     * Dismisses the framework progress dialog only while a top activity is still referenced. Any
     * throwable is logged as a warning, so callers in download callbacks never fail here.
     */
    private void closeDialog(MicroApplicationContext context) {
        try {
        	if(null!=context.getTopActivity() && null!=context.getTopActivity().get()) {
        		context.dismissProgressDialog();
        	}
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e.getMessage());
        }
    }
    
    /**
     * Handle download failure
     * Only forced downloads are handled after failure
     * @param isForceUpdate
     * @param upgradeVersion
     */
    private void dealDownloadFailed(boolean isForceUpdate, String upgradeVersion) {
		// Only forced upgrades get a follow-up dialog; optional ones just end with the progress
		// dialog closed.
		if(isForceUpdate) {
	    	forceUpdateDownloadFailed(upgradeVersion);
		}
	}
    
    /**
     * Shows a non-cancelable retry dialog whose only button clears the ignore marker and retries
     * with isForce true, so a forced upgrade cannot be dismissed. A missing top activity makes the
     * builder fail, and the throwable is logged.
     */
    private void forceUpdateDownloadFailed(final String upgradeVersion) {
    	LoggerFactory.getTraceLogger().info("UPDATE", "Forced upgrade download failed!");
        try {
            final Activity topActivity = (Activity) getMicroApplicationContext().getTopActivity().get();
            
            UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(topActivity);
            builder.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
            builder.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
            builder.setCancelable(false);
            builder.setPositiveButton(ResourcesUtil.getString(R.string.retry_download),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	mDiskCacheService.remove("about_ignore_update_version");
                        retryDownloadOrNot(true, true);
                        writeRetryChoiceLog("force_redown");
                    }
                });
            builder.show();
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE,
                    "redownload",
                    "FORCE-DOWNLOAD-FAILED-160720", "",
                    "newversion", upgradeVersion);

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("UPDATE", "Crash when the upgrade fails！", t);
        }
    }

	/**
	 * Pop-up for a package that UpdateUtils reports in state 2. It uses the silent_update strings
	 * and SilentUpgradeDialogListener for both buttons. The key listener returns true for every
	 * key and the dialog is not cancelable, so only a button closes it.
	 */
	private void showSilentDialog(final ClientUpgradeRes clientUpgradeRes, Activity topActivity) {
    	try {
            String title = ResourcesUtil.getString(R.string.silent_update_find_new_version);
            String positiveBtnText = ResourcesUtil.getString(R.string.silent_update_install).toString();
            String negativeBtnText = ResourcesUtil.getString(R.string.silent_update_next_time).toString();
            String message = clientUpgradeRes.guideMemo;
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            // Replace \n
            message = message.replaceAll("\\\\n", "\n");
            
            OnKeyListener keyListener = new OnKeyListener() {
            	@Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            };
            
            SilentUpgradeDialogListener listener = new SilentUpgradeDialogListener(clientUpgradeRes, this);
            alert(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title, message, positiveBtnText,
                    listener, negativeBtnText, listener,
                keyListener, false);
            // Ends the silent phase started in updateImmediately; the normal phase started there
            // is left open on this path.
            MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE", "silentUpdate_Bombox_Time");
            MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "HomeSilentUpgrade.show", "160201-01", "newversion", clientUpgradeRes.upgradeVersion);
            LoggerFactory.getTraceLogger().info("UPDATE", "Silent pop-up box");
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("UPDATE", "Silent pop-up frame exception", ex);
            mUpdateDialog = null;
        }
    }

    /**
     * Optional-upgrade dialog with install-now and next-time buttons, both handled by one
     * UpgradeDialogListener. It logs a page-open behavior carrying the new version.
     */
    private void showNormalDialog(final ClientUpgradeRes clientUpgradeRes, Activity topActivity) {
        try {
            String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
            String positiveBtnText = ResourcesUtil.getString(R.string.about_update_now).toString();
            String negativeBtnText = ResourcesUtil.getString(R.string.about_update_next_time_to_choice).toString();
            String message = clientUpgradeRes.guideMemo;
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            // Replace \n
            message = message.replaceAll("\\\\n", "\n");
            
            OnKeyListener keyListener = new OnKeyListener() {
            	@Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //make the keyback invalid of the alert window
                    return true;
                }
            };
            
            UpgradeDialogListener listener = new UpgradeDialogListener(clientUpgradeRes, this);
            alert(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title,
                message, positiveBtnText, listener, negativeBtnText, listener, keyListener, false);
            // Ends the normal phase; the silent phase started in updateImmediately stays open on
            // this path.
            MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_Bombox_Time");
            MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("MM-0104-1");
            behavor.setSeedID("upgrade");
            behavor.setViewID("remindUpgradeView");
            behavor.setParam1("show");
            behavor.addExtParam("newversion", clientUpgradeRes.upgradeVersion);
            LoggerFactory.getBehavorLogger().openPage(behavor);
            LoggerFactory.getTraceLogger().info("UPDATE", "Normal pop-up frame ，setDoSilentDownload false");
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("UPDATE", "Normal pop-up frame exception setDoSilentDownload true", ex);
            mUpdateDialog = null;
        }
    }

    /**
     * Forced dialog built with the single-button alert overload, so no decline button exists.
     * Together with the key listener that consumes back presses and cancelable false, the user's
     * only action is to upgrade.
     */
    private void showForceDialog(final ClientUpgradeRes clientUpgradeRes, Activity topActivity) {
        try {
            String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
            String positiveBtnText = ResourcesUtil.getString(R.string.about_update_now).toString();
            String message = clientUpgradeRes.guideMemo;
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            // Replace \n
            message = message.replaceAll("\\\\n", "\n");
            
            OnKeyListener keyListener = new OnKeyListener() {
            	@Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //make the keyback invalid of the alert window
                    return true;
                }
            };
            
            UpgradeDialogListener listener = new UpgradeDialogListener(clientUpgradeRes, this);
            alert(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(),
             title, message, positiveBtnText, listener, keyListener, false);
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE,
                "ForceUpgradeAfterLogin.show",
                    "UC-QZSJ-160201-01", "", 
                    "newversion", clientUpgradeRes.upgradeVersion);
            LoggerFactory.getTraceLogger().info("UPDATE", "Forced upgrade of the pop-up box, you can go here after the sync version,setDoSilentDownload false");
        } catch (Throwable ex) {
            mUpdateDialog = null;
            LoggerFactory.getTraceLogger().error("UPDATE", "Force upgrade of the pop-up box is abnormal, you can go here after sync version setDoSilentDownload true", ex);
        }
    }
    
    /**
     * Check whether the md5 of the downloaded apk file is the same as that issued by the server.
     * @param filePath
     * @param serverMD5
     */
    private boolean checkMD5(final String filePath, String serverMD5, boolean isForce, String upgradeVersion) {
    	
        //check MD5 for upgrade file
        Object check_md5_cfg_obj = null;
		// Reads the UPDATE_CHECK_MD5 switch by reflection, loading ConfigService from the common
		// bizservice bundle's class loader and invoking getConfig on the registered service. Any
		// exception is logged and leaves the value null, so only serverMD5 decides whether to
		// verify.
		try {
            ClassLoader mirrorClient = LauncherApplicationAgent.getInstance().getBundleContext().
                    findClassLoaderByBundleName("android-phone-mobilesdk-commonbizservice");
            Object configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                getExtServiceByInterface("com.alipay.mobile.base.config.ConfigService");
            Method getConfigMethod = mirrorClient.loadClass("com.alipay.mobile.base.config.ConfigService").getDeclaredMethod("getConfig", String.class);
            check_md5_cfg_obj = getConfigMethod.invoke(configService, "UPDATE_CHECK_MD5");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("UPDATE", "getConfig() UPDATE_CHECK_MD5 error", e);
        }
        
        String check_md5_cfg = (String) check_md5_cfg_obj;

        LoggerFactory.getTraceLogger().info("UPDATE", "The switch value for upgrade MD5 verification is：" + check_md5_cfg);
        //If the value of switch UPDATE_CHECK_MD5 is YES, or the server issued an MD5, perform MD5 verification.
        if (!"YES".equalsIgnoreCase(check_md5_cfg) && StringUtils.isEmpty(serverMD5)) {
            LoggerFactory.getTraceLogger()
                .info("UPDATE", "The switch value for upgrade MD5 verification is：" + check_md5_cfg + " ，No MD5 verification");
            return true;
        } else {
            //Calculate the md5 value of the apk file.
            String fileMd5 = MD5Util.md5sum(filePath);
            LoggerFactory.getTraceLogger().error("UPDATE", "md5 issued by the server：" + serverMD5 + ", md5 of the downloaded file：" + fileMd5);

            // Comparison ignores case, so an upper-case server digest matches a lower-case file
            // digest.
            if (!StringUtils.isEmpty(fileMd5) && !StringUtils.isEmpty(serverMD5)
                && (StringUtils.equalsIgnoreCase(serverMD5, fileMd5))) {
                LoggerFactory.getTraceLogger().info("UPDATE", "The MD5 verification of the apk file is passed, and the installation is started");
            } else {
                // When either digest is empty, the failure is recorded and the retry dialog shown,
                // but the file is kept. Only a real mismatch of two non-empty digests deletes the
                // package.
                if (StringUtils.isEmpty(fileMd5) || StringUtils.isEmpty(serverMD5)) {
                    LoggerFactory.getTraceLogger().info("UPDATE", "MD5 exists empty! Unable to install");
                    checkMd5Failed(isForce, upgradeVersion);
                    return false;
                }
                LoggerFactory.getTraceLogger().error("UPDATE", "Apk file MD5 verification failed！");
                
                // If the MD5 of the file does not match, the number of failed md5s should be recorded
                checkMd5Failed(isForce, upgradeVersion);
                
                // remove the apk
                UpdatePackageManager.getInstance().deletePackageFile(filePath);
                return false;
            }
        }
        return true;
    }
    
    /**
     * If the MD5 of the file does not match, the number of failed md5s should be recorded
     * @param isForce
     */
    private void checkMd5Failed(final boolean isForce, final String upgradeVersion) {
    	// Increments the persisted MD5 failure count, logs it with the version, then posts a retry
    	// dialog to the main thread. Retry clears the ignore marker and calls
    	// retryDownloadOrNot(true, isForce). A Cancel button is added only for non-forced
    	// upgrades.
    	SharePreferenceUtil.recordDownloadMd5Failed();
        Map<String,String> args = new HashMap<String,String>();
        args.put("upgrade_download_md5_fail_count",
                String.valueOf(SharePreferenceUtil.getDownloadMd5FailedCount()));
        args.put("newversion", upgradeVersion);
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_md5_failed",
                "UPGRADE-DOWNLOAD-MD5-FAILED-0323", "", args);
        
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info(TAG, "Prompt (caused by MD5 verification failure) upgrade failed!");
                try {
                    final Activity topActivity = (Activity) getMicroApplicationContext().getTopActivity().get();
                    
                    UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(topActivity);
                    builder.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
                    builder.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
                    builder.setPositiveButton(ResourcesUtil.getString(R.string.retry_download), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	mDiskCacheService.remove("about_ignore_update_version");
                                retryDownloadOrNot(true, isForce);
                                writeRetryChoiceLog("redown");
                            }
                        });
                    // The forcing upgrade cannot perform any operation on the dialog box.
                    if (!isForce) {
                    	builder.setNegativeButton(ResourcesUtil.getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                	// Cancel the dialog to clear the cached content.
                                    retryDownloadOrNot(false, isForce);
                                    writeRetryChoiceLog("cancel");
                                }
                            });
                        
                    }
                   
                    builder.show();
                    LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE,
                            "redownload",
                            "UC-SECURITY-150925-01", "",
                            "newversion", upgradeVersion);

                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().info("UPDATE", "Crash when the upgrade fails！");
                    LoggerFactory.getTraceLogger().error("UPDATE", t);
                }
            }
        });
    }

    /**
     * Click behavior for the retry dialogs; action is "force_redown", "redown" or "cancel"
     * depending on the button.
     */
    private void writeRetryChoiceLog(String action) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-SECURITY-150925-02");
        behavor.setSeedID("failinstall");
        behavor.setParam1(action);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    
    /**
     * Acts on the result saved in "update_info_cache_on_error_key" by update() or
     * updateCacheJustForRetry. With a cached result, retry restarts the download through a new
     * UpgradeDialogListener, while decline calls later() and clears the cache. Without one, a
     * forced upgrade gets a dialog whose button exits the app, and an optional one gets only a
     * toast. The "nocache" behavior event is logged on every path, including when the cache was
     * present.
     */
    private void retryDownloadOrNot(boolean retry, final boolean isForce) {
    	ClientUpgradeRes updateRes = (ClientUpgradeRes) mGenericMemCacheService.get(null,
                "update_info_cache_on_error_key");
        
        if(updateRes != null) {
        	UpgradeDialogListener listener = new UpgradeDialogListener(updateRes, this);
        	if(retry) {
        		//retry download the file
        		listener.startDownload();
        	} else {
        		//wishing upgrade
        		listener.later();
        		mGenericMemCacheService.remove("update_info_cache_on_error_key");
        	}
        }else{
            //There is no cache, or the cache has been cleared up, and if it is forced to go out, then forced to go out.
            if (isForce) {
                try {
                    Activity topActivity = (Activity) getMicroApplicationContext().getTopActivity().get();
                    
                    UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(topActivity);
                    builder.setTitle(ResourcesUtil.getString(R.string.update_fail_retry_title));
                    builder.setMessage(ResourcesUtil.getString(R.string.update_fail_retry));
                    builder.setPositiveButton(ResourcesUtil.getString(R.string.exit_wallet),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                forceExit(isForce, getMicroApplicationContext());
                            }
                        });
                    builder.show();
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().info("UPDATE", "Crash when the upgrade fails！");
                    LoggerFactory.getTraceLogger().error("UPDATE", t);
                }
            }else {
            	// No cache and non-mandatory: only show a toast
            	LoggerFactory.getTraceLogger().info("UPDATE", "Retry download, non-strong increase, updateRes is empty ");
            	getMicroApplicationContext().Toast(ResourcesUtil.getString(R.string.update_fail_retry), 0);
            }

        }
        
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-SECURITY-150926-01");
        behavor.setSeedID("nocache");
        behavor.setParam1(String.valueOf(isForce));
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
    
    /**
     * Wraps a raw RPC result as sync-sourced, so it goes through the stricter pop-up checks in
     * isConformPopDialogCondition.
     */
    @Override
    public void updateRpcRes(final ClientUpgradeRes clientUpgradeRes) {
        ClientUpgradeResWrap resWrap = new ClientUpgradeResWrap();
    	resWrap.clientUpgradeRes = clientUpgradeRes;
        resWrap.dataSourceType = "upgrade_from_sync";
        update(resWrap);
    }

    @Override
    protected void onDestroy(Bundle bundle) {}

    /**
     * The single filter for every incoming result: only non-null results that pass needUpdate are
     * cached. The wrapper goes to the dialog key, the raw result to the retry key, and the silent
     * manager is updated. Filtered-out results leave any earlier cache entries in place.
     */
    private void update(ClientUpgradeResWrap updateResWrap) {
        if(updateResWrap != null) {
        	ClientUpgradeRes updateRes = updateResWrap.clientUpgradeRes;
        	if(updateRes != null && this.needUpdate(updateRes)) {
        		// To add enhanced upgrade attributes here, upgrade_version keeps this version number
                mGenericMemCacheService.put(null, null, "about_update_info_cache_key", updateResWrap);
                // After receiving the rpc return in real time, put it into the retry cache first.
                mGenericMemCacheService.put(null, null, "update_info_cache_on_error_key", updateResWrap.clientUpgradeRes);
                // Cache the information for the silent upgrade here
                updateUpgradeInfoCacheForSilent(updateRes);
        	}
        }
    }

    /**
     * Delegates to UpgradeSilentManager; called from update() for every result that passes
     * needUpdate.
     */
    @Override
    public void updateUpgradeInfoCacheForSilent(ClientUpgradeRes updateRes) {
    	LoggerFactory.getTraceLogger().info(TAG, "Update silent upgrade information");
    	UpgradeSilentManager.updateUpgradeInfoForSilent(updateRes);
    }
    
    /**
     * Returns true only while mIsUpdating is set and fewer than six hours have passed since
     * mLastUpdatingTime. If a download started at time T, a check at T+5h gives 18,000,000 <
     * 21,600,000 and returns true. At T+7h it clears mIsUpdating and returns false, so a flag that
     * was never reset cannot block upgrades forever.
     */
    private boolean isUpdatingAndUpdateStateTimeReasonable() {
        LoggerFactory.getTraceLogger().info(TAG, "isUpdatingAndUpdateStateTimeReasonable() mIsUpdating: " + mIsUpdating);
        boolean updating = true;
        if(!mIsUpdating) {
        	updating = false;
        }
        else
        {
            long currentTime = System.currentTimeMillis();
            long lastUpdatingTime = this.mLastUpdatingTime;
            if(currentTime - lastUpdatingTime < TIME_INTERVAL) {
            	updating = true; 
            } else {
            	mIsUpdating = false;
                updating = false;
            }
        }
          
        return updating;
    }

    /**
     * A result needs handling when its status is not 201, its 202 version is not marked ignored,
     * and no recent download is running. The running check can clear a stale mIsUpdating as a side
     * effect.
     */
    private boolean needUpdate(ClientUpgradeRes clientUpgradeRes) {
    	boolean result = false;
    	if (null != clientUpgradeRes) {
            // resultStatus is unboxed here, unlike the direct comparisons elsewhere, so it must
            // not be null once this line is reached.
            if(clientUpgradeRes.resultStatus.intValue() != 201
            		&& !this.ignoreUpdate(clientUpgradeRes)
                    && !this.isUpdatingAndUpdateStateTimeReasonable()){
            	result = true;
            }
        }
        return result;
    }
    
    /**
     * Only status 202 can be ignored. It is ignored when the stored marker bytes, read back as a
     * String, equal newestVersion. A CacheException counts as not ignored, so the prompt still
     * appears.
     */
    private boolean ignoreUpdate(ClientUpgradeRes clientUpgradeRes) {
    	boolean bs = false; // If this version is prompted, don't prompt for 7 days
        if (clientUpgradeRes.resultStatus == 202) {
            try {
                byte[] bsTmp = this.mDiskCacheService.get(null, "about_ignore_update_version");
                LoggerFactory.getTraceLogger().info("UPDATE", bsTmp == null ? "bs is null" : "bs is not null " + new String(bsTmp));
                if (null != bsTmp && new String(bsTmp).equals(clientUpgradeRes.newestVersion)) {
                    bs = true;
                }

            } catch (CacheException ex) {
                return false;
            }
            LoggerFactory.getTraceLogger().info("UPDATE", "bs = " + bs);
        }else {
    		LoggerFactory.getTraceLogger().info("UPDATE", "versionUpdateCheck.resultStatus != 202");
        }
        return bs;
    }

    /**
     * Returns the current top activity only if its class name is on UpdateUtils' alert white list;
     * otherwise null. Callers then show no dialog, so upgrade prompts appear only over approved
     * screens.
     */
    public static Activity getCanAlertTopActivity() {
    	Activity resultActivity = null;
    	Reference<Activity> weakReferenceTopActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
    	if(weakReferenceTopActivity != null) {
    		Activity topActivity = weakReferenceTopActivity.get();
        	LoggerFactory.getTraceLogger().info(TAG, "topActivity: " + (null != topActivity ? topActivity.toString() : "null"));
        	if(topActivity != null && UpdateUtils.isInAlertWhiteList(topActivity.getClass().getName())) {
        		resultActivity = topActivity;
        	}
    	}
    	return resultActivity;
    }
    
    /**
     * Whether to exit the app is forced
     * @param isForceUpdate
     */
    private void forceExit(final boolean isForceUpdate, MicroApplicationContext context) {
    	// If there is a callback handler to exit
    	if(null != UpdateServicesImpl.upgradeForceExitCallback) {
    		// With a callback installed, the callback alone decides, even for non-forced upgrades,
    		// and this method never calls System.exit itself. Without one, only a forced upgrade
    		// exits: first the framework context, then the JVM with status 0.
    		if(UpdateServicesImpl.upgradeForceExitCallback.needForceExit(isForceUpdate, context)) {
    			UpdateServicesImpl.upgradeForceExitCallback.doForceExit(isForceUpdate, context);
    		}
    	}else {
	        if (isForceUpdate) {
	        	context.exit();
	            System.exit(0);
	        }
    	}
    }
    
    
    /**
     * Part of the information reported at the time of upgrade installation
     * @param upgradeVersion
     * @param installType 22 normal, 11 silent, 33 forced
     */
    private void reportClickInstallApk(String upgradeVersion, int installType) {
    	// Maps installType to a monitor tag, defaulting to the normal tag for unknown values, and
    	// logs the click with the target version. It then stores the running product version and
    	// the target version with its type in preferences; empty values are not stored.
    	String installTypeStr = "UPGRADE-NORMAL-160323";
    	if(SharePreferenceUtil.NORMAL_INSTALL == installType) {
    		installTypeStr = "UPGRADE-NORMAL-160323";
    	}else if(SharePreferenceUtil.SILENT_INSTALL == installType) {
    		installTypeStr = "UPGRADE-SILENT-160323";	
    	}else if(SharePreferenceUtil.FORCE_INSTALL == installType) {
    		installTypeStr = "UPGRADE-FORCE-160323";	
    	}
    	
    	// Monitor log for the install click
    	Map<String,String> args = new HashMap<String,String>();
        args.put("newversion", upgradeVersion);
        LoggerUtils.writeUpdateMonitorLog("UPGRADE-CLICK-INSTALL-160216-001", 
        		installTypeStr, "UpgradeClickInstall",
        		args);
    	
        String productVersion = AppInfo.getInstance().getmProductVersion();
        
        // Current version number (current version number)
        if(!TextUtils.isEmpty(productVersion)) {
        	SharePreferenceUtil.setClickInstallCurrentVersion(productVersion);
	    }
        
        if(!TextUtils.isEmpty(upgradeVersion)) {
        	SharePreferenceUtil.setClickUpgradeTargetVersion(upgradeVersion, installType);
        }
    }
    
}
