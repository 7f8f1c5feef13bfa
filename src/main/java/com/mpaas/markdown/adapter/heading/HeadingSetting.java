/*
 * Holds heading text style settings, starting from size 28, bold and color #333333, which callers
 * can replace as a whole through a chaining setter.
 */
package com.mpaas.markdown.adapter.heading;

import com.mpaas.markdown.adapter.setting.MarkDownBaseSetting;
import com.mpaas.markdown.adapter.setting.bean.HeadingText;

public class HeadingSetting extends MarkDownBaseSetting {

    private HeadingText headingText;

    public HeadingSetting() {
        // 默认设置
        this.headingText = new HeadingText();
        this.headingText.setTextSize(28f);
        this.headingText.setBold(true);
        this.headingText.setTextColor("#333333");
    }

    public HeadingText getHeadingText() {
        return headingText;
    }

    public HeadingSetting setHeadingText(HeadingText headingText) {
        // Replaces the whole object, so the constructor defaults are not merged in; a null stored
        // here is returned by getHeadingText as it is.
        this.headingText = headingText;
        return this;
    }

}
