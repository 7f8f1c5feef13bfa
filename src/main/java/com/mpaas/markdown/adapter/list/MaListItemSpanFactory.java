/*
 * Picks the span for each list item: bullet items get MaBulletListItemSpan with their nesting
 * level, and every other item gets MaOrderedListItemSpan.
 */
package com.mpaas.markdown.adapter.list;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.core.factory.ListItemSpanFactory;

import io.noties.markwon.core.CoreProps;

public class MaListItemSpanFactory extends ListItemSpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        // Any type other than BULLET, including an absent one, takes the ordered branch. That
        // branch reads the item number and falls back to level 0 when no level is set.
        return CoreProps.ListItemType.BULLET == CoreProps.LIST_ITEM_TYPE.get(props)
                ? new MaBulletListItemSpan(
                configuration.theme(),
                CoreProps.BULLET_LIST_ITEM_LEVEL.get(props)
        )
                : new MaOrderedListItemSpan(
                configuration.theme(),
                CoreProps.ORDERED_LIST_ITEM_NUMBER.get(props),
                CoreProps.BULLET_LIST_ITEM_LEVEL.get(props, 0)
        );
    }
}
