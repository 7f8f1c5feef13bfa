/*
 * Recognises text-image templates and parses their layout JSON into DrawItem lists. resolve reads
 * an array of positioned items, each with x, y and an "s" array of text runs giving colour, size,
 * text and a bold flag. It returns null instead of an empty list when nothing usable comes out.
 */
package com.mpaas.cdp.biz.misc;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.cdp.biz.model.DrawItem;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateHelper {

    public static boolean isTextImageTemplate(SpaceObjectInfo spaceObjectInfo) {
        if (spaceObjectInfo == null || spaceObjectInfo.bizExtInfo == null) {
            return false;
        }
        // Only the key's presence decides; its value is not inspected here.
        return spaceObjectInfo.bizExtInfo.containsKey("layoutTextElements");
    }

    public static List<DrawItem> resolve(String text) {
        List<DrawItem> result = new ArrayList<DrawItem>();
        try {
            JSONArray array = JSON.parseArray(text);
            if (array != null) {
                JSONObject textObj;
                for (int i = 0; i < array.size(); i++) {
                    DrawItem item = new DrawItem();
                    JSONObject obj = JSON.parseObject(array.getString(i));
                    item.x = obj.getDouble("x");
                    item.y = obj.getDouble("y");
                    JSONArray textArray = JSON.parseArray(obj.getString("s"));
                    if (textArray != null) {
                        for (int j = 0; j < textArray.size(); j++) {
                            textObj = JSON.parseObject(textArray.getString(j));
                            DrawItem.TextInfo info = new DrawItem.TextInfo();
                            // A colour without a leading hash gets one, so "FF0000" becomes
                            // "#FF0000". A missing "c" throws here and, like any error, empties
                            // the whole result.
                            info.color = textObj.getString("c").startsWith("#") ? textObj.getString("c") : "#" + textObj.getString("c");
                            // The parse result is discarded because the call only validates the
                            // colour. A bad value throws IllegalArgumentException, so the catch
                            // below drops every item rather than keep one with an unusable colour.
                            Color.parseColor(info.color);
                            info.size = textObj.getIntValue("s");
                            info.text = textObj.getString("t");
                            if (textObj.getIntValue("b") == 1) {
                                info.bold = true;
                            }
                            // textInfos stays null for an item whose "s" array is missing or
                            // empty.
                            if (item.textInfos == null) {
                                item.textInfos = new ArrayList<DrawItem.TextInfo>();
                            }
                            item.textInfos.add(info);
                        }
                    }
                    result.add(item);
                }
            }
        } catch (Exception e) {
            AdLog.e("TemplateResolve", e);
            result.clear();
        }

        if (result.isEmpty()) {
            AdLog.w("templateResolve failed, result:" + result);
        } else {
            AdLog.d("templateResolve result:" + result);
        }

        return result.isEmpty() ? null : result;
    }
}
