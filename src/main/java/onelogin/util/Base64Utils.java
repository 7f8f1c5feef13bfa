/*
 * Base64-encodes strings and byte arrays without line breaks, returning an empty string when
 * encoding throws.
 */
package onelogin.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public abstract class Base64Utils
{
    /**
     * 字符串 Base64 编码
     */
    public static String encodeString(String plainText)
    {
        try
        {
            // getBytes uses the platform default charset.
            return Base64.encodeToString(plainText.getBytes(), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * 字节数组 Base64 编码
     */
    public static String encodeBytes(byte[] plainText)
    {
        try
        {
            String base64Str = Base64.encodeToString(plainText, Base64.NO_WRAP);
            // Base64 output is ASCII, so the UTF-8 round trip leaves the text unchanged.
            return new String(base64Str.getBytes(), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
