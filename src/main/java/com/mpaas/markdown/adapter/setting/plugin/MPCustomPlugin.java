package com.mpaas.markdown.adapter.setting.plugin;

import H4.g_2;
import H4.j_2;

import I4.b_2;

import M5.k_2;
import M5.p_2;
import M5.s_2;

import android.graphics.Color;
import android.text.TextUtils;

import com.mpaas.markdown.adapter.heading.MaHeadingSpanFactory;
import com.mpaas.markdown.adapter.link.LinkTextSetting;
import com.mpaas.markdown.adapter.link.MaLinkSpanFactory;
import com.mpaas.markdown.adapter.list.MaListItemSpanFactory;
import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;
import com.mpaas.markdown.adapter.setting.bean.LinkText;

public class MPCustomPlugin extends H4.a_2 {

    public static MPCustomPlugin create() {
        return new MPCustomPlugin();
    }

    /**
     * Nothing is written to the builder unless a LinkTextSetting with a non-null LinkText is
     * registered.
     */
    private void setLinkSetting(b_2.a_2 builder){
        LinkTextSetting odj = (LinkTextSetting) MarkdownSettingManager.getInstance().getSetting(LinkTextSetting.class.getSimpleName());
        if (odj != null) {
            LinkText odjLinkText = odj.getLinkText();
            if(odjLinkText != null){
                // A null or empty color skips the call. A non-empty string that Color.parseColor
                // cannot parse throws IllegalArgumentException.
                if(!TextUtils.isEmpty(odjLinkText.getHexColor())){
                    builder.V(Color.parseColor(odjLinkText.getHexColor()));
                }
                // Applied even when no color is given, so the default true is passed unless
                // changed.
                builder.U(odjLinkText.isLinkUnderlined());
            }
        }
    }

    @Override
    public void configureConfiguration(g_2.b_2 builder) {
    }

    @Override
    public void configureSpansFactory(j_2.a_2 builder) {
        // The custom link, heading and list factories are registered after the superclass call.
        super.configureSpansFactory(builder);
        builder.b(p_2.class, new MaLinkSpanFactory());
        builder.b(k_2.class, new MaHeadingSpanFactory());
        builder.b(s_2.class, new MaListItemSpanFactory());
    }


    @Override
    public void configureTheme(b_2.a_2 builder) {
        // Settings are read only at this point, so any registered later do not reach the theme.
        // Link values are written before the superclass call.
        setLinkSetting(builder);
        super.configureTheme(builder);
    }


}
