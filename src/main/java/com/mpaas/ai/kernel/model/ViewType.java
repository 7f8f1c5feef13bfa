/*
 * Packs five small codes (direction, layout, render engine, section and extension section) into
 * one 32-bit int. Each setter clears its own bits with a mask, ORs in the new value after masking
 * and shifting it, and returns this so calls can be chained. Each getter shifts and masks the same
 * bits back out. The static presets are built by chaining setters when the class initializes, and
 * each has a plain int copy for fast comparison. The name getters turn codes back into readable
 * labels, which toString uses.
 */
package com.mpaas.ai.kernel.model;

/**
 *         <p>
 * View type for the Agent Card model in the session message list.
 * The View type is described using a uint32_t,
 * with the highest 2 bits indicating the direction, the next 6 bits indicating the layout type, and the remaining bits holding the render engine, the section and the extension section (8 bits each).
 * This design supports up to 4 directions, such as left, right, and full,
 * up to 64 layout types including single, grid, absolute or swiper
 * and a total of 65536 render engine and section combinations.
 */
public class ViewType {
    /**
     * uint32_t
     * |    uint2    |       uint6      |          uint8         |         uint8          |         uint8          |
     * |-------------|------------------|------------------------|------------------------|------------------------|
     * |  direction  |        layout    |      renderEngine      |        section         |      extSection        |
     */
    private int viewType;

    /**
     * Direction codes go into the top two bits, so only 0 to 3 fit. FULL (2) sets bit 31, which
     * makes the packed int negative.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_FULL = 2;

    /**
     * Layout codes occupy bits 24 to 29, which allows 0 to 63. None of the presets below calls
     * setLayout, so every one of them has layout 0 (Single).
     */
    public static final int LAYOUT_SINGLE = 0;
    public static final int LAYOUT_GRID = 1;
    public static final int LAYOUT_ABSOLUTE = 2;
    public static final int LAYOUT_SWIPER = 3;

    /**
     * Section codes fill bits 8 to 15, which allows 0 to 255. Because 0 is FOOTER, any value whose
     * section was never set reads back as a footer.
     */
    public static final int SECTION_FOOTER = 0;
    public static final int SECTION_HEADER = 1;
    public static final int SECTION_LOADING = 2;
    public static final int SECTION_DIVIDER = 3;
    public static final int SECTION_HISTORY_DIVIDER = 4;
    public static final int SECTION_TIPS = 5;
    public static final int SECTION_FEEDBACK = 6;
    public static final int SECTION_ERROR = 7;
    public static final int SECTION_WELCOME = 8;
    public static final int SECTION_SUG = 9;
    public static final int SECTION_THINKING_PLAN = 10;

    public static final String ACTION_SUGGEST = "SUG";
    public static final String COT_START = "COT_START";
    public static final String COT_END = "COT_END";
    public static final String CONTENT_START = "CONTENT_START";
    public static final String CONTENT_END = "CONTENT_END";
    public static final String ACTION_FORBIDDEN = "FORBIDDEN";
    public static final String ACTION_TASK = "TASK";
    public static final String HORSE_RIDE_PLAN = "HORSE_RIDE_PLAN";
    public static final String HORSE_RIDE_THINKING = "HORSE_RIDE_THINKING";

    public static final String SERVER_TEXT_RESP = "TEXT";
    public static final String SERVER_CUBE_RESP = "CARD";
    public static final String HORSE_RIDE_THINKING_START = "HORSE_RIDE_THINKING_START";
    public static final String HORSE_RIDE_THINKING_END = "HORSE_RIDE_THINKING_END";
    public static final int SECTION_WITHDRAWAL = 12;

    public static final int SECTION_INTERCEPT = 13;

    public static final int SECTION_TASK = 14;

    public static final int SECTION_DEEP_THINKING =  15;

    /**
     * Render engine codes fill bits 16 to 23. Because 0 is TEXT, a value whose engine was never
     * set reads back as Text.
     */
    public static final int RENDER_TEXT = 0;
    public static final int RENDER_CUBE = 1;
    public static final int RENDER_CHART = 2;
    public static final int RENDER_EFFECT = 3;

    public static final int RENDER_VIDEO = 4;

    public static final int RENDER_MAP = 5;
    public static final int RENDER_BUBBLE_TOP_VIEW = 6;
    public static final int RENDER_BUBBLE_BOTTOM_VIEW = 7;

