/*
 * Holds the style and material data for one object shown in a space, including colors, link URLs,
 * delivery window and behavior history. The static helpers read optional values from the
 * bizExtInfo and logExtInfo maps with fallbacks and parse numeric picture sizes. They also let
 * hrefUrl and shortImgUrl stand in for each other when one is empty. Its toString is embedded in
 * SpaceInfo.toString and so takes part in SpaceInfo equality.
 */
package com.mpaas.cdp.structure;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 刊入样式信息
 * 刊入样式信息　定义样式数据
 */
public class SpaceObjectInfo implements Serializable {

    public String objectId;                        // 刊位素材配置id
    public String contentType;                   // 资源类型
    public int contentHeight;                       // 资源高度
    public List<String> crontabList;           // 定时任务
    public List<SpaceObjectBehavior> behaviors; // 行为列表
    public String widgetId;                       // 样式id
    public String content;                          // 样式内容
    private String hrefUrl;                           // 样式路径
    private String shortImgUrl;                     // 短链图片路径
    public String actionUrl;                        // 点击跳转地址
    public long gmtStart;                             // 开始投放
    public long gmtEnd;                               // 结束投放
    public String fgColor;                            // 前景色
    public String bgColor;                           // 背景色
    public String textColor;                         // 文字颜色
    public String widgetColor;                   // 边框颜色
    public String leftCorner;                       // 左上角内容
    public String rightCorner;                      // 右上角内容
    public int priority;          // 优先级
    public String mrpRuleId;                      // 反向Rule id
    public Map<String, String> bizExtInfo;  // 扩展字段
    public boolean timeSensitive;             // 广告是否单条对资源推荐敏感
    public String clientMinVersion;         //广告位投放设备支持版本
    public String clientMaxVersion;       //广告位投放设备支持版本
    public Map<String, String> logExtInfo;   //记录扩展信息
    public int feedStyleType;
    public boolean selfAdapt = false;
    /**
     * The field is boxed, so setPrepared may store null and getPrepared may then return null
     * rather than false.
     */
    private Boolean prepared = false;


    /**
     * Returns an empty string when the object or logExtInfo is null, but null when the map lacks
     * the groupId key.
     */
    public static String groupId(SpaceObjectInfo spaceObjectInfo) {
        if (spaceObjectInfo != null && spaceObjectInfo.logExtInfo != null) {
            return spaceObjectInfo.logExtInfo.get("groupId");
        }
        return "";
    }

    public static String LAYER_TYPE (SpaceObjectInfo spaceObjectInfo) {
        // The argument must be non-null; a missing map or a missing key gives null.
        return spaceObjectInfo.bizExtInfo == null ? null : spaceObjectInfo.bizExtInfo.get("LAYER_TYPE");
    }

    public int contentHeight() {
        return this.contentHeight;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String value) {
        hrefUrl = value;
    }

    public String getShortImgUrl() {
        return shortImgUrl;
    }

    public void setShortImgUrl(String value) {
        shortImgUrl = value;
    }

    /**
     * 素材是否已经准备好
     */
    public Boolean getPrepared(){
        return prepared;
    }
    /**
     * 设置素材是否已经准备好
     */
    public void  setPrepared(Boolean prepared){
        this.prepared = prepared;
    }

    public static String gmtModified(SpaceObjectInfo spaceObjectInfo) {
        // As with groupId, a null map gives an empty string while a missing key gives null; the
        // argument must be non-null.
        Map<String, String> map = spaceObjectInfo.bizExtInfo;
        if (map == null) {
            return "";
        }
        return map.get("gmtModified");
    }

    public static String hrefUrl(SpaceObjectInfo spaceObjectInfo) {
        // Falls back to shortImgUrl when hrefUrl is null or empty, and shortImgUrl below mirrors
        // this. With hrefUrl "" and shortImgUrl "s", both helpers return "s". The argument must be
        // non-null.
        if (TextUtils.isEmpty(spaceObjectInfo.hrefUrl)) {
            return spaceObjectInfo.shortImgUrl;
        }
        return spaceObjectInfo.hrefUrl;
    }

