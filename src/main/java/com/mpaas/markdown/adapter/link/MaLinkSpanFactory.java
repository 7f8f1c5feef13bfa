package com.mpaas.markdown.adapter.link;

import H4.g_2;
import H4.s_2;

import J4.f_2;

import io.noties.markwon.core.CoreProps;

/**
 * 自定义链接片段
 */
public class MaLinkSpanFactory extends f_2 {


    /**
     * Every link span built here is a MaLinkSpan, so the click routing in MaLinkSpan applies to
     * all links.
     */
    @Override
    public Object getSpans(g_2 configuration, s_2 props) {
        return new MaLinkSpan(
                configuration.g(),
                CoreProps.e.d(props),
                configuration.d()
        );
    }
}