    /**
     * Worked value: direction 1 shifted left by 30 gives 0x40000000, and the engine adds 0, so
     * TEXT_QUERY_INT is 1073741824. The preset is a shared mutable object, so calling a setter on
     * it changes it for every caller.
     */
    public static final ViewType TEXT_QUERY = new ViewType()
            .setDirection(DIRECTION_RIGHT)
            .setRenderEngine(RENDER_TEXT);
    /**
     * Each _INT field is read once during class initialization, right after its preset. It keeps
     * that value even if the preset object is later changed through a setter.
     */
    public static final int TEXT_QUERY_INT = TEXT_QUERY.getViewType();

    /**
     * Every field here is zero, so TEXT_RESP_INT is 0. That is the same int as FOOTER_INT and as a
     * freshly constructed ViewType.
     */
    public static final ViewType TEXT_RESP = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setRenderEngine(RENDER_TEXT);
    public static final int TEXT_RESP_INT = TEXT_RESP.getViewType();

    public static final ViewType BUBBLE_TOP = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setRenderEngine(RENDER_BUBBLE_TOP_VIEW);
    public static final int BUBBLE_TOP_INT = BUBBLE_TOP.getViewType();

    public static final ViewType BUBBLE_BOTTOM = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setRenderEngine(RENDER_BUBBLE_BOTTOM_VIEW);
    public static final int BUBBLE_BOTTOM_INT = BUBBLE_BOTTOM.getViewType();

