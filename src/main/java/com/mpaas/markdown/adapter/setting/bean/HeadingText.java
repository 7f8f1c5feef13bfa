/*
 * Bean for a heading's colour string, text size and bold flag, with setters returning this for
 * chaining. Unset values default to null, 0 and false.
 */
package com.mpaas.markdown.adapter.setting.bean;

public class HeadingText {
    private String textColor;

    private float textSize;
    private boolean isBold;

    public String getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }


    public HeadingText setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public HeadingText setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public boolean isBold() {
        return isBold;
    }

    public HeadingText setBold(boolean bold) {
        isBold = bold;
        return this;
    }
}
