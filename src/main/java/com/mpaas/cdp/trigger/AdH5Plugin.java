/*
 * Bridges JavaScript calls from H5 pages to the ad service. onPrepare subscribes to six action
 * names, handleEvent routes each to a private handler, and every handler returns true so the event
 * counts as handled. The two fetch handlers parse the page's parameters, query the service
 * obtained from MCdpApi and answer through the bridge context from the service callback. The
 * feedback, update and remove handlers send nothing back on success and reply only with
 * INVALID_PARAM when a required field is empty. Update, and removal by space code, run on
 * AdExecutorService's concurrent pool, while removal by view runs on the calling thread.
 */
package com.mpaas.cdp.trigger;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdH5Plugin implements H5Plugin {

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }
    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // Each name registered here reaches handleEvent; both feedback names share one handler, so
        // cdpFeedback and cdpFeedbackForServer behave the same.
        h5EventFilter.addAction("getCdpSpaceInfo");
        h5EventFilter.addAction("getCdpSpaceInfos");
        h5EventFilter.addAction("cdpFeedback");
        h5EventFilter.addAction("cdpFeedbackForServer");
        h5EventFilter.addAction("cdpUpdateView");
        h5EventFilter.addAction("cdpRemoveView");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean handleEvent(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        AdLog.d("AdH5Plugin handle action: " + action);
        if ("getCdpSpaceInfo".equals(action)) {
            return handleGetSpaceInfo(h5Event, h5BridgeContext);
        } else if ("cdpFeedback".equals(action) || "cdpFeedbackForServer".equals(action)) {
            return handleFeedback(h5Event, h5BridgeContext);
        } else if ("getCdpSpaceInfos".equals(action)) {
            return handleGetSpaceInfos(h5Event, h5BridgeContext);
        } else if ("cdpUpdateView".equals(action)) {
            return handleUpdateView(h5Event, h5BridgeContext);
        } else if ("cdpRemoveView".equals(action)) {
            return handleRemoveView(h5Event, h5BridgeContext);
        }
        // Any action outside the six returns false, reporting the event as not handled by this
        // plugin.
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }

    /**
     * Fetches one space's ad. spaceCode is required, while immediately and extInfo are optional;
     * the reply is the SpaceInfo converted to JSON, or a null result when the service reports
     * failure.
     */
    private boolean handleGetSpaceInfo(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        JSONObject param = h5Event.getParam();
        final String spaceCode = param.getString("spaceCode");
        if (StringUtils.isEmpty(spaceCode)) {
            h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        // immediately stays false when the key is absent or its value cannot be read as a boolean,
        // including a null value whose unboxing throws inside the try.
        boolean immediately = false;
        try {
            if (param.containsKey("immediately")) {
                immediately = param.getBoolean("immediately");
            }
        } catch (Exception ignored) {
        }
        // Only the key's presence matters, so {"multiCallback": false} still turns the
        // kept-callback mode on.
        final boolean multiCallback = param.containsKey("multiCallback");
        Map<String, String> params = null;
        try {
            // Flattens extInfo into string pairs with String.valueOf, so 3 becomes "3", true
            // becomes "true" and a null value becomes "null". Entries with a null key are skipped,
            // and any exception leaves extInfo null rather than partly filled, because params is
            // assigned only after the loop.
            if (param.getJSONObject("extInfo") != null && param.getJSONObject("extInfo").entrySet() != null) {
                Map<String, String> collected = new HashMap<String, String>();
                for (Map.Entry<String, Object> entry : param.getJSONObject("extInfo").entrySet()) {
                    if (entry == null || entry.getKey() == null) {
                        continue;
                    }
                    collected.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                params = collected;
            }
        } catch (Exception ignored) {
        }
        final Map<String, String> extInfo = params;

        AdLog.d("AdH5Plugin.handleEvent extInfo:  " + extInfo);

        CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        // With no service registered, the handler returns without any bridge reply.
        if (advertisementService == null) {
            AdLog.w("advertisementService == null");
            return true;
        }
        advertisementService.getSpaceInfoByCode(spaceCode, extInfo, immediately, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                // The kept-callback variant keeps the page's callback registered for further
                // results; the plain variant answers once.
                if (!multiCallback) {
                    h5BridgeContext.sendBridgeResult((JSONObject) JSON.toJSON(spaceInfo));
                } else {
                    h5BridgeContext.sendBridgeResultWithCallbackKept((JSONObject) JSON.toJSON(spaceInfo));
                }
            }

            @Override
            public void onFail() {
                if (!multiCallback) {
                    // The cast selects the JSONObject overload of sendBridgeResult for the null
                    // failure reply.
                    h5BridgeContext.sendBridgeResult((JSONObject) null);
                } else {
                    h5BridgeContext.sendBridgeResultWithCallbackKept((JSONObject) null);
                }
            }
        });
        return true;
    }

    /**
     * Batch form of handleGetSpaceInfo: spaceCodes must hold a JSON array of strings, and the
     * reply is a single object keyed by space code.
     */
    private boolean handleGetSpaceInfos(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        JSONObject param = h5Event.getParam();
        List<String> spaceCodes;
        try {
            // For example, the text ["A","B"] yields the list [A, B]. Text that is not such an
            // array throws, and the handler returns without replying; a null or empty list gets
            // INVALID_PARAM.
            spaceCodes = JSON.parseArray(param.getString("spaceCodes"), String.class);
        } catch (Exception e) {
            return true;
        }
        if (spaceCodes == null || spaceCodes.size() == 0) {
            h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        boolean immediately = false;
        try {
            if (param.containsKey("immediately")) {
                immediately = param.getBoolean("immediately");
            }
        } catch (Exception ignored) {
        }
        // Same presence-only multiCallback rule and the same extInfo flattening as in
        // handleGetSpaceInfo.
        final boolean multiCallback = param.containsKey("multiCallback");
        Map<String, String> params = null;
        try {
            if (param.getJSONObject("extInfo") != null && param.getJSONObject("extInfo").entrySet() != null) {
                Map<String, String> collected = new HashMap<String, String>();
                for (Map.Entry<String, Object> entry : param.getJSONObject("extInfo").entrySet()) {
                    if (entry == null || entry.getKey() == null) {
                        continue;
                    }
                    collected.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                params = collected;
            }
        } catch (Exception ignored) {
        }
        final Map<String, String> extInfo = params;

        AdLog.d("AdH5Plugin.handleEvent getCdpSpaceInfos" + param.getString("spaceCodes") + " extInfo:  " + extInfo);

        CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (advertisementService == null) {
            AdLog.w("advertisementService == null");
            return true;
        }
        advertisementService.batchGetSpaceInfoByCode(spaceCodes, extInfo, immediately, new CdpAdvertisementService.IAdGetSpaceInfoCallBack() {
            @Override
            public void onSuccess(List<SpaceInfo> spaceinfos) {
                // Builds {spaceCode: SpaceInfo}, skipping null entries. A repeated spaceCode keeps
                // the last SpaceInfo, so two results for A leave one key.
                JSONObject jsonObject = new JSONObject();
                if (spaceinfos != null) {
                    for (SpaceInfo spaceInfo : spaceinfos) {
                        if (spaceInfo != null) {
                            jsonObject.put(spaceInfo.spaceCode, spaceInfo);
                        }
                    }
                }
                if (!multiCallback) {
                    h5BridgeContext.sendBridgeResult(jsonObject);
                } else {
                    h5BridgeContext.sendBridgeResultWithCallbackKept(jsonObject);
                }
            }

            @Override
            public void onFail(List<String> failKeys) {
                // failKeys is not forwarded; the page gets a null result whichever codes failed.
                if (!multiCallback) {
                    h5BridgeContext.sendBridgeResult((JSONObject) null);
                } else {
                    h5BridgeContext.sendBridgeResultWithCallbackKept((JSONObject) null);
                }
            }
        });
        return true;
    }


    /**
     * Records a user behavior against an ad object. spaceCode, objectId and behavior must all be
     * non-empty, and success sends no bridge result.
     */
    private static boolean handleFeedback(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        JSONObject param = h5Event.getParam();

        // spaceInfo takes precedence, falls back to spaceCode
        SpaceInfo newSpaceInfo = param.getObject("spaceInfo", SpaceInfo.class);
        // A spaceInfo whose spaceCode is empty fails validation below rather than falling back to
        // the separate spaceCode field.
        String newSpaceCode = newSpaceInfo != null ? newSpaceInfo.spaceCode : param.getString("spaceCode");

        final String spaceCode = newSpaceCode;
        final String objectId = param.getString("objectId");
        final String behavior = param.getString("behavior");
        if (StringUtils.isEmpty(spaceCode) || StringUtils.isEmpty(objectId) || StringUtils.isEmpty(behavior)) {
            h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        // The service is looked up only as a gate; the feedback itself goes to
        // AdSpaceBehaviorManager.
        CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (advertisementService == null) {
            AdLog.w("advertisementService == null");
            return true;
        }
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(behavior, spaceCode, objectId);
        return true;
    }

    /**
     * Asks the service to refresh the ad for spaceCode on a worker thread and returns at once. The
     * cast to CdpAdvertisementServiceImpl requires the registered service to be that class.
     */
    private boolean handleUpdateView(final H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        JSONObject param = h5Event.getParam();
        final String spaceCode = param.getString("spaceCode");
        if (StringUtils.isEmpty(spaceCode)) {
            h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        final CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (advertisementService == null) {
            AdLog.w("advertisementService == null");
            return true;
        }
        AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
            @Override
            public void run() {
                AdLog.d("AdH5Plugin.cdpUpdateView " + spaceCode);
                ((CdpAdvertisementServiceImpl) advertisementService).updateAdvertisementBySpaceCode(spaceCode);
            }
        });
        return true;
    }

    /**
     * Removes an ad and records an AdClose feedback, preferring the calling page's content view
     * and falling back to spaceCode.
     */
    private boolean handleRemoveView(final H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        final CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (advertisementService == null) {
            AdLog.w("advertisementService == null");
            return true;
        }
        JSONObject param = h5Event.getParam();
        final String spaceCode = param.getString("spaceCode");
        final String objectId = param.getString("objectId");
        // If the event target is not an H5Page, the cast throws, the exception is logged and view
        // stays null, which selects the spaceCode path.
        View view = null;
        try {
            view = ((H5Page) h5Event.getTarget()).getContentView();
        } catch (Exception e) {
            AdLog.e("cdpRemoveView", e);
        }
        // The view path checks neither spaceCode nor objectId before passing them to the feedback
        // call, and it runs synchronously on the calling thread.
        if (view != null) {
            AdLog.d("AdH5Plugin.cdpRemoveView " + spaceCode + " " + objectId);
            ((CdpAdvertisementServiceImpl) advertisementService).removeAdviewByView(view);
            AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceCode, objectId);
        } else {
            // Only the fallback requires spaceCode, because there the ad is located by code alone.
            if (StringUtils.isEmpty(spaceCode)) {
                h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
                @Override
                public void run() {
                    AdLog.d("AdH5Plugin.cdpRemoveView " + spaceCode + " " + objectId);
                    ((CdpAdvertisementServiceImpl) advertisementService).removeAdviewBySpaceCode(spaceCode);
                    AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceCode, objectId);
                }
            });
        }
        return true;
    }
}
