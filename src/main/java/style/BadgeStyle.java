/*
 * Read-only holder of a footnote badge's size, background and text colours, text size and
 * boldness, with one getter for each.
 */
package style;

/**
 * Look of a footnote badge (avatar) drawable.
 */
public class BadgeStyle {
    private float size;
    private int backgroundColor;
    private int textColor;
    private float textSize;
    private boolean bold;

    public float getSize() {
        return size;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return bold;
    }
}
