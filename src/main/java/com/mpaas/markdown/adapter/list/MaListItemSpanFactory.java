package com.mpaas.markdown.adapter.list;

import H4.s_2;

import J4.g_2;

import io.noties.markwon.core.CoreProps;

public class MaListItemSpanFactory extends g_2 {
    /**
     * Only BULLET gets a bullet span. Any other type, including null, falls to the ordered span.
     */
    @Override
    public Object getSpans(H4.g_2 configuration, s_2 props) {
        return CoreProps.ListItemType.BULLET == CoreProps.a.d(props)
                ? new MaBulletListItemSpan(
                configuration.g(),
                CoreProps.b.d(props)
        )
                : new MaOrderedListItemSpan(
                configuration.g(),
                CoreProps.c.d(props),
                CoreProps.b.d(props)
        );
    }
}
