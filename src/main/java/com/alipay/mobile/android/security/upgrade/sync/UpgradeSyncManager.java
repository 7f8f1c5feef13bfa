/*
 * Receives upgrade pushes over the long-link sync channel and turns them into stored upgrade
 * information and, where possible, an immediate upgrade. registUpgradeSync must be called first.
 * It registers the upgrade business name with a callback that acknowledges each message, drops it
 * during the silence period, and otherwise hands it to a background executor. There the payload's
 * type picks a path: upgrade-data carries the upgrade details directly and is stored only if it
 * names this device and installed version, while upgrade-rpc waits a delay and then fetches the
 * details through a version-check RPC. Both paths refresh the silence period, validate, log
 * behaviour events, save through UpdateServices and schedule an immediate-upgrade task.
 */
package com.alipay.mobile.android.security.upgrade.sync;

import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static constants, so instances share nothing directly; shared state lives behind
 * UpdateUtils (the silence interval) and UpdateServices (the stored upgrade data).
 */
public class UpgradeSyncManager {

    private static final String TAG = "UpgradeSyncManager";

    /**
     * Values of the pl object's type field that choose the path, matched case-insensitively; any
     * other type is ignored.
     */
    private static final String UPGRADE_DATA = "upgrade-data";
    private static final String UPGRADE_RPC = "upgrade-rpc";

    /**
     * Both checks are computed before they are combined, so both debug lines are written even when
     * the first fails; the info is stored only when both hold.
     */
    private boolean checkUpgradeConformCondition(UpgradeSyncInfo upgradeSyncInfo) {
        // The upgrade must target this device (utdid) and the currently installed version
        boolean isUtdidConform = this.checkUtdidCondition(upgradeSyncInfo.utdid);
        boolean isVersionConform = this.checkVersionCondition(upgradeSyncInfo.currentVersion);
        return isVersionConform && isUtdidConform;
    }

    /**
     * Compares the device id sent in the push with this device's id from DeviceInfo; a null
     * argument yields false, and since onProcessSyncData reads utdid with optString, a missing key
     * arrives as an empty string rather than null.
     */
    private boolean checkUtdidCondition(String upgradeUtdid) {
        String currentUtdid = DeviceInfo.getInstance().getmDid();
        boolean isUtdidConform = false;
        if (upgradeUtdid != null && upgradeUtdid.equals(currentUtdid)) {
            isUtdidConform = true;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "Current utdid=" + currentUtdid + " utdid issued by sync="
            + upgradeUtdid + " Whether the conditions for the same device are satisfied isUtdidConform= " + isUtdidConform);
        return isUtdidConform;
    }

    /**
     * Same rule as checkUtdidCondition, applied to the installed product version from AppInfo, so
     * data aimed at an older or newer build is not stored.
     */
    private boolean checkVersionCondition(String upgradeVersion) {
        String currentVersion = AppInfo.getInstance().getmProductVersion();
        boolean isVersionConform = false;
        if (upgradeVersion != null && upgradeVersion.equals(currentVersion)) {
            isVersionConform = true;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "Current version number ="
            + currentVersion + " Version number issued by sync =" + upgradeVersion + " Whether the same version isVersionConform= "
            + isVersionConform);
        return isVersionConform;
    }

