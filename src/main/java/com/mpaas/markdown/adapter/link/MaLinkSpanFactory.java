/*
 * Builds a MaLinkSpan for each link node from the theme, the destination held in the render props
 * and the configured resolver. Links therefore get the custom click handling instead of the
 * library's plain link span.
 */
package com.mpaas.markdown.adapter.link;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.core.factory.LinkSpanFactory;

import io.noties.markwon.core.CoreProps;

/**
 * 自定义链接片段
 */
public class MaLinkSpanFactory extends LinkSpanFactory {


    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        return new MaLinkSpan(
                configuration.theme(),
                CoreProps.LINK_DESTINATION.get(props),
                configuration.linkResolver()
        );
    }
}
