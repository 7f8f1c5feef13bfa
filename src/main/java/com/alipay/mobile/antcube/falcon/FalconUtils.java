/*
 * Helpers for Falcon Cube pages that turn events and on-screen nodes into log objects, convert
 * pixel units, and build an environment JSON from a catalog of conditional rules. The exposure
 * helpers query nodes from a CKFalconInstance asynchronously, drop nodes with zero width or
 * height, and pass FalconExploreLog objects to the caller's callback. parseExpressionEnv walks the
 * catalog and evaluates each entry either with calculateExpression against the local data or with
 * multiFormat. It merges the results into one JSON object per localDataKey.
 */
package com.alipay.mobile.antcube.falcon;

import android.text.TextUtils;

import com.alipay.mobile.antcube.falcon.expression.Expression;
import com.alipay.mobile.antcube.util.AntCubeLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.cubecore.api.CKFalconInstance;
import com.dalvebex.cube.cubecore.api.CKNode;
import com.dalvebex.cube.cubecore.api.CKResult;
import com.dalvebex.cube.platform.systeminfo.MFSystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class FalconUtils {

    public static FalconEventLog getEventLog(CKFalconInstance.CKFalconEvent event) {
        return FalconEventLog.fromEvent(event);
    }

    // 执行计算表达式
    private static boolean calculateExpression(String expression, Object equalValue, JSONObject localData){
        // Paths are resolved by Expression.getValue against localData. An operator counts only at
        // an index above 0, and when && is present only the && split is used, so "a&&b||c" checks
        // "a" and "b||c". The compound forms ignore equalValue and treat empty strings and null as
        // false, and the pieces are not trimmed.
        if(TextUtils.isEmpty(expression) || localData == null){
            return false;
        }
        if(expression.indexOf("||") > 0 || expression.indexOf("&&") > 0) {
            if(expression.indexOf("&&") > 0) {
                // 拆分子表达式
                String[] items = expression.split("&&");
                if (items != null && items.length > 0) {
                    boolean result = true;
                    for(int i = 0; i < items.length; i++){
                        Object subValue = Expression.getValue(localData, items[i]);
                        if(subValue instanceof String) {
                            result = result && !TextUtils.isEmpty((String) subValue);
                        } else {
                            result = result && (subValue != null);
                        }
                    }
                    return result;
                }
            }
            if(expression.indexOf("||") > 0) {
                // 拆分子表达式
                String[] items = expression.split("\\|\\|");
                if (items != null && items.length > 0) {
                    boolean result = false;
                    for(int i = 0; i < items.length; i++){
                        Object subValue = Expression.getValue(localData, items[i]);
                        if(subValue instanceof String) {
                            result = result || !TextUtils.isEmpty((String) subValue);
                        } else {
                            result = result || (subValue != null);
                        }
                    }
                    return result;
                }
            }
        } else {
            // In the single form, null is false. With equalValue set, equals decides, so Integer 1
            // against String "1" is false; otherwise a non-empty string or any other non-null
            // value is true.
            Object value = Expression.getValue(localData, expression);
            if (value == null) {
                return false;
            }
            if (equalValue != null) {
                return equalValue.equals(value);
            }
            if (value instanceof String) {
                return !TextUtils.isEmpty((String) value);
            }
            return true;
        }
        return false;
    }

    public static void getExploreLog(final CKFalconInstance ckFalconInstance, final NodeExploreCallback nodeExploreCallback) {
        // When either argument is null, no query runs and the callback is never called; otherwise
        // the callback gets a list, possibly empty, once the query answers.
        if(ckFalconInstance != null && nodeExploreCallback != null) {
            List<String> list = new ArrayList<String>();
            list.add("exposure");
            ckFalconInstance.queryNodesByNames(list, new CKFalconInstance.CKNodeQueryResultListener() {
                @Override
                public void onQueryResult(HashMap<String, ArrayList<CKNode>> nameOfNodeMap) {
                    List<FalconExploreLog> nodes = new ArrayList<FalconExploreLog>();
                    if (nameOfNodeMap != null) {
                        Set<Map.Entry<String, ArrayList<CKNode>>> entries = nameOfNodeMap.entrySet();
                        for (Map.Entry<String, ArrayList<CKNode>> entry : entries) {
                            ArrayList<CKNode> ckNodes = entry.getValue();
                            if (ckNodes != null) {
                                for (CKNode node : ckNodes) {
                                    // Zero-area nodes are treated as not visible and left out of
                                    // the exposure log.
                                    if(node.getRect().width() <= 0 || node.getRect().height() <=0) {
                                        continue;
                                    }
                                    // Nodes without attributes are logged with an empty ref.
                                    String ref = node.getAttributes() != null ? node.getAttributes().getStringAttr("ref") : "";
                                    nodes.add(FalconExploreLog.fromNode(ckFalconInstance, ref, node));
                                }
                            }
                        }
                    }
                    nodeExploreCallback.onResult(nodes);
                }
            });
        }
    }

    public static void queryExploreLog(final CKFalconInstance ckFalconInstance,
                                       List<String> references,
                                       final NodeExploreQueryListener queryListener) {
        if (queryListener == null) {
            return;
        }
        // Results come back keyed by reference, and the same zero-area filter applies, so a
        // reference whose node has no size is absent from the map passed to the listener.
        ckFalconInstance.queryNodeBatch(references, new CKFalconInstance.CKNodeQueryListener() {
            @Override
            public void onQueryFinish(HashMap<String, CKNode> resultMap) {
                Map<String, FalconExploreLog> exploreMap = new HashMap<String, FalconExploreLog>();
                Set<Map.Entry<String, CKNode>> entries = resultMap.entrySet();
                for (Map.Entry<String, CKNode> entry : entries) {
                    CKNode node = entry.getValue();
                    if (node.getRect().width() <= 0 || node.getRect().height() <= 0) {
                        continue;
                    }
                    exploreMap.put(entry.getKey(), FalconExploreLog.fromNode(ckFalconInstance, entry.getKey(), node));
                }
                queryListener.onQueryFinish(exploreMap);
            }
        });
    }

    public static float nativePixelToJsPixel(float nativePixel) {
        try {
            // If the conversion throws, the native value is returned unchanged.
            return MFSystemInfo.nativePixelToJsPixel(nativePixel);
        } catch (Exception e) {
            AntCubeLog.e("FalconUtil", e);
        }
        return nativePixel;
    }

    public static CKResult pixelFromString(String text, Map<String, Object> option) {
        CKResult.Builder builder = new CKResult.Builder();
        try {
            if (TextUtils.isEmpty(text)) {
                builder.setResultCode(CKResult.CKResultCode.CKResultInvalidData)
                        .setResultDesc("无效的单位值" + text);
                AntCubeLog.e("pixelFromString input is empty.");
                return builder.build();
            }
            // Only text ending in a pixel unit is converted: "10px" gives CKResultOK with the
            // value from MFSystemInfo.getPixelValue, while "10em" gives CKResultInvalidData.
            if (text.endsWith("rpx") || text.endsWith("px")) {
                builder.setResult(MFSystemInfo.getPixelValue(text, null));
                builder.setResultCode(CKResult.CKResultCode.CKResultOK);
            } else {
                builder.setResultCode(CKResult.CKResultCode.CKResultInvalidData)
                        .setResultDesc("无效的单位值" + text);
                AntCubeLog.e("pixelFromString invalid value." + text);
            }
        } catch (Exception e) {
            // A conversion failure also yields CKResultInvalidData, with a different description
            // from the unit check.
            AntCubeLog.e("FalconUtil", e);
            builder.setResultCode(CKResult.CKResultCode.CKResultInvalidData)
                    .setResultDesc("不合法的单位值" + text);
        }
        return builder.build();
    }

    // 解析表达式
    public static JSONObject parseExpressionEnv(JSONArray catalog, JSONObject localData) throws JSONException {
        // A null catalog yields an empty environment rather than an exception.
        if(catalog == null) {
            return new JSONObject();
        }
        // 数据转换
        int count = catalog.length();
        // Holds one result object per localDataKey; catalog entries that share a key merge into
        // it, and a later entry overwrites earlier values for the same attribute.
        Map<String, JSONObject> valueMap = new HashMap<String, JSONObject>();
        // 需要转换的json
        JSONObject expression;
        // For example, an entry {localDataKey:"title", expression:"name",
        // trueValue:{"color":"red"}, falseValue:{"color":"gray"}} with localData {"name":"abc"}
        // yields {"title":{"color":"red"}}.
        for (int j = 0; j < count; j++) {
            // Array elements that are not objects are skipped.
            expression = catalog.optJSONObject(j);
            if (expression != null) {
                // 当前key值
                String valueKey = expression.optString("localDataKey");
                JSONObject localValue = valueMap.get(valueKey);
                if (localValue == null) {
                    localValue = new JSONObject();
                    valueMap.put(valueKey, localValue);
                }
                // isNull is true for a missing key or JSON null, so only entries with a real
                // multiFormat value take the scaling path.
                if (!expression.isNull("multiFormat")) {
                    // 换算多倍关系
                    multiFormat(expression, localValue, localData);
                } else {
                    // 表达式
                    String expressionTxt = expression.optString("expression");
                    // 期望相等的值
                    Object equalValue = expression.opt("equalValue");
                    // 执行表达式
                    boolean expResult = false;
                    // Any failure during evaluation leaves the result false, so the falseValue
                    // branch applies.
                    try {
                        expResult = calculateExpression(expressionTxt, equalValue, localData);
                    } catch (Throwable e) {
                        AntCubeLog.e("calculate expression failed", e);
                    }
                    // 结果对象
                    JSONObject expResultObj = expResult ? expression.optJSONObject("trueValue")
                            : expression.optJSONObject("falseValue");
                    // Values are copied as strings through optString, so {"size": 12} becomes
                    // "12"; empty keys are skipped.
                    if(expResultObj != null) {
                        Iterator<String> expResultKeys = expResultObj.keys();
                        if(expResultKeys != null) {
                            while (expResultKeys.hasNext()) {
                                String expKey = expResultKeys.next();
                                if(!TextUtils.isEmpty(expKey)) {
                                    localValue.put(expKey, expResultObj.optString(expKey));
                                }
                            }
                        }
                    }
                }
            }
        }
        JSONObject envJson = new JSONObject();
        Set<Map.Entry<String, JSONObject>> entries = valueMap.entrySet();
        for(Map.Entry<String, JSONObject> entry : entries) {
            // Entries with an empty localDataKey are evaluated but left out of the returned
            // environment.
            if(entry != null && !TextUtils.isEmpty(entry.getKey())) {
                envJson.put(entry.getKey(), entry.getValue());
            }
        }
        return envJson;
    }

    // 换算多倍关系
    private static void multiFormat(JSONObject expression, JSONObject localValue, JSONObject localData){
        // Reads a number from localData under the multiFormat key and multiplies it by the entry's
        // "multiple". A positive product is written under attr as String.format(attrValue,
        // product), so localData {"w":"2"}, multiple "1.5" and attrValue "%.1f" give "3.0".
        if(localData == null){
            return;
        }
        try {
            String valueKey = expression.optString("multiFormat");
            String valueType = expression.optString("attr");
            String valueTypeValue = expression.optString("attrValue");
            // 计算多倍关系
            String multiValue = localData.optString(valueKey);
            float value = 0;
            if (!TextUtils.isEmpty(multiValue)) {
                value = Float.parseFloat(multiValue);
            }
            multiValue = expression.optString("multiple");
            float multi = 0;
            if (!TextUtils.isEmpty(multiValue)) {
                multi = Float.parseFloat(multiValue);
            }
            multi = value * multi;
            // Missing values count as 0, so a missing key or multiple writes nothing, and neither
            // does a negative product.
            if (multi > 0) {
                // 回填数据
                localValue.put(valueType, String.format(valueTypeValue, multi));
            }
        } catch (Throwable throwable){
            // Parse and format errors are logged, and the entry then contributes nothing.
            AntCubeLog.e("multiFormat happen exception:", throwable);
        }
    }

}
