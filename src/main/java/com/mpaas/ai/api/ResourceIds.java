/*
 * Mirrors selected Android resource IDs from AppResources under the nested class names string,
 * styleable, layout, id, drawable and attr, so callers write ResourceIds.string.X the way they
 * would with a generated R class. Each field is a plain static int, or an int array for styleable,
 * copied from AppResources when its nested class is first used. Each nested class is initialized
 * on its own, so reading ResourceIds.id does not load the string values. Because the fields are
 * copies and not constants, later changes to an AppResources value are not seen here after
 * initialization.
 */
package com.mpaas.ai.api;

import com.mpaas.ai.AppResources;

public final class ResourceIds {

    /**
     * Message and log string IDs: the MA_*_EXCEPTION entries cover error cases such as login,
     * signing, timeouts, rate limiting and cancellation; the rest cover empty queries, service
     * faults, markdown parsing and model lifecycle logs.
     */
    public static final class string {
        public static int MA_UNKNOWN_EXCEPTION = AppResources.string.MA_UNKNOWN_EXCEPTION;

        public static int MA_SELF_EXCEPTION = AppResources.string.MA_SELF_EXCEPTION;

        public static int MA_NEED_LOGIN_EXCEPTION = AppResources.string.MA_NEED_LOGIN_EXCEPTION;

        public static int MA_CREATE_CLIENT_EXCEPTION = AppResources.string.MA_CREATE_CLIENT_EXCEPTION;

        public static int MA_API_NOT_FOUND_EXCEPTION = AppResources.string.MA_API_NOT_FOUND_EXCEPTION;

        public static int MA_UPSTREAM_NOT_AVAILABLE_EXCEPTION = AppResources.string.MA_UPSTREAM_NOT_AVAILABLE_EXCEPTION;

        public static int MA_SIGN_CHECK_ERROR_EXCEPTION = AppResources.string.MA_SIGN_CHECK_ERROR_EXCEPTION;

        public static int MA_RPC_TIME_OUT_EXCEPTION = AppResources.string.MA_RPC_TIME_OUT_EXCEPTION;

        public static int MA_TOO_MANY_REQUESTS_EXCEPTION = AppResources.string.MA_TOO_MANY_REQUESTS_EXCEPTION;

        public static int MA_SESSION_CUSTOMER_STATUS_EXCEPTION = AppResources.string.MA_SESSION_CUSTOMER_STATUS_EXCEPTION;

        public static int MA_SIGN_EMPTY_EXCEPTION = AppResources.string.MA_SIGN_EMPTY_EXCEPTION;

        public static int MA_SIGN_TIMESTAMP_ERROR_EXCEPTION = AppResources.string.MA_SIGN_TIMESTAMP_ERROR_EXCEPTION;

        public static int MA_REQUEST_CANCEL_EXCEPTION = AppResources.string.MA_REQUEST_CANCEL_EXCEPTION;

        public static int QUERY_IS_EMPTY = AppResources.string.QUERY_IS_EMPTY;

        public static int LOG_MARKDOWN_PARSING_EXCEPTIONS = AppResources.string.LOG_MARKDOWN_PARSING_EXCEPTIONS;

        public static int SERVICE_ANOMALY = AppResources.string.SERVICE_ANOMALY;

        public static int QUERY_NOT_FOUND_CONTENT = AppResources.string.QUERY_NOT_FOUND_CONTENT;

        public static int LOG_LLM_FAILED = AppResources.string.LOG_LLM_FAILED;

        public static int LOG_LLM_READY = AppResources.string.LOG_LLM_READY;

        public static int LOG_LLM_DESTROY = AppResources.string.LOG_LLM_DESTROY;

    }

    /**
     * Attribute data for a custom layout with a maximum height.
     */
    public static final class styleable {
        /**
         * Assigning the array copies only the reference, so this field and
         * AppResources.styleable.MaLinearLayout point to the same array object.
         */
        public static int[] MaLinearLayout = AppResources.styleable.MaLinearLayout;
        /**
         * Under the Android styleable convention this is an index into the MaLinearLayout array,
         * not a resource ID, so it is only meaningful together with that array.
         */
        public static int MaLinearLayout_maxHeight = AppResources.styleable.MaLinearLayout_maxHeight;
    }

    /**
     * Layout IDs for full, half-height and simple dialogs.
     */
    public static final class layout {
        public static int mp_lui_cube_dialog = AppResources.layout.mp_lui_cube_dialog;
        public static int mp_lui_cube_half_dialog = AppResources.layout.mp_lui_cube_half_dialog;
        public static int mp_lui_simple_dialog = AppResources.layout.mp_lui_simple_dialog;
    }

    /**
     * View IDs; the markdown_* entries may be used as view tags as well as view lookups.
     */
    public static final class id {
        public static int deep_think_thinking_view = AppResources.id.deep_think_thinking_view;
        public static int markdown_need_animation = AppResources.id.markdown_need_animation;
        public static int markdown_original_text = AppResources.id.markdown_original_text;
        public static int item_cube_input = AppResources.id.item_cube_input;
        public static int item_cube_template_content = AppResources.id.item_cube_template_content;
        public static int mp_lui_fl_cube = AppResources.id.mp_lui_fl_cube;
        public static int ma_lui_cube_dialog = AppResources.id.ma_lui_cube_dialog;
        public static int agent_cube_bg = AppResources.id.agent_cube_bg;
        public static int mp_lui_simple_dialog_title = AppResources.id.mp_lui_simple_dialog_title;
        public static int mp_lui_simple_dialog_cancle = AppResources.id.mp_lui_simple_dialog_cancle;
        public static int mp_lui_simple_dialog_confirm = AppResources.id.mp_lui_simple_dialog_confirm;
    }

    /**
     * Drawable IDs for dialog backgrounds in three sizes, a loading image and chat span markers.
     */
    public static final class drawable {
        public static int ma_wait_loading = AppResources.drawable.ma_wait_loading;
        public static int mp_lui_dialog_bg = AppResources.drawable.mp_lui_dialog_bg;
        public static int mp_lui_half_dialog_bg = AppResources.drawable.mp_lui_half_dialog_bg;
        public static int mp_lui_full_dialog_bg = AppResources.drawable.mp_lui_full_dialog_bg;
        public static int chat_span_related_entity = AppResources.drawable.chat_span_related_entity;
        public static int chat_span_poi = AppResources.drawable.chat_span_poi;
    }

    /**
     * Attribute ID behind the maxHeight entry of the styleable array above.
     */
    public static final class attr {
        public static int maxHeight = AppResources.attr.maxHeight;
    }

}
