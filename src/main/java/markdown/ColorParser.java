/*
 * Parses a color string into a color int, returning the caller's default for null or empty input,
 * or after logging any parse failure.
 */
package markdown;

import static markdown.MarkdownLog.logError;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色解析类
 */
public class ColorParser {

    /**
     * 颜色解析异常捕获
     */
    public static Integer parseColorOrDefault(String color,Integer defColor) {
        try {
            if(TextUtils.isEmpty(color)){
                return defColor;
            }
            // Strings parseColor does not recognise, such as "#12", throw and land in the catch.
            return Color.parseColor(color);
        } catch (Throwable e) {
            logError("ColorParseUtil","parseColor failed:color="+color);
            return  defColor;
        }
    }
}
