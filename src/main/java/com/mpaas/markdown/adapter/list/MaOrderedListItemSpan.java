package com.mpaas.markdown.adapter.list;

import I4.b_2;

import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;

import io.noties.markwon.core.spans.m_2;

public class MaOrderedListItemSpan extends m_2 {


    public MaOrderedListItemSpan(b_2 theme, int blockIndent, int itemNumber) {
        super(theme, blockIndent, itemNumber);
    }

    /**
     * The item number plays no part in the margin, so every item gets the same indent regardless
     * of digit count. For example, 20 + 12 = 32.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        ListSetting odj = (ListSetting) MarkdownSettingManager.getInstance().getSetting(ListSetting.class.getSimpleName());
        if (odj != null) {
            return getIconSize()+odj.getOrderedList().getLeadingMargin();
        } else {
            return super.getLeadingMargin(first);
        }
    }


}
