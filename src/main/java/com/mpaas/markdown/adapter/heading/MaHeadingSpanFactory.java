package com.mpaas.markdown.adapter.heading;

import H4.g_2;
import H4.s_2;
import H4.u_2;

import io.noties.markwon.core.CoreProps;

public class MaHeadingSpanFactory implements u_2 {

    @Override
    public Object getSpans(g_2 configuration, s_2 props) {
        return new MaHeadingSpan(
                configuration.g(),
                (Integer) CoreProps.d.d(props)
        );
    }

}