    public static String shortImgUrl(SpaceObjectInfo spaceObjectInfo) {
        if (TextUtils.isEmpty(spaceObjectInfo.shortImgUrl)) {
            return spaceObjectInfo.hrefUrl;
        } else {
            return spaceObjectInfo.shortImgUrl;
        }
    }

    public static String bizExtInfo(SpaceObjectInfo spaceObjectInfo, String key) {
        return bizExtInfo(spaceObjectInfo, key, null);
    }

    /**
     * def is returned when the object or its map is null, or when the key is absent or maps to
     * null; a stored empty string is returned as is.
     */
    public static String bizExtInfo(SpaceObjectInfo spaceObjectInfo, String key, String def) {
        String value = def;
        if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null) {
            value = spaceObjectInfo.bizExtInfo.get(key);
            if (value == null) {
                value = def;
            }
        }
        return value;
    }

    /**
     * Returns -1 for a null object, a missing map, a missing or empty value, or any value with a
     * non-digit character, so "-5" and "12px" both give -1. An all-digit value beyond the int
     * range, such as "3000000000", makes Integer.parseInt throw NumberFormatException.
     */
    private static int parseValueFromBizExt(SpaceObjectInfo info, String key) {
        if (info == null) {
            return -1;
        }

        Map<String, String> bizExtMap = info.bizExtInfo;
        if (bizExtMap == null) {
            return -1;
        }

        String value = bizExtMap.get(key);
        if (TextUtils.isEmpty(value)) {
            return -1;
        }

        if (!TextUtils.isDigitsOnly(value)) {
            return -1;
        }

        return Integer.parseInt(value);
    }

    public static int picWidth(SpaceObjectInfo info) {
        // Yields -1 when the width is unknown or not plain digits; picHeight follows the same
        // rules.
        return parseValueFromBizExt(info, "picWidth");
    }

    public static int picHeight(SpaceObjectInfo info) {
        return parseValueFromBizExt(info, "picHeight");
    }

    @Override
    public String toString() {
        // leftCorner, rightCorner, feedStyleType and prepared are not written here, so they do not
        // affect SpaceInfo equality.
        final StringBuffer sb = new StringBuffer("SpaceObjectInfo{");
        sb.append("objectId='").append(objectId).append('\'');
        sb.append(", contentType='").append(contentType).append('\'');
        sb.append(", contentHeight=").append(contentHeight);
        sb.append(", crontabList=").append(crontabList);
        sb.append(", behaviors=").append(behaviors);
        sb.append(", widgetId='").append(widgetId).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", hrefUrl='").append(hrefUrl).append('\'');
        sb.append(", shortImgUrl='").append(shortImgUrl).append('\'');
        sb.append(", actionUrl='").append(actionUrl).append('\'');
        sb.append(", gmtStart=").append(gmtStart);
        sb.append(", gmtEnd=").append(gmtEnd);
        sb.append(", fgColor='").append(fgColor).append('\'');
        sb.append(", bgColor='").append(bgColor).append('\'');
        sb.append(", textColor='").append(textColor).append('\'');
        sb.append(", widgetColor='").append(widgetColor).append('\'');
        sb.append(", priority=").append(priority);
        sb.append(", mrpRuleId='").append(mrpRuleId).append('\'');
        sb.append(", bizExtInfo=").append(bizExtInfo);
        sb.append(", timeSensitive=").append(timeSensitive);
        sb.append(", clientMinVersion='").append(clientMinVersion).append('\'');
        sb.append(", clientMaxVersion='").append(clientMaxVersion).append('\'');
        sb.append(", logExtInfo=").append(logExtInfo);
        sb.append(", selfAdapt=").append(selfAdapt);
        sb.append('}');
        return sb.toString();
    }
}
