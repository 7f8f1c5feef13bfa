/*
 * Converts between the SDK's space query models and the protobuf classes used by the RPC layer.
 * Requests go out through convert2SpaceQueryReqPB, which copies fields and turns the extInfo map
 * into an entry list. Responses come back through convert2SpaceQueryResult, which walks space
 * infos, their local rules, space objects and behaviours, filling defaults for missing optional
 * values and mapping enums via PBEnumConvertUtil. Key-value data travels as EntryPBPB lists on the
 * wire and as ConcurrentHashMaps in the SDK models.
 */
package com.mpaas.cdp.biz.transport;

import com.alipay.mcdp.biz.rpc.model.pb.EntryPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectBehaviorInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryReqPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceRuleInfoPBPB;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.structure.SpaceRuleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 请求参数转化
 */
public class PbConverter {

    public static SpaceQueryReqPB convert2SpaceQueryReqPB(SpaceQueryReq req) {
        SpaceQueryReqPB result = new SpaceQueryReqPB();
        // Lists and scalars are assigned directly, so the protobuf request holds the same
        // spaceCodeList object as req.
        result.spaceCodeList = req.spaceCodeList;
        result.userId = req.userId;
        result.utdid = req.utdid;
        result.productId = req.productId;
        result.productVersion = req.productVersion;
        result.osVersion = req.osVersion;
        result.mobileBrand = req.mobileBrand;
        result.mobileModel = req.mobileModel;
        result.longitude = req.longitude;
        result.latitude = req.latitude;
        // An empty or null extInfo is sent as null rather than as an empty list.
        result.extInfo = convertToEntryList(req.extInfo);
        return result;
    }

    /**
     * 返回结果数据转化
     */
    public static SpaceQueryResp convert2SpaceQueryResult(SpaceQueryRespPB result) {
        SpaceQueryResp queryResult = new SpaceQueryResp();
        queryResult.resultCode = result.resultCode;
        queryResult.resultDesc = result.resultDesc;
        // A response without space infos yields a null list, not an empty one.
        queryResult.spaceInfoList = convertSpaceInfoList(result.spaceInfoList);
        return queryResult;
    }

    private static List<SpaceInfo> convertSpaceInfoList(List<SpaceInfoPBPB> spaceInfoList) {
        if (null == spaceInfoList || spaceInfoList.size() == 0) {
            return null;
        }
        List<SpaceInfo> result = new ArrayList<SpaceInfo>();
        for (SpaceInfoPBPB spaceInfo : spaceInfoList) {
            // A null element in the response list stays a null element here, because
            // convertSpaceInfo returns null for it.
            result.add(convertSpaceInfo(spaceInfo));
        }
        return result;
    }

    private static SpaceInfo convertSpaceInfo(SpaceInfoPBPB spaceInfo) {
        if (null == spaceInfo) {
            return null;
        }
        SpaceInfo result = new SpaceInfo();
        // The protobuf zoneCode becomes the SDK spaceCode, and appId is set to an empty string.
        result.spaceCode = spaceInfo.zoneCode;
        result.appId = "";
        result.androidViewId = spaceInfo.androidViewId;
        result.h5ViewId = spaceInfo.h5ViewId;
        result.rotationTime = spaceInfo.rotationTime;
        result.width = spaceInfo.width;
        result.displayMaxCount = spaceInfo.displayMaxCount;
        result.height = spaceInfo.height;
        result.location = PBEnumConvertUtil.getLocation(spaceInfo.location);
        result.reqRpcTime = spaceInfo.reqRpcTime;
        result.multiStyle = PBEnumConvertUtil.getMultiStyle(spaceInfo.multiStyle);
        result.extInfo = convertEntries(spaceInfo.extInfo);
        // localRuleList is always non-null and is empty when the response has no rules, whereas
        // spaceObjectList below stays unset when there are no objects.
        List<SpaceRuleInfo> localRuleList = new ArrayList<SpaceRuleInfo>();
        if (spaceInfo.localRuleList != null && spaceInfo.localRuleList.size() > 0) {
            for (SpaceRuleInfoPBPB ruleInfo : spaceInfo.localRuleList) {
                SpaceRuleInfo rule = new SpaceRuleInfo();
                rule.extInfo = convertEntries(ruleInfo.extInfo);
                rule.ruleType = PBEnumConvertUtil.getRuleType(ruleInfo.ruleType);
                localRuleList.add(rule);
            }
        }
        result.localRuleList = localRuleList;
        List<SpaceObjectInfoPBPB> infoList = spaceInfo.spaceObjectList;
        if (null == infoList || infoList.size() == 0) {
            return result;
        }
        // A CopyOnWriteArrayList lets the object list be iterated while other threads modify it
        // without a ConcurrentModificationException.
        CopyOnWriteArrayList<SpaceObjectInfo> objectList = new CopyOnWriteArrayList<SpaceObjectInfo>();
        for (SpaceObjectInfoPBPB objectInfo : infoList) {
            objectList.add(convert2SpaceObjectInfo(objectInfo));
        }
        result.spaceObjectList = objectList;
        return result;
    }

