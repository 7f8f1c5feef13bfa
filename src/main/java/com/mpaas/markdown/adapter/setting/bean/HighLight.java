/*
 * Bean holding a hex colour string and an integer height, unset by default, with setters returning
 * this for chaining.
 */
package com.mpaas.markdown.adapter.setting.bean;

public class HighLight {
    private String HexColor;

    private int Height;

    public String getHexColor() {
        return HexColor;
    }

    public int getHeight() {
        return Height;
    }

    public HighLight setHexColor(String hexColor) {
        HexColor = hexColor;
        return this;
    }

    public HighLight setHeight(int height) {
        Height = height;
        return this;
    }
}
