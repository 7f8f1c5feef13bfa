/*
 * Lists ad content kinds, each with a fixed int code. The codes skip 6 and 8, so a code is not the
 * ordinal: PIC_TEXT has code 7 but ordinal 6. The static helpers test a type string by matching
 * constant names while ignoring case.
 */
package com.mpaas.cdp;

import android.text.TextUtils;

public enum CdpContentEum {
    /**
     * 不关联内容类型
     */
    ALL(0),
    /**
     * 文字
     */
    TEXT(1),
    /**
     * 图片
     */
    PIC(2),
    /**
     * 小程序、h5等
     */
    HTML(3),
    /**
     * 外网链接
     */
    URL(4),
    /**
     * 行业模板
     */
    TEMPLATE(5),
    /**
     * 图文
     */
    PIC_TEXT(7),
    /**
     * lottie
     */
    LOTTIE(9),
    /**
     * 弹窗
     */
    DIALOG(10),
    /**
     * 视频
     */
    VIDEO(11),
    /**
     * 徽章
     */
    BADGE(12),
    /**
     * GIF
     */
    GIF(13),
    /**
     * 活动信息
     */
    ACTIVITY_INFORMATION(14)
    ;

    /**
     * Only "PIC" in any case gives true; "GIF" and null give false, since equalsIgnoreCase returns
     * false for null.
     */
    public static boolean isImg(String fileType){
        return PIC.name().equalsIgnoreCase(fileType);
    }
    public static boolean isInformation(String fileType){
        return ACTIVITY_INFORMATION.name().equalsIgnoreCase(fileType);
    }

    public static boolean isLottie(String fileType){
        return LOTTIE.name().equalsIgnoreCase(fileType);
    }

    /**
     * HTML, URL等网页内容
     */
    public static boolean isWeb(String fileType){
        return HTML.name().equalsIgnoreCase(fileType) || URL.name().equalsIgnoreCase(fileType);
    }

    /**
     * 图片内容（GIF，PIC等等）
     */
    public static boolean isPicture(String fileType){
        // Null or empty input returns false before any comparison.
        if(TextUtils.isEmpty(fileType))return false;
        return GIF.name().equalsIgnoreCase(fileType) || PIC.name().equalsIgnoreCase(fileType);
    }

    /**
     * Set explicitly per constant rather than taken from the ordinal, so LOTTIE has value 9 but
     * ordinal 7.
     */
    private final int value;

    private CdpContentEum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
