/*
 * Small parsing helpers: a float parse with a fallback, an int lookup from a map of strings, and
 * conversion of a dimension string with a unit suffix into whole pixels using the display density.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alipay.mobile.common.logging.LogCatLog;

import java.util.Map;

public class DimensionUtils {


    /**
     * @param string       string
     * @param defaultValue return default value when catch exception
     * @return value
     */
    public static float parseFloatOr(String string, float defaultValue) {
        // Any failure returns defaultValue, including a null string, which makes parseFloat throw.
        try {
            return Float.parseFloat(string);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getIntOr(Map map, String key, int defaultValue) {
        // Only String values are parsed; a key mapped to an Integer, for example, is logged as not
        // found and returns defaultValue.
        if (map != null && map.containsKey(key) && map.get(key) instanceof String) {
            String val = (String) map.get(key);
            try {
                // defaultValue is overwritten only when the parse succeeds, so {"w":"12"} gives 12
                // and {"w":"abc"} keeps the default.
                defaultValue = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                LogCatLog.e("StringUtils", "Failed to parse " + key + " value: " + val);
            }
        } else {
            LogCatLog.e("StringUtils", "Key '" + key + "' not found.");
        }
        return defaultValue;
    }


    /**
     * <p>
     * 并不处理 {@code vw} dimension
     *
     * @param context context
     * @param dim     dim
     * @return int
     */
    public static int toPixels(Context context, String dim) {
        if (!TextUtils.isEmpty(dim)) {
            // 每个标记对应一种换算系数
            boolean isDip = false;
            boolean isNp = false;
            boolean isSip = false;
            boolean isSpOrPt = false;
            boolean isPit = false;
            float value = 0;

            try {
                // Suffixes are tested in this order and the first match wins; replace strips every
                // occurrence of the suffix before parsing, and a string with no known suffix is
                // parsed as a plain number.
                if (dim.endsWith("dip")) {
                    value = Float.parseFloat(dim.replace("dip", ""));
                    isDip = true;
                } else if (dim.endsWith("np")) {
                    value = Float.parseFloat(dim.replace("np", ""));
                    isNp = true;
                } else if (dim.endsWith("sp")) {
                    value = Float.parseFloat(dim.replace("sp", ""));
                    isSpOrPt = true;
                } else if (dim.endsWith("sip")) {
                    value = Float.parseFloat(dim.replace("sip", ""));
                    isSip = true;
                } else if (dim.endsWith("pit")) {
                    value = Float.parseFloat(dim.replace("pit", ""));
                    isPit = true;
                } else if (dim.endsWith("pt")) {
                    value = Float.parseFloat(dim.replace("pt", ""));
                    isSpOrPt = true;
                } else {
                    // An unknown suffix such as "10px" fails to parse here, and the catch returns
                    // 0.
                    value = Float.parseFloat(dim);
                }

                // Written as !(value > 0) so that NaN, zero and negative values all return 0.
                if (!(value > 0) || context == null) {
                    return 0;
                }
            } catch (Throwable e) {
                return 0;
            }

            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics dm = resources.getDisplayMetrics();
                if (dm != null) {
                    // With density 2: "10dip" gives round(19.2)=19, "10np" gives round(21.12)=21,
                    // "10sip" and "10pit" give 20, "10sp" and "10pt" give 22, and "10" gives 10
                    // with no density applied.
                    if (isDip) {
                        return Math.round(value * dm.density * 0.96F);
                    }
                    if (isNp) {
                        return Math.round(value * dm.density * 0.96F * 1.1F);
                    }
                    if (isSip) {
                        return Math.round(value * dm.density);
                    }
                    if (isSpOrPt) {
                        return Math.round(value * dm.density * 1.1F);
                    }
                    if (isPit) {
                        return Math.round(value * dm.density);
                    }
                    return Math.round(value);
                }
            }
        }
        // Reached for an empty string, or when the resources or display metrics are null.
        return 0;
    }
}
