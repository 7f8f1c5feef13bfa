/*
 * Re-exports every identifier of MarkdownResources under the same group and field names, so
 * callers in the api package can read them through this class. Each nested holder copies its
 * values from the matching MarkdownResources holder when that holder class is first initialized.
 * The int copies are plain values, so reassigning a MarkdownResources field afterwards does not
 * change the value read here.
 */
package com.mpaas.markdown.adapter.api;

import com.mpaas.markdown.adapter.MarkdownResources;

public final class ApiResources {
    public static final class styleable {
        /**
         * Copies the array reference, not its contents, so both names point to one array: an
         * element written through either is seen through the other, and the index constants below
         * must keep matching that shared order.
         */
        public static int[] JLatexMathView = MarkdownResources.styleable.JLatexMathView;
        /**
         * The index fields are listed in a different order than in MarkdownResources, but each
         * copies its same-named source, so alignHorizontal still resolves to 0 and latex to 3.
         */
        public static int JLatexMathView_jlmv_latex = MarkdownResources.styleable.JLatexMathView_jlmv_latex;
        public static int JLatexMathView_jlmv_textSize = MarkdownResources.styleable.JLatexMathView_jlmv_textSize;
        public static int JLatexMathView_jlmv_textColor = MarkdownResources.styleable.JLatexMathView_jlmv_textColor;
        public static int JLatexMathView_jlmv_background = MarkdownResources.styleable.JLatexMathView_jlmv_background;
        public static int JLatexMathView_jlmv_alignVertical = MarkdownResources.styleable.JLatexMathView_jlmv_alignVertical;
        public static int JLatexMathView_jlmv_alignHorizontal = MarkdownResources.styleable.JLatexMathView_jlmv_alignHorizontal;
    }

    public static final class string {
        /**
         * Takes the value of string.back, not id.back; the id holder below has its own back field
         * with a separate value.
         */
        public static int back = MarkdownResources.string.back;
    }

    public static final class raw {
        public static int emojis = MarkdownResources.raw.emojis;
    }

    public static final class layout {
        public static int activity_magnify_table = MarkdownResources.layout.activity_magnify_table;
        public static int item_markdown_content = MarkdownResources.layout.item_markdown_content;
        public static int item_markdown_text = MarkdownResources.layout.item_markdown_text;
        public static int pop_card_tip = MarkdownResources.layout.pop_card_tip;
    }

    public static final class id {
        public static int back = MarkdownResources.id.back;
        public static int center = MarkdownResources.id.center;
        public static int end = MarkdownResources.id.end;
        public static int horizontalRecyclerView = MarkdownResources.id.horizontalRecyclerView;
        public static int iv_bottom_icon = MarkdownResources.id.iv_bottom_icon;
        public static int iv_top_icon = MarkdownResources.id.iv_top_icon;
        public static int markdown_need_animation = MarkdownResources.id.markdown_need_animation;
        public static int markdown_original_text = MarkdownResources.id.markdown_original_text;
        public static int markwon_drawables_scheduler = MarkdownResources.id.markwon_drawables_scheduler;
        public static int markwon_drawables_scheduler_last_text_hashcode = MarkdownResources.id.markwon_drawables_scheduler_last_text_hashcode;
        public static int markwon_tables_scheduler = MarkdownResources.id.markwon_tables_scheduler;
        public static int mk_textView = MarkdownResources.id.mk_textView;
        public static int pop_card_tip_container = MarkdownResources.id.pop_card_tip_container;
        public static int recyclerView = MarkdownResources.id.recyclerView;
        public static int rl_root = MarkdownResources.id.rl_root;
        public static int start = MarkdownResources.id.start;
    }

    public static final class drawable {
        public static int bg_shape_ffffffff_12 = MarkdownResources.drawable.bg_shape_ffffffff_12;
        public static int chat_span_poi = MarkdownResources.drawable.chat_span_poi;
        public static int chat_span_related_entity = MarkdownResources.drawable.chat_span_related_entity;
        public static int default_placeholderdefault = MarkdownResources.drawable.default_placeholderdefault;
        public static int ic_triangle = MarkdownResources.drawable.ic_triangle;
        public static int icon_table_copy = MarkdownResources.drawable.icon_table_copy;
        public static int icon_table_magnify = MarkdownResources.drawable.icon_table_magnify;
        public static int icon_table_magnify_light = MarkdownResources.drawable.icon_table_magnify_light;
        public static int ma_wait_loading = MarkdownResources.drawable.ma_wait_loading;
        public static int quotes_pic = MarkdownResources.drawable.quotes_pic;
    }

    public static final class dimen {
        public static int chat_bubble_paddingH = MarkdownResources.dimen.chat_bubble_paddingH;
    }

    public static final class color {
        public static int white = MarkdownResources.color.white;
    }

    public static final class attr {
        /**
         * Copied field by field from MarkdownResources.attr, so these hold the same values that
         * make up the shared styleable JLatexMathView array.
         */
        public static int jlmv_alignHorizontal = MarkdownResources.attr.jlmv_alignHorizontal;
        public static int jlmv_alignVertical = MarkdownResources.attr.jlmv_alignVertical;
        public static int jlmv_background = MarkdownResources.attr.jlmv_background;
        public static int jlmv_latex = MarkdownResources.attr.jlmv_latex;
        public static int jlmv_textColor = MarkdownResources.attr.jlmv_textColor;
        public static int jlmv_textSize = MarkdownResources.attr.jlmv_textSize;
    }
}
