/*
 * Builds one MaHeadingSpan per call from the Markwon theme and the heading level that the render
 * props carry for the node being rendered.
 */
package com.mpaas.markdown.adapter.heading;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

import io.noties.markwon.core.CoreProps;

public class MaHeadingSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        return new MaHeadingSpan(
                configuration.theme(),
                (Integer) CoreProps.HEADING_LEVEL.get(props)
        );
    }

}
