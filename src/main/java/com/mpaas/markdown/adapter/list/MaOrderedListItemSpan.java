/*
 * Ordered item span that draws a number label and, like the bullet span, takes its indent from the
 * registered ListSetting when one is present.
 */
package com.mpaas.markdown.adapter.list;

import io.noties.markwon.core.MarkwonTheme;

import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;

import io.noties.markwon.core.spans.OrderedListItemSpan;

public class MaOrderedListItemSpan extends OrderedListItemSpan {

    private final MarkwonTheme theme;


    public MaOrderedListItemSpan(MarkwonTheme theme, int blockIndent, int itemNumber) {
        // The label is the second argument followed by a period. The factory passes the item
        // number in that slot, so item 3 shows "3.".
        super(theme, blockIndent + ".");
        this.theme = theme;
    }

    /** The room the number takes: the theme's block margin. */
    private int getIconSize() {
        return theme.getBlockMargin();
    }

    /**
     * With a ListSetting present, the margin is the block margin plus the ordered leading margin,
     * whatever `first` is; for example, 24 + 12 gives 36.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        ListSetting listSetting = (ListSetting) MarkdownSettingManager.getInstance().getSetting(ListSetting.class.getSimpleName());
        if (listSetting != null) {
            return getIconSize()+listSetting.getOrderedList().getLeadingMargin();
        } else {
            return super.getLeadingMargin(first);
        }
    }


}
