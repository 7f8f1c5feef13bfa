package com.mpaas.markdown.adapter.list;

import I4.b_2;

import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;

import io.noties.markwon.core.spans.c_2;

public class MaBulletListItemSpan extends c_2 {

    public MaBulletListItemSpan(b_2 theme, int level) {
        super(theme, level);
    }


    /**
     * Once a ListSetting is registered, the margin is the icon size plus the configured margin,
     * the same for first and later lines. For example, 20 + 8 = 28.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        ListSetting odj = (ListSetting) MarkdownSettingManager.getInstance().getSetting(ListSetting.class.getSimpleName());
        if (odj != null) {
            return getIconSize()+odj.getBulletList().getLeadingMargin();
        } else {
            return super.getLeadingMargin(first);
        }
    }
}