    private static Map<String, String> convertEntries(List<EntryPBPB> entryList) {
        if (null == entryList || entryList.size() == 0) {
            // Always returns a fresh map, never null, so callers such as convert2SpaceObjectInfo
            // can call get on it directly.
            return new ConcurrentHashMap<String, String>();
        }
        Map<String, String> result = new ConcurrentHashMap<>();
        for (EntryPBPB entry : entryList) {
            // ConcurrentHashMap accepts neither null keys nor null values
            if (null != entry && null != entry.key && null != entry.value) {
                // With duplicate keys, the later entry overwrites the earlier one.
                result.put(entry.key, entry.value);
            }
        }
        return result;
    }

    public static SpaceObjectInfo convert2SpaceObjectInfo(SpaceObjectInfoPBPB objectInfo) {
        SpaceObjectInfo result = new SpaceObjectInfo();

        // Colour values come from the colors entry list by fixed keys; a missing key gives a null
        // colour field.
        Map<String, String> colorMap = convertEntries(objectInfo.colors);
        result.content = objectInfo.content;
        result.actionUrl = objectInfo.actionUrl;
        result.leftCorner = objectInfo.leftCorner;
        result.rightCorner = objectInfo.rightCorner;
        // Missing optional protobuf values get defaults: feedStyleType 1, contentHeight 0 and
        // selfAdapt false.
        result.feedStyleType = null == objectInfo.feedStyleType ? 1 : objectInfo.feedStyleType;
        result.setHrefUrl(objectInfo.hrefUrl);
        result.fgColor = colorMap.get("fgColor");
        result.bgColor = colorMap.get("bgColor");
        result.gmtStart = objectInfo.gmtStart;
        result.gmtEnd = objectInfo.gmtEnd;
        result.objectId = String.valueOf(objectInfo.objectId);
        result.priority = objectInfo.priority;
        result.textColor = colorMap.get("textColor");
        result.contentType = PBEnumConvertUtil.getContentType(objectInfo.contentType);
        result.widgetColor = colorMap.get("widgetColor");
        // widgetId and mrpRuleId are set to empty strings rather than read from the response, and
        // timeSensitive is always false.
        result.widgetId = "";
        result.mrpRuleId = "";
        result.setShortImgUrl(objectInfo.shortImgUrl);
        result.bizExtInfo = convertEntries(objectInfo.bizExtInfo);
        result.contentHeight = null == objectInfo.contentHeight ? 0 : objectInfo.contentHeight;
        result.crontabList = objectInfo.crontabList;
        result.timeSensitive = false;
        result.logExtInfo = convertEntries(objectInfo.logExtInfo);
        result.selfAdapt = null == objectInfo.selfAdapt ? false : objectInfo.selfAdapt.booleanValue();
        result.clientMinVersion = objectInfo.clientMinVersion;
        result.clientMaxVersion = objectInfo.clientMaxVersion;
        List<SpaceObjectBehaviorInfoPBPB> behaviors = objectInfo.behaviors;
        // behaviors stays unset when the response has none, so readers must handle a null list.
        if (behaviors != null && behaviors.size() > 0) {
            List<SpaceObjectBehavior> behaviorsAll = new ArrayList<SpaceObjectBehavior>();
            for (SpaceObjectBehaviorInfoPBPB behavior : objectInfo.behaviors) {
                behaviorsAll.add(convertBehavior(behavior));
            }
            result.behaviors = behaviorsAll;
        }
        return result;
    }

    private static SpaceObjectBehavior convertBehavior(SpaceObjectBehaviorInfoPBPB behavior) {
        SpaceObjectBehavior bNew = new SpaceObjectBehavior();
        // Unknown behaviour codes arrive as DELIVERY_PER_DAYS and a null one as null, per
        // PBEnumConvertUtil.
        bNew.behavior = PBEnumConvertUtil.getSpaceObjectBehavior(behavior.behavior);
        try {
            // A null showTimes makes intValue throw, and the catch turns that into 0 shown times.
            bNew.showTimes = behavior.showTimes.intValue();
        } catch (Exception e) {
            bNew.showTimes = 0;
        }
        bNew.hadShowedTimes = behavior.hadShowedTimes;
        bNew.behaviorUpdateTime = behavior.behaviorUpdateTime;
        bNew.closedByUser = behavior.closedByUser;
        bNew.jumpedByUser = behavior.jumpedByUser;
        return bNew;
    }

    private static List<EntryPBPB> convertToEntryList(Map<String, String> extInfo) {
        // Mirrors convertEntries in reverse but returns null, not an empty list, for an empty map.
        // Null keys or values are copied through unchanged.
        if (extInfo == null || extInfo.size() == 0) {
            return null;
        }
        List<EntryPBPB> result = new ArrayList<EntryPBPB>();
        for (Map.Entry<String, String> entry : extInfo.entrySet()) {
            EntryPBPB instance = new EntryPBPB();
            instance.key = entry.getKey();
            instance.value = entry.getValue();
            result.add(instance);
        }
        return result;
    }
}
