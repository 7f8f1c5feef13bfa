/*
 * Re-exposes resource identifiers from NebulaUcR under nested classes that mirror the Android R
 * layout (attr, color, drawable and so on), so callers can reach them through NebulaUcResources.
 * Each nested class copies its values when it is first initialized, so a field holds whatever
 * NebulaUcR had at that moment.
 */
package com.alipay.mobile.nebulauc.uc5;

import com.alipay.mobile.nebulauc.NebulaUcR;

public final class NebulaUcResources {
    /**
     * These fields are static but not final, so each value is read at runtime rather than inlined
     * as a compile-time constant.
     */
    public static final class attr {
        public static int randomkeys = NebulaUcR.attr.randomkeys;
        public static int xml = NebulaUcR.attr.xml;
    }

    public static final class color {
        public static int UIControlStateHighlighted = NebulaUcR.color.UIControlStateHighlighted;
        public static int black = NebulaUcR.color.black;
        public static int gray = NebulaUcR.color.gray;
    }

    public static final class drawable {
        public static int btn_keyboard_key = NebulaUcR.drawable.btn_keyboard_key;
        public static int ic_ime_delete = NebulaUcR.drawable.ic_ime_delete;
        public static int iconfont_enter = NebulaUcR.drawable.iconfont_enter;
    }

    public static final class id {
        public static int keyboard_layout = NebulaUcR.id.keyboard_layout;
        public static int keyboard_view = NebulaUcR.id.keyboard_view;
    }

    public static final class layout {
        public static int mp_nebulauc_h5_keyboard = NebulaUcR.layout.mp_nebulauc_h5_keyboard;
    }

    public static final class raw {
        public static int tinydemo = NebulaUcR.raw.tinydemo;
    }

    public static final class string {
        public static int slm_uc_warning = NebulaUcR.string.slm_uc_warning;
    }

    public static final class styleable {
        /**
         * This assigns the array reference, not a copy, so this field and
         * NebulaUcR.styleable.keyboard share the same array object.
         */
        public static int[] keyboard = NebulaUcR.styleable.keyboard;
        /**
         * These ints are copied values, so a later change to NebulaUcR will not show up here.
         */
        public static int keyboard_xml = NebulaUcR.styleable.keyboard_xml;
        public static int keyboard_randomkeys = NebulaUcR.styleable.keyboard_randomkeys;
    }

    public static final class xml {
        public static int h5_input_num = NebulaUcR.xml.h5_input_num;
    }
}
