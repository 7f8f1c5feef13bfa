/*
 * Holds integer identifiers grouped into nested holder classes by kind (view ids, layouts,
 * strings, drawables, styleable entries and attributes) that the rest of the module reads by field
 * name. Every holder has a private constructor and only static fields, so nothing is ever
 * instantiated. Most values are literals, while the styleable array and the attr value are copied
 * from classes in another package when their holder is initialised.
 */
package com.mpaas.ai;

/**
 * Final with a private constructor, so it serves only as a namespace for the nested holders.
 */
public final class AppResources {
    private AppResources() {
    }

    /**
     * The fields here and in the sibling holders are static but not final, so code can reassign
     * them at run time and later readers see the new value.
     */
    public static final class id {
        private id() {
        }

        public static int agent_cube_bg = 2131361872;
        public static int deep_think_thinking_view = 2131362184;
        public static int item_cube_input = 2131362814;
        public static int item_cube_template_content = 2131362815;
        public static int ma_lui_cube_dialog = 2131363062;
        public static int markdown_need_animation = 2131363072;
        public static int markdown_original_text = 2131363073;
        public static int mp_lui_fl_cube = 2131363134;
        public static int mp_lui_simple_dialog_cancle = 2131363135;
        public static int mp_lui_simple_dialog_confirm = 2131363136;
        public static int mp_lui_simple_dialog_title = 2131363137;
    }

    public static final class layout {
        private layout() {
        }

        public static int mp_lui_cube_dialog = 2131558746;
        public static int mp_lui_cube_half_dialog = 2131558747;
        public static int mp_lui_simple_dialog = 2131558748;
    }

    /**
     * Each field is named after the log message or error condition it is looked up for; the values
     * themselves carry no meaning here beyond being distinct.
     */
    public static final class string {
        private string() {
        }

        public static int LOG_LLM_DESTROY = 2131886080;
        public static int LOG_LLM_FAILED = 2131886081;
        public static int LOG_LLM_READY = 2131886082;
        public static int LOG_MARKDOWN_PARSING_EXCEPTIONS = 2131886083;
        public static int MA_API_NOT_FOUND_EXCEPTION = 2131886084;
        public static int MA_CREATE_CLIENT_EXCEPTION = 2131886085;
        public static int MA_NEED_LOGIN_EXCEPTION = 2131886086;
        public static int MA_REQUEST_CANCEL_EXCEPTION = 2131886087;
        public static int MA_RPC_TIME_OUT_EXCEPTION = 2131886088;
        public static int MA_SELF_EXCEPTION = 2131886089;
        public static int MA_SESSION_CUSTOMER_STATUS_EXCEPTION = 2131886090;
        public static int MA_SIGN_CHECK_ERROR_EXCEPTION = 2131886091;
        public static int MA_SIGN_EMPTY_EXCEPTION = 2131886092;
        public static int MA_SIGN_TIMESTAMP_ERROR_EXCEPTION = 2131886093;
        public static int MA_TOO_MANY_REQUESTS_EXCEPTION = 2131886094;
        public static int MA_UNKNOWN_EXCEPTION = 2131886095;
        public static int MA_UPSTREAM_NOT_AVAILABLE_EXCEPTION = 2131886096;
        public static int QUERY_IS_EMPTY = 2131886097;
        public static int QUERY_NOT_FOUND_CONTENT = 2131886098;
        public static int SERVICE_ANOMALY = 2131886099;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int chat_span_poi = 2131231036;
        public static int chat_span_related_entity = 2131231037;
        public static int ma_wait_loading = 2131231691;
        public static int mp_lui_dialog_bg = 2131231726;
        public static int mp_lui_full_dialog_bg = 2131231727;
        public static int mp_lui_half_dialog_bg = 2131231728;
    }

    /**
     * MaLinearLayout_maxHeight is a plain literal 0, while the array beside it is read from
     * another package rather than declared here.
     */
    public static final class styleable {
        private styleable() {
        }

        public static int MaLinearLayout_maxHeight = 0;
        /**
         * Assigning an array copies only the reference, so this field and its source share one
         * array object and element changes show through both.
         */
        public static int[] MaLinearLayout = com.melvonex.whilelife.R.styleable.MaLinearLayout;

    }

    public static final class attr {
        private attr() {
        }

        /**
         * An int is copied by value when attr is initialised, so later changes to the source field
         * are not reflected here.
         */
        public static int maxHeight = com.melvonex.whilelife.R.attr.maxHeight;
    }



}
