/*
 * Holds table colors and text sizes in a mutable settings object whose setters return the same
 * instance, so several values can be set in one chained expression. Colors are kept as hex strings
 * and sizes as ints, and nothing here parses or checks them.
 */
package io.noties.markwon.ext.tables;

import com.mpaas.markdown.adapter.setting.MarkDownBaseSetting;

public class TableSetting extends MarkDownBaseSetting {

    /**
     * These defaults stay until a setter replaces them; both text sizes start at 28.
     */
    private String headerRowBackgroundColor = "#EDEFF2";
    private String bodyRowBackgroundColor = "#FFFFFF";
    private String tableBorderColor = "#13113E";
    private String headerTextColor = "#000000";
    private int headerTextSize = 28;
    private String textColor = "#000000";
    private int textSize = 28;

    public TableSetting() {
    }

    public String getBodyRowBackgroundColor() {
        return bodyRowBackgroundColor;
    }

    public String getHeaderRowBackgroundColor() {
        return headerRowBackgroundColor;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public int getHeaderTextSize() {
        return headerTextSize;
    }

    public String getTableBorderColor() {
        return tableBorderColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Stores the argument without checking it, so a null or malformed color string is kept and
     * later returned by the getter. Returns this so calls can be chained.
     */
    public TableSetting setBodyRowBackgroundColor(final String bodyRowBackgroundColor) {
        this.bodyRowBackgroundColor = bodyRowBackgroundColor;
        return this;
    }

    public TableSetting setHeaderRowBackgroundColor(final String headerRowBackgroundColor) {
        this.headerRowBackgroundColor = headerRowBackgroundColor;
        return this;
    }

    public TableSetting setHeaderTextColor(final String headerTextColor) {
        this.headerTextColor = headerTextColor;
        return this;
    }

    public TableSetting setHeaderTextSize(final int headerTextSize) {
        this.headerTextSize = headerTextSize;
        return this;
    }

    public TableSetting setTableBorderColor(final String tableBorderColor) {
        this.tableBorderColor = tableBorderColor;
        return this;
    }

    public TableSetting setTextColor(final String textColor) {
        this.textColor = textColor;
        return this;
    }

    public TableSetting setTextSize(final int textSize) {
        this.textSize = textSize;
        return this;
    }

}
