/*
 * Link appearance that MPCustomPlugin copies into the theme: a colour string and an underline
 * flag.
 */
package com.mpaas.markdown.adapter.setting.bean;

public class LinkText {
    private String HexColor;

    /**
     * Defaults to true, and the plugin passes this flag whenever a LinkText is set, so links stay
     * underlined unless the flag is turned off.
     */
    private boolean isLinkUnderlined = true;

    public String getHexColor() {
        return HexColor;
    }

    public boolean isLinkUnderlined() {
        return isLinkUnderlined;
    }

    public LinkText setHexColor(String hexColor) {
        HexColor = hexColor;
        return this;
    }

    public LinkText setLinkUnderlined(boolean linkUnderlined) {
        isLinkUnderlined = linkUnderlined;
        return this;
    }
}
