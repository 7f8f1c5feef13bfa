package com.mpaas.cdp.biz.model;

import java.util.List;

/**
 * One run of text of a text template: where it starts (fractions of the view's width and height)
 * and its styled pieces, drawn one after the other.
 */
public class DrawItem {
    public double x;
    public double y;
    public List<TextInfo> textInfos;

    @Override
    public String toString() {
        return "DrawItem{x=" + x + ", y=" + y + ", textInfos=" + textInfos + '}';
    }

    /** A styled piece of text: colour ("#RRGGBB"), size, the text and whether it is bold. */
    public static class TextInfo {
        public String color;
        public int size;
        public String text;
        public boolean bold;

        @Override
        public String toString() {
            return "TextInfo{color='" + color + "', size=" + size + ", text='" + text + "', bold=" + bold + '}';
        }
    }
}
