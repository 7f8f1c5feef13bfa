/*
 * Bean for the extra bullet indent that is added to the theme block margin; the setter returns
 * this.
 */
package com.mpaas.markdown.adapter.setting.bean;

public class BulletList {
    /**
     * 无序列表缩进
     */
    private int leadingMargin = 0;

    public int getLeadingMargin() {
        return leadingMargin;
    }

    public BulletList setLeadingMargin(int leadingMargin) {
        this.leadingMargin = leadingMargin;
        return this;
    }

}
