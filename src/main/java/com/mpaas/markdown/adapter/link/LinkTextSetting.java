/*
 * Holds the link styling and an optional click callback. They are stored in MarkdownSettingManager
 * under the key "LinkTextSetting", where the link spans and the plugin look them up, and the
 * setters return this for chaining.
 */
package com.mpaas.markdown.adapter.link;

import com.mpaas.markdown.adapter.setting.MarkDownBaseSetting;
import com.mpaas.markdown.adapter.setting.bean.LinkText;

public class LinkTextSetting extends MarkDownBaseSetting {


    private LinkText linkText;
    private onClickListener onClickListener;

    public LinkText getLinkText() {
        return linkText;
    }

    public LinkTextSetting.onClickListener getOnClickListener() {
        return onClickListener;
    }


    public LinkTextSetting setLinkText(LinkText linkText) {
        this.linkText = linkText;
        return this;
    }

    public LinkTextSetting setOnClickListener(LinkTextSetting.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Receives the raw destination of a tapped link instead of the default link handling.
     */
    public static interface onClickListener {
        public void onClick(String link);

    }
}
