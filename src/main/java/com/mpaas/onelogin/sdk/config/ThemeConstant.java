/*
 * Defines four int codes, 0 to 3, for the float, dialog, full-screen and landscape display modes.
 */
package com.mpaas.onelogin.sdk.config;

public class ThemeConstant {

    /**
     * 浮窗模式
     */
    public final static int ONELOGIN_FLOAT_MODE = 0;
    /**
     * 对话框模式
     */
    public final static int ONELOGIN_DIALOG_MODE = 1;
    /**
     * 全屏模式
     */
    public final static int ONELOGIN_FULLSCREEN_MODE = 2;
    /**
     * 横屏模式
     */
    public final static int ONELOGIN_LANDSCAPE_MODE = 3;
}
