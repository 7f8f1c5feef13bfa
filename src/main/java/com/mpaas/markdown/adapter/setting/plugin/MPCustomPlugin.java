/*
 * Markwon plugin that wires the custom span factories into rendering and copies the registered
 * link style into the theme. Theme values are read only when Markwon calls configureTheme during
 * building. Link settings must therefore be registered through MarkdownSettingManager before the
 * Markwon instance is built, while the spans read the manager each time they are measured or
 * clicked.
 */
package com.mpaas.markdown.adapter.setting.plugin;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.core.MarkwonTheme;

import org.commonmark.node.Heading;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;

import android.graphics.Color;
import android.text.TextUtils;

import com.mpaas.markdown.adapter.heading.MaHeadingSpanFactory;
import com.mpaas.markdown.adapter.link.LinkTextSetting;
import com.mpaas.markdown.adapter.link.MaLinkSpanFactory;
import com.mpaas.markdown.adapter.list.MaListItemSpanFactory;
import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;
import com.mpaas.markdown.adapter.setting.bean.LinkText;

public class MPCustomPlugin extends AbstractMarkwonPlugin {

    public static MPCustomPlugin create() {
        return new MPCustomPlugin();
    }

    private void setLinkSetting(MarkwonTheme.Builder builder){
        LinkTextSetting linkTextSetting = (LinkTextSetting) MarkdownSettingManager.getInstance().getSetting(LinkTextSetting.class.getSimpleName());
        if (linkTextSetting != null) {
            LinkText linkText = linkTextSetting.getLinkText();
            if(linkText != null){
                // A null or empty colour leaves the theme's link colour unchanged. A non-empty
                // string that Color.parseColor cannot read throws IllegalArgumentException.
                if(!TextUtils.isEmpty(linkText.getHexColor())){
                    builder.linkColor(Color.parseColor(linkText.getHexColor()));
                }
                builder.isLinkUnderlined(linkText.isLinkUnderlined());
            }
        }
    }

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        super.configureSpansFactory(builder);
        // Replaces the factories for links, headings and list items, so these nodes render with
        // the custom spans.
        builder.setFactory(Link.class, new MaLinkSpanFactory());
        builder.setFactory(Heading.class, new MaHeadingSpanFactory());
        builder.setFactory(ListItem.class, new MaListItemSpanFactory());
    }


    @Override
    public void configureTheme(MarkwonTheme.Builder builder) {
        setLinkSetting(builder);
        super.configureTheme(builder);
    }


}