    public static final ViewType THINKING_PLAN = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_THINKING_PLAN);
    public static final int THINKING_PLAN_INT = THINKING_PLAN.getViewType();

    public static final ViewType CUBE_RESP = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setRenderEngine(RENDER_CUBE);
    public static final int CUBE_RESP_INT = CUBE_RESP.getViewType();

    public static final ViewType FOOTER = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_FOOTER);
    public static final int FOOTER_INT = FOOTER.getViewType();

    public static final ViewType HEADER = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_HEADER);
    public static final int HEADER_INT = HEADER.getViewType();

    public static final ViewType LOADING = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_LOADING);

    public static final int LOADING_INT = LOADING.getViewType();

    /**
     * Worked value: 2 shifted left by 30 is 0x80000000, and section 3 shifted left by 8 adds
     * 0x300. That gives 0x80000300, which is -2147482880 as a signed int.
     */
    public static final ViewType DIVIDER = new ViewType()
            .setDirection(DIRECTION_FULL)
            .setSection(SECTION_DIVIDER);
    public static final int DIVIDER_INT = DIVIDER.getViewType();

    public static final ViewType HISTORY_DIVIDER = new ViewType()
            .setDirection(DIRECTION_FULL)
            .setSection(SECTION_HISTORY_DIVIDER);
    public static final int HISTORY_DIVIDER_INT = HISTORY_DIVIDER.getViewType();

    public static final ViewType TIPS = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_TIPS);
    public static final int TIPS_INT = TIPS.getViewType();

    public static final ViewType FEEDBACK = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_FEEDBACK);
    public static final int FEEDBACK_INT = FEEDBACK.getViewType();

    public static final ViewType ERROR = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_ERROR);
    public static final int ERROR_INT = ERROR.getViewType();

    public static final ViewType WELCOME = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_WELCOME);
    public static final int WELCOME_INT = WELCOME.getViewType();

    public static final ViewType SUG = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_SUG);
    public static final int SUG_INT = SUG.getViewType();


    public static final ViewType WITHDRAWAL = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_WITHDRAWAL);
    public static final int WITHDRAWAL_INT = WITHDRAWAL.getViewType();

    public static final ViewType INTERCEPT = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_INTERCEPT);
    public static final int INTERCEPT_INT = INTERCEPT.getViewType();
    public static final ViewType TASK = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_TASK);
    public static final int TASK_INT = TASK.getViewType();

    public static final ViewType DEEP_THINKING = new ViewType()
            .setDirection(DIRECTION_LEFT)
            .setSection(SECTION_DEEP_THINKING);
    public static final int DEEP_THINKING_INT = DEEP_THINKING.getViewType();

    public boolean isFull() {
        return getDirection() == DIRECTION_FULL;
    }

    public boolean isLeft() {
        return getDirection() == DIRECTION_LEFT;
    }

    public boolean isRight() {
        return getDirection() == DIRECTION_RIGHT;
    }

    public int getDirection() {
        // The shift is arithmetic, so a negative value sign-extends, and the 0x03 mask keeps only
        // the two direction bits. For example, 0x80000300 shifted right by 30 is -2, and -2 AND 3
        // is 2 (FULL).
        return (viewType >> 30) & 0x03;
    }

    public int getLayout() {
        return (viewType >> 24) & 0x3F;
    }

    public int getSection() {
        return (viewType >> 8) & 0xFF;
    }

    public int getExtSection() {
        return viewType & 0xFF;
    }

    public int getRenderEngine() {
        // Shift binds tighter than AND, so this takes bits 16 to 23, just like the other getters.
        return viewType >> 16 & 0xFF;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Compares only the low byte, so the other four fields do not affect the result.
     */
    public boolean isExtSection(int extSection) {
        return getExtSection() == extSection;
    }

    public ViewType setLayout(int layout) {
        // The mask 0xC0FFFFFF clears bits 24 to 29 and keeps the direction bits. Masking the input
        // to 6 bits means that 64 becomes 0 instead of spilling into the direction bits.
        viewType = (viewType & 0xC0FFFFFF) | ((layout & 0x3F) << 24);
        return this;
    }

    public ViewType setRenderEngine(int renderEngine) {
        // The input is cut to 8 bits, so 0x1FF is stored as 0xFF, and bits outside 16 to 23 are
        // left untouched.
        viewType = (viewType & 0xFF00FFFF) | ((renderEngine & 0xFF) << 16);
        return this;
    }

    public ViewType setExtSection(int ext) {
        viewType = (viewType & 0xFFFFFF00) | (ext & 0xFF);
        return this;
    }

    public ViewType setSection(int section) {
        viewType = (viewType & 0xFFFF00FF) | ((section & 0xFF) << 8);
        return this;
    }

    public ViewType setDirection(int direction) {
        // Only two bits survive, so a direction of 4 is stored as 0 (LEFT).
        viewType = (viewType & 0x3FFFFFFF) | ((direction & 0x03) << 30);
        return this;
    }

    /**
     * Replaces all five fields at once with the raw int, without masking. This is the way to
     * decode an int such as DIVIDER_INT back into its fields.
     */
    public ViewType setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public String getLayoutName() {
        switch (getLayout()) {
            case LAYOUT_SINGLE:
                return "Single";
            case LAYOUT_GRID:
                return "Grid";
            case LAYOUT_ABSOLUTE:
                return "Absolute";
            case LAYOUT_SWIPER:
                return "Swiper";
            default:
                return "Unknown";
        }
    }

    /**
     * Engines 6 and 7 (the bubble views) and any other code not listed here fall to the default
     * case, which returns Unknown.
     */
    public String getRenderEngineName() {
        switch (getRenderEngine()) {
            case RENDER_TEXT:
                return "Text";
            case RENDER_CUBE:
                return "Cube";
            case RENDER_CHART:
                return "Chart";
            case RENDER_EFFECT:
                return "Effect";
            case RENDER_VIDEO:
                return "Video";
            case RENDER_MAP:
                return "Map";
            default:
                return "Unknown";
        }
    }

    public String getSectionName() {
        // Only sections 0 to 8 have names here. SUG, THINKING_PLAN and sections 12 to 15 print as
        // Unknown.
        switch (getSection()) {
            case SECTION_FOOTER:
                return "Footer";
            case SECTION_HEADER:
                return "Header";
            case SECTION_LOADING:
                return "Loading";
            case SECTION_DIVIDER:
                return "Divider";
            case SECTION_HISTORY_DIVIDER:
                return "HistoryDivider";
            case SECTION_TIPS:
                return "Tips";
            case SECTION_FEEDBACK:
                return "Feedback";
            case SECTION_ERROR:
                return "Error";
            case SECTION_WELCOME:
                return "Welcome";
            default:
                return "Unknown";
        }
    }

    @Override
    public String toString() {
        // Integer.toBinaryString drops leading zeros, so values with direction LEFT print fewer
        // than 32 digits. Negative (FULL) values print all 32 digits.
        return "ViewType{" +
                "viewType=" + Integer.toBinaryString(viewType) +
                ", direction=" + getDirection() +
                ", layout=" + getLayoutName() +
                ", renderEngine=" + getRenderEngineName() +
                ", section=" + getSectionName() +
                ", extSection=" + getExtSection() +
                '}';
    }

}
