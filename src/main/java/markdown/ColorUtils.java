/*
 * Replaces the alpha byte of an ARGB color, using only newAlpha's low eight bits.
 */
package markdown;

public abstract class ColorUtils {
    public static int withAlpha(int color, int newAlpha) {
        return ((newAlpha << 24) & 0xFF000000) | (color & 0x00FFFFFF);
    }
}
