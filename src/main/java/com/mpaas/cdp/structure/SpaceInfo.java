/*
 * Describes one ad space as received from the server or defined locally, together with its display
 * objects and local rules. equals and hashCode both work on the toString text after stripChanging
 * removes values that change between requests. As a result, two instances compare equal when they
 * differ only in iOSViewId, reqRpcTime or nested behavior counters. identifier gives a separate
 * hash over a fixed subset of fields that keeps reqRpcTime. compareTo orders spaces by how generic
 * their appId and androidViewId are.
 */
package com.mpaas.cdp.structure;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * 位置信息
 * 刊入位置信息，包含本地刊位信息
 */
public class SpaceInfo implements Serializable, Comparable<SpaceInfo> {
    public String spaceCode;                       // 刊位Id
    public String iOSViewId;                         // iOS控件Id
    public String androidViewId;                 // Android控件Id
    public String h5ViewId;                           //H5控件ID
    public String appId;                                 // mPaas app id
    /**
     * Each entry's toString, including its behaviors, becomes part of the text that equals and
     * hashCode compare.
     */
    public CopyOnWriteArrayList<SpaceObjectInfo> spaceObjectList; // 刊位对象列表
    public String location;                            // 刊位所在的templateName
    public int height;                                       // 刊位高度
    public boolean hasPlaceholder;                 // 是否有占位图
    public boolean useCacheFirst;
    public int width;                                        // 刊位宽度
    public long reqRpcTime;                           // 服务器时间
    public String multiStyle;                          // 多刊刊位样式
    public int rotationTime;                         //轮转时间
    /**
     * 关闭、删除状态
     */
    public boolean close;                             //广告投放是否关闭，true为广告投放关闭，false广告投放开启
    public int displayMaxCount = 0;            //广告刊位最多展示次数
    public Map<String, String> extInfo; //刊位属性
    public long modifyTime;                        //最新修改时间
    public List<SpaceRuleInfo> localRuleList;   //本地刊位规则

    @Override
    public boolean equals(Object obj) {

        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final SpaceInfo objExt = (SpaceInfo) obj;
        // Equality follows toString, so adding a field to toString, or removing one, here or in
        // SpaceObjectInfo or SpaceObjectBehavior, changes what counts as equal; hashCode uses the
        // same stripped text so it stays consistent with equals.
        String curr = toString();
        String exter = objExt.toString();
        if (curr == null || exter == null) return false;
        return stripChanging(curr).equals(stripChanging(exter));
    }

    @Override
    public int hashCode() {
        String curr = toString();
        return curr == null ? 0 : stripChanging(curr).hashCode();
    }

    /**
     * Removes per-request values from the toString text: for iOSViewId and reqRpcTime, the value
     * up to the next comma-space; for behaviorUpdateTime and hadShowedTimes, which come from
     * nested SpaceObjectBehavior entries, the digit run. For example "reqRpcTime=5,
     * multiStyle='a'" becomes "multiStyle='a'".
     */
    private static String stripChanging(String text) {
        text = text.replaceAll("iOSViewId=.*?, ", "");
        text = text.replaceAll("reqRpcTime=.*?, ", "");
        text = text.replaceAll("behaviorUpdateTime=[0-9]*", "");
        text = text.replaceAll("hadShowedTimes=[0-9]*", "");
        text = text.replaceAll("reqId=[0-9a-zA-Z]*", "");
        return text.replaceAll(" type=.*?, ", " ");
    }

    public static String spaceObjectInfoExtInfo(SpaceObjectInfo spaceObjectInfo, String extKey) {
        if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null) {
            return spaceObjectInfo.bizExtInfo.get(extKey);
        }
        return null;
    }

    /**
     * Uses the usual 31-multiplier hash over ten fields. Unlike equals, it includes reqRpcTime,
     * and it leaves out iOSViewId, spaceObjectList, sizes, extInfo, modifyTime and localRuleList
     * among others. Example: with every listed field null, zero or false except close=true, the
     * running value is 1 after the close step and 31 after displayMaxCount.
     */
    public int identifier() {
        int result = spaceCode != null ? spaceCode.hashCode() : 0;
        result = 31 * result + (androidViewId != null ? androidViewId.hashCode() : 0);
        result = 31 * result + (h5ViewId != null ? h5ViewId.hashCode() : 0);
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        // Folds the 64-bit time into an int by XORing its high and low halves.
        result = 31 * result + (int) (reqRpcTime ^ (reqRpcTime >>> 32));
        result = 31 * result + (multiStyle != null ? multiStyle.hashCode() : 0);
        result = 31 * result + rotationTime;
        result = 31 * result + (close ? 1 : 0);
        result = 31 * result + displayMaxCount;
        return result;
    }

    public static boolean isLauncher(SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(spaceInfo.spaceCode)) {
            return false;
        }

        // Matching ignores case, so "startpage" also counts; a null or empty spaceCode never
        // counts as the launcher space.
        return spaceInfo.spaceCode.equalsIgnoreCase("STARTPAGE");
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SpaceInfo{");
        sb.append("spaceCode='").append(spaceCode).append('\'');
        sb.append(", iOSViewId='").append(iOSViewId).append('\'');
        sb.append(", androidViewId='").append(androidViewId).append('\'');
        sb.append(", h5ViewId='").append(h5ViewId).append('\'');
        sb.append(", appId='").append(appId).append('\'');
        sb.append(", spaceObjectList=").append(spaceObjectList);
        sb.append(", location='").append(location).append('\'');
        sb.append(", height=").append(height);
        sb.append(", hasPlaceholder=").append(hasPlaceholder);
        sb.append(", useCacheFirst=").append(useCacheFirst);
        sb.append(", width=").append(width);
        sb.append(", reqRpcTime=").append(reqRpcTime);
        sb.append(", multiStyle='").append(multiStyle).append('\'');
        sb.append(", rotationTime=").append(rotationTime);
        sb.append(", close=").append(close);
        sb.append(", displayMaxCount=").append(displayMaxCount);
        sb.append(", modifyTime=").append(modifyTime);
        sb.append(", localRuleList=").append(localRuleList);
        sb.append(", extInfo=").append(extInfo);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 按权重比较：appId为空记10，androidViewId为*记1，返回本对象权重减去参数对象权重
     */
    @Override
    public int compareTo(SpaceInfo spaceInfo) {
        // Example: this space has an empty appId and androidViewId "*" (weight 11), and the
        // argument has concrete values for both (weight 0). The result is 11, so an ascending sort
        // places the more specific space first.
        int otherWeight = 0;
        int ownWeight = 0;
        if (TextUtils.isEmpty(spaceInfo.appId)) {
            otherWeight = otherWeight + 10;
        }
        if ("*".equalsIgnoreCase(spaceInfo.androidViewId)) {
            otherWeight = otherWeight + 1;
        }
        if (TextUtils.isEmpty(appId)) {
            ownWeight = ownWeight + 10;
        }
        if ("*".equalsIgnoreCase(androidViewId)) {
            ownWeight = ownWeight + 1;
        }
        return ownWeight - otherWeight;
    }
}
