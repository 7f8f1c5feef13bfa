/*
 * Holds fixed int identifiers grouped by resource kind in nested holder classes, each with a
 * private constructor so neither the outer class nor the holders can be instantiated. The fields
 * are static but not final, so they are not compile-time constants: other classes read them at
 * each access rather than inlining the value, and ApiResources copies them one by one. The
 * styleable group ties the attr identifiers to one array plus index constants that locate each of
 * them within it.
 */
package com.mpaas.markdown.adapter;

public final class MarkdownResources {

    private MarkdownResources() {
    }

    public static final class attr {
        private attr() {
        }

        public static int jlmv_alignHorizontal = 0x7f040395;
        public static int jlmv_alignVertical = 0x7f040396;
        public static int jlmv_background = 0x7f040397;
        public static int jlmv_latex = 0x7f040398;
        public static int jlmv_textColor = 0x7f040399;
        public static int jlmv_textSize = 0x7f04039a;
    }

    public static final class color {
        private color() {
        }

        public static int white = 0x7f06045f;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int chat_bubble_paddingH = 0x7f0700ea;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_shape_ffffffff_12 = 0x7f0800fc;
        public static int chat_span_poi = 0x7f08013c;
        public static int chat_span_related_entity = 0x7f08013d;
        public static int default_placeholderdefault = 0x7f080169;
        public static int ic_triangle = 0x7f080349;
        public static int icon_table_copy = 0x7f08036e;
        public static int icon_table_magnify = 0x7f08036f;
        public static int icon_table_magnify_light = 0x7f080370;
        public static int ma_wait_loading = 0x7f0803cb;
        public static int quotes_pic = 0x7f080468;
    }

    public static final class id {
        private id() {
        }

        public static int back = 0x7f0a00af;
        public static int center = 0x7f0a0127;
        public static int end = 0x7f0a0200;
        public static int horizontalRecyclerView = 0x7f0a03ac;
        public static int iv_bottom_icon = 0x7f0a043c;
        public static int iv_top_icon = 0x7f0a0472;
        public static int markdown_need_animation = 0x7f0a0500;
        public static int markdown_original_text = 0x7f0a0501;
        public static int markwon_drawables_scheduler = 0x7f0a0502;
        public static int markwon_drawables_scheduler_last_text_hashcode = 0x7f0a0503;
        public static int markwon_tables_scheduler = 0x7f0a0504;
        public static int mk_textView = 0x7f0a0534;
        public static int pop_card_tip_container = 0x7f0a05e2;
        public static int recyclerView = 0x7f0a0629;
        public static int rl_root = 0x7f0a0657;
        public static int start = 0x7f0a06d3;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_magnify_table = 0x7f0d0043;
        public static int item_markdown_content = 0x7f0d0129;
        public static int item_markdown_text = 0x7f0d012a;
        public static int pop_card_tip = 0x7f0d019e;
    }

    public static final class raw {
        private raw() {
        }

        public static int emojis = 0x7f110004;
    }

    public static final class string {
        private string() {
        }

        /**
         * Shares the name back with id.back but sits in a separate holder and has a different
         * value, so the two are never interchangeable.
         */
        public static int back = 0x7f12007e;
    }

    public static final class styleable {
        private styleable() {
        }

        /**
         * Lists the six attr values in the same order the attr holder declares them, so each
         * position must stay in step with the index constants below; reordering this array without
         * renumbering them would make each index read a different attribute.
         */
        public static int[] JLatexMathView = {
                0x7f040395,
                0x7f040396,
                0x7f040397,
                0x7f040398,
                0x7f040399,
                0x7f04039a,
        };

        /**
         * Has no initializer, so it takes the int default 0, which is the first array slot and
         * holds the same value as attr.jlmv_alignHorizontal.
         */
        public static int JLatexMathView_jlmv_alignHorizontal;
        public static int JLatexMathView_jlmv_alignVertical = 1;
        public static int JLatexMathView_jlmv_background = 2;
        /**
         * For example, index 3 selects the fourth entry of JLatexMathView, which equals
         * attr.jlmv_latex; the other indexes follow the same one-to-one pattern from 1 to 5.
         */
        public static int JLatexMathView_jlmv_latex = 3;
        public static int JLatexMathView_jlmv_textColor = 4;
        public static int JLatexMathView_jlmv_textSize = 5;
    }

}
