/*
 * Link span that checks the registered LinkTextSetting on each tap. If a callback is set, it
 * receives the URL; otherwise the library's own link handling runs.
 */
package com.mpaas.markdown.adapter.link;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.core.MarkwonTheme;

import android.view.View;

import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;

import io.noties.markwon.core.spans.LinkSpan;

/**
 * 自定义链接片段
 */
public class MaLinkSpan extends LinkSpan {

    public MaLinkSpan(MarkwonTheme theme, String destination, LinkResolver resolver) {
        super(theme, destination, resolver);
    }

    @Override
    public void onClick(View widget) {
        // The lookup happens on every click, so a setting registered or replaced after rendering
        // still takes effect.
        LinkTextSetting linkTextSetting = (LinkTextSetting) MarkdownSettingManager.getInstance().getSetting(LinkTextSetting.class.getSimpleName());
        if (linkTextSetting != null) {
            if(linkTextSetting.getOnClickListener() != null){
                linkTextSetting.getOnClickListener().onClick(getURL());
            }else {
                super.onClick(widget);
            }
        } else {
            super.onClick(widget);
        }
    }

}
