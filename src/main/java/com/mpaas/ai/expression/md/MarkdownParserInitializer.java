/*
 * Holds one shared MarkdownParser, built lazily with double-checked locking on the class and a
 * volatile field, using StreamingTextSetter and table, HTML and MPCustomPlugin plugins. get builds
 * it on first use, and init can build it ahead of time. Only the Context of the call that builds
 * it is used; later contexts are ignored.
 */
package com.mpaas.ai.expression.md;

import markdown.MarkdownParser;
import io.noties.markwon.html.HtmlPlugin;

import android.content.Context;

import com.mpaas.markdown.adapter.html.HtmlSpanTagHandler;
import com.mpaas.markdown.adapter.setting.plugin.MPCustomPlugin;

import java.util.ArrayList;

public class MarkdownParserInitializer {

    private static volatile MarkdownParser instance;

    private MarkdownParserInitializer() {
    }

    public static MarkdownParser get(Context context) {
        if (instance == null) {
            synchronized (MarkdownParserInitializer.class) {
                if (instance == null) {
                    init(context);
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (MarkdownParserInitializer.class) {
                if (instance == null) {
                    MarkdownParser parser = new MarkdownParser(context);
                    parser.setTextSetter(new StreamingTextSetter());
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(com.alipay.android.phone.markwon_ext.TablePlugin.create(context, true));
                    arrayList.add(HtmlPlugin.create().addHandler(new HtmlSpanTagHandler(context)));
                    arrayList.add(MPCustomPlugin.create());
                    parser.usePlugins(arrayList);
                    // Published only after the text setter and plugins are attached, so the
                    // volatile write never exposes a half-configured parser to other threads.
                    instance = parser;
                }
            }
        }
    }
}
