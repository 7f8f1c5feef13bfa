/*
 * Bullet item span whose indent comes from the registered ListSetting when one is present, and
 * from the library otherwise.
 */
package com.mpaas.markdown.adapter.list;

import io.noties.markwon.core.MarkwonTheme;

import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;

import io.noties.markwon.core.spans.BulletListItemSpan;

public class MaBulletListItemSpan extends BulletListItemSpan {

    private final MarkwonTheme theme;

    public MaBulletListItemSpan(MarkwonTheme theme, int level) {
        super(theme, level);
        this.theme = theme;
    }

    /** The room the bullet takes: the theme's block margin. */
    private int getIconSize() {
        return theme.getBlockMargin();
    }


    /**
     * The setting is looked up at each measure and `first` is ignored when it is present. For
     * example, a block margin of 24 plus a bullet leading margin of 8 gives 32; with no
     * ListSetting, the library's own margin is returned.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        ListSetting listSetting = (ListSetting) MarkdownSettingManager.getInstance().getSetting(ListSetting.class.getSimpleName());
        if (listSetting != null) {
            return getIconSize()+listSetting.getBulletList().getLeadingMargin();
        } else {
            return super.getLeadingMargin(first);
        }
    }
}