    /**
     * Handles the version-check RPC response on the upgrade-rpc path: null stops at once, data
     * failing UpdateUtils.checkRPCDataIsValid is reported to the monitor log and dropped, and
     * anything else is logged by type, saved through updateRpcRes and followed by an
     * immediate-upgrade attempt.
     */
    private void dealSyncRpcResult(ClientUpgradeRes clientUpgradeRes) {
        if (clientUpgradeRes == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "dealSyncRpcResult clientUpgradeRes is null");
            return;
        }
        if (clientUpgradeRes.resultStatus != 201) { // a 201 result is not stored
            boolean isRpcDataValid = UpdateUtils.checkRPCDataIsValid(clientUpgradeRes);
            if (!isRpcDataValid) {
                this.reprortRPCDataIsInValid();
                LoggerFactory.getTraceLogger().debug(TAG, "sync-rpc data returns response key data is empty");
                return;
            }
            this.reportUpgradeType(clientUpgradeRes.resultStatus, clientUpgradeRes.upgradeVersion);
            LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args clientUpgradeRes = " + clientUpgradeRes.toString());
            // The response is saved before the immediate-upgrade task is scheduled, so that task
            // runs after the new data has been handed to UpdateServices.
            this.getUpdateServices().updateRpcRes(clientUpgradeRes);
            this.upgradeNowIfComformCondition();
        }
    }

    /**
     * Looked up from the framework context on every call instead of being cached, so each caller
     * gets whatever implementation is registered at that moment.
     */
    private UpdateServices getUpdateServices() {
        return (UpdateServices)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(
            UpdateServices.class.getName());
    }

    /**
     * Returns true when the message should be discarded. Receipt is reported to the sync service
     * and a sync_arrived event logged before the silence check, so a message dropped during the
     * silence period is still acknowledged and counted.
     */
    private boolean onPreCheckUpgradeMessage(LongLinkSyncService longLinkSyncService, SyncMessage syncMessage) {
        LoggerFactory.getTraceLogger().debug(TAG, String
            .format("receive upgradeMsg sync message：%s", syncMessage.toString()));
        longLinkSyncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync_arrived",
            "UPGRADE-SYNC-ARRIVE-0518-01", "", "", "");
        // Messages arriving within the upgrade silence period are discarded
        boolean inUpgradeInterval = UpdateUtils.isInUpgradeInterval();
        if (inUpgradeInterval) {
            return true;
        }
        return false;
    }

    /**
     * Parses the upgrade-data payload, whose data field is itself a JSON string parsed a second
     * time. Fields read with getString or getInt are required and throw JSONException when absent,
     * which onProcessUpgradeMessage reports; opt fields fall back to an empty string or 0.
     */
    private void onProcessSyncData(JSONObject obj) throws JSONException {
        String dataString = obj.getString("data");
        JSONObject dataJSONObject = new JSONObject(dataString);
        UpgradeSyncInfo upgradeSyncInfo = new UpgradeSyncInfo();
        upgradeSyncInfo.resultStatus = dataJSONObject.getInt("resultStatus");
        upgradeSyncInfo.downloadURL = dataJSONObject.getString("downloadURL");
        upgradeSyncInfo.newestVersion = dataJSONObject.getString("newestVersion");
        upgradeSyncInfo.guideMemo = dataJSONObject.getString("guideMemo");
        upgradeSyncInfo.fullMd5 = dataJSONObject.getString("fullMd5");
        upgradeSyncInfo.upgradeVersion = dataJSONObject.getString("upgradeVersion");
        upgradeSyncInfo.netType = dataJSONObject.getString("netType");
        upgradeSyncInfo.utdid = dataJSONObject.optString("utdid");
        upgradeSyncInfo.userId = dataJSONObject.optString("userId");
        upgradeSyncInfo.currentVersion = dataJSONObject.optString("currentVersion");
        upgradeSyncInfo.syncUpgradeSleepTime = dataJSONObject.optInt("syncUpgradeSleepTime");
        upgradeSyncInfo.isWifi = dataJSONObject.optInt("isWifi");
        upgradeSyncInfo.silentType = dataJSONObject.optInt("silentType");
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync-data",
            "UPGRADE-SYNC-TYPE-OF-DATA-160614-01", "", "newversion", upgradeSyncInfo.upgradeVersion);
        // A 201 status stops here after the behaviour log, with no validation, silence update or
        // storage.
        if (upgradeSyncInfo.resultStatus != 201) {
            boolean isSyncDataValid = UpdateUtils.checkSyncDataIsValid(upgradeSyncInfo);
            if (!isSyncDataValid) {
                this.reprortSyncDataIsInValid();
                LoggerFactory.getTraceLogger().debug(TAG, "sync-data upgrade key data is empty");
                return;
            }
            // Store the silence period sent with the sync data
            UpdateUtils.setUpgradeTimeInterval(upgradeSyncInfo.syncUpgradeSleepTime);
            // The silence interval has already been saved above, so data rejected here for another
            // device or version still starts a silence period.
            boolean isUpgradeConformCondition = this.checkUpgradeConformCondition(upgradeSyncInfo);
            LoggerFactory.getTraceLogger().debug(TAG, "Whether the upgrade information storage conditions "
                + "are met isUpgradeConformCondition = " + isUpgradeConformCondition);
            if (isUpgradeConformCondition) {
                updateSyncDataInfo(upgradeSyncInfo);
            }
        }
    }

    /**
     * Handles the upgrade-rpc payload by sleeping on the executor thread for a server-chosen,
     * partly random delay, so clients receiving the same push call at different times, and then
     * fetching the upgrade details itself.
     */
    private void onProcessSyncRpc(JSONObject obj) throws JSONException {
        String dataString = obj.getString("data");
        JSONObject dataJSONObject = new JSONObject(dataString);
        // Both timings are read as strings and parsed below; a missing key gives an empty string.
        String delayTime = dataJSONObject.optString("delayTime");
        String maxRandomTime = dataJSONObject.optString("maxRandomTime");
        // Store the silence period sent with the sync message
        int syncUpgradeSleepTime = dataJSONObject.optInt("syncUpgradeSleepTime");
        UpdateUtils.setUpgradeTimeInterval(syncUpgradeSleepTime);
        // The silence interval is stored before any waiting or RPC, so it applies even if the
        // request later fails.
        int inMaxRandomTime = 0;
        Random random = new Random();
        try {
            // Example: maxRandomTime "3000" and delayTime "1000" give nextInt(3000), 0 to 2999,
            // plus 1000, so a total of 1000 to 3999 that Thread.sleep takes as milliseconds;
            // maxRandomTime "0" gives exactly delayTime. An empty or non-numeric value, or a
            // negative bound for nextInt, throws inside the try, so the catch logs it and the RPC
            // runs with no wait.
            if (Integer.valueOf(maxRandomTime).intValue() == 0) {
                inMaxRandomTime = Integer.valueOf(delayTime).intValue();
            } else {
                inMaxRandomTime = random.nextInt(Integer.valueOf(maxRandomTime).intValue())
                    + Integer.valueOf(delayTime).intValue();
            }
            LoggerFactory.getTraceLogger().debug(TAG, "How many seconds does it take to upgrade rpc delay send，totalDelayTime = "
                + inMaxRandomTime );
            Thread.sleep(inMaxRandomTime);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "The server returns a random time or delay time cannot be resolved as int", e);
        }
        // The RPC runs synchronously on this executor thread; if it throws RpcException,
        // onProcessUpgradeMessage catches and traces it.
        CheckVersionServiceImpl checkVersionServiceImpl = new CheckVersionServiceImpl();
        ClientUpgradeRes clientUpgradeRes = checkVersionServiceImpl.getClientUpgradeRes();
        // A null response still writes this event, with an empty version, before dealSyncRpcResult
        // returns early.
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync-rpc",
            "UPGRADE-SYNC-TYPE-OF-RPC-160614-02", "", "newversion", clientUpgradeRes == null? "" : clientUpgradeRes.upgradeVersion);
        dealSyncRpcResult(clientUpgradeRes);
    }

    // Process upgrade information sent by push
    private synchronized void onProcessUpgradeMessage(SyncMessage syncMessage) {
        // check upgrade message
        try {
            // The method is synchronized on this manager, so messages handed to the executor are
            // processed one at a time, including any RPC delay sleep. Empty msgData or an empty
            // array ends here with nothing logged.
            if (!TextUtils.isEmpty(syncMessage.msgData)) {
                JSONArray dataArray = new JSONArray(syncMessage.msgData);
                if (dataArray.length() > 0) {
                    // Only the first element is used; an element that is not an object fails the
                    // cast and ends in the generic catch.
                    JSONObject pushData = (JSONObject) dataArray.get(0);
                    String pl = pushData.getString("pl"); // main push data
                    JSONObject plJSONObject = new JSONObject(pl);
                    // pl is again a JSON string, parsed into an object whose type picks the path;
                    // an unknown type falls through with nothing done.
                    String type = plJSONObject.getString("type");
                    if (UPGRADE_DATA.equalsIgnoreCase(type)) {
                        onProcessSyncData(plJSONObject);
                    } else if (UPGRADE_RPC.equalsIgnoreCase(type)) {
                        onProcessSyncRpc(plJSONObject);
                    }
                }
            }
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error(TAG, "Handle upgrade information rpc exception", e);
        } catch (JSONException e) {
            // Only JSON parsing failures reach the monitor log; RPC and other exceptions are only
            // traced.
            this.reportParseUpgradeDataException(e);
            LoggerFactory.getTraceLogger().error(TAG, "Handle upgrade information json parsing exception", e);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "Handle upgrade information exceptions", e);
        }
    }

    private void reportParseUpgradeDataException(Exception e) {
        LoggerFactory.getTraceLogger().error(TAG, "reportParseUpgradeDataException", e);
        LoggerUtils.writeUpdateMonitorLog("SYNC-UPGRADE-DATA",
            "SYNC-DATA-JSON-EXCEPTION", "160526-01", "", "");
    }

    /**
     * Called on both paths just before the upgrade info is stored; a 204 status produces two
     * events because it matches both checks below.
     */
    private void reportUpgradeType(int resultStatus, String version) {
        // ever_upgrade when result-status is 204
        if (204 == resultStatus) {
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "ever_upgrade",
                "EVER-UPGRADE-160323", "", "newversion", version);
        }
        //need_upgrade when result-status is 204 or 202
        if ((204 == resultStatus) || (202 == resultStatus)) {
            Map<String, String> argsMap = new HashMap<String, String>();
            argsMap.put("upgrade_type", "normal_upgrade");
            argsMap.put("newversion", version);
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "need_upgrade",
                "ALL-NEED-UPGRADE-160323", "", argsMap);
        }
    }

    /**
     * Differs from reprortSyncDataIsInValid only in its monitor tags, which let invalid RPC
     * responses be told apart from invalid pushed data.
     */
    private void reprortRPCDataIsInValid() {
        LoggerFactory.getTraceLogger().debug(TAG, "reprortRPCDataIsInValid()");
        LoggerUtils.writeUpdateMonitorLog("RPC-UPGRADE-DATA",
            "SYNC-RPC-RES-KEY-DATA-NULL", "160526-03", "", "");
    }

    private void reprortSyncDataIsInValid() {
        LoggerFactory.getTraceLogger().debug(TAG, "reprortDataIsInValid");
        LoggerUtils.writeUpdateMonitorLog("SYNC-UPGRADE-DATA",
            "SYNC-DATA-KEY-DATA-NULL", "160526-02", "", "");
    }

    /**
     * Reached only from onProcessSyncData after validation and the device and version check; the
     * null check guards reporting and storing, while the service lookup above it runs regardless.
     */
    private void updateSyncDataInfo(UpgradeSyncInfo upgradeSyncInfo) {
        final UpdateServices updateServices = this.getUpdateServices();
        if (upgradeSyncInfo != null) {
            this.reportUpgradeType(upgradeSyncInfo.resultStatus, upgradeSyncInfo.upgradeVersion);
            LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args upgradeSyncInfo = " + upgradeSyncInfo.toString());
            updateServices.update(upgradeSyncInfo);
            this.upgradeNowIfComformCondition();
        }
    }

    /**
     * Starts the upgrade immediately on a background executor when an activity that can show the alert is on top.
     */
    private void upgradeNowIfComformCondition() {
        // This method only schedules work; the top-activity check runs later on the executor
        // thread, so it reflects the screen when the task runs, not when the data was stored.
        LauncherApplicationAgent instance = LauncherApplicationAgent.getInstance();
        MicroApplicationContext microApplicationContext = instance.getMicroApplicationContext();
        TaskScheduleService taskScheduleService = (TaskScheduleService)microApplicationContext.findServiceByInterface(
            TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().debug(TAG, "upgradeNowIfComformCondition()");
                final UpdateServices updateServices = getUpdateServices();
                // UPGRADE when the top of the application
                if (null != UpdateServicesImpl.getCanAlertTopActivity()) {
                    // When getCanAlertTopActivity returns null, the task ends without starting an
                    // upgrade.
                    updateServices.updateImmediately();
                }
            }
        });
    }

    // registration
    public void registUpgradeSync() {
        // The same business name from UpgradeConfig is used for registerBiz and for the callback,
        // so messages for it reach onReceiveMessage. Any exception here is only logged, and the
        // callback may then be left unregistered.
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "init UpgradeSync");
            final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();
            final LongLinkSyncService syncService = (LongLinkSyncService)microApplicationContext
                .getExtServiceByInterface(LongLinkSyncService.class.getName());
            // register upgrade sync
            syncService.registerBiz(UpgradeConfig.getInstance().getUpgradeSyncBizName());
            syncService.registerBizCallback(UpgradeConfig.getInstance().getUpgradeSyncBizName(),
                new ISyncCallback() {
                    @Override
                    public void onReceiveMessage(final SyncMessage syncMessage) {
                        // Runs on the thread the sync service calls back on; only the
                        // acknowledgment and silence check happen here, while parsing, sleeping
                        // and the RPC move to the NORMAL executor.
                        boolean isDiscardThisSyncData = onPreCheckUpgradeMessage(syncService, syncMessage);
                        if (isDiscardThisSyncData) {
                            LoggerFactory.getTraceLogger().debug(TAG,
                                "During the upgrade silence period, discard the sync message");
                            return;
                        }
                        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                            "sync_arrived_not_in_silent", "UPGRADE-SYNC-ARRIVE-NOT-SILENT-0518-02", "", "", "");
                        TaskScheduleService taskScheduleService = (TaskScheduleService)microApplicationContext
                            .findServiceByInterface(TaskScheduleService.class.getName());
                        // syncMessage is captured by the runnable, so it is read later on the
                        // executor thread after this callback has returned.
                        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                            @Override
                            public void run() {
                                LoggerFactory.getTraceLogger().debug(TAG, "Start processing upgrade received sync message");
                                onProcessUpgradeMessage(syncMessage);
                            }
                        });
                    }

                    @Override
                    public void onReceiveCommand(SyncCommand syncCommand) {
                    }
                });
            LoggerFactory.getTraceLogger().debug(TAG, "Upgrading sync registration logic has been executed");
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(TAG, "initSyncSlilentDownload error", ex);
        }
    }
}
