/*
 * Holds the shared string keys used for ad spaces: space codes, local rules, screen positions,
 * multi-item styles, content types, display-limit behaviours and a few tag and extInfo keys. Most
 * values are copied from enum constant names, so they match those names exactly; the rest are
 * plain literals. Fields built with name() are not compile-time constants, so they are filled when
 * this class initializes and read at runtime, while literal fields are copied into calling code
 * when it is compiled.
 */
package com.mpaas.cdp;

public class CdpConstant {
    /**
     * 默认检测的控件
     */
    public static final String VIEW_ID_ALL_MATCHER = "*";
    /**
     * mdap 业务类型
     */
    public static final String MDAP_BIZ_TYPE = "Promotion";


    /* 空间信息 start */
    /* 公共 */
    public static final String SPACE_CODE_STARTPAGE = "STARTPAGE";
    
    /* 情景 */
    public static final String SPACE_RULE_LBS = CdpLocalRule.LBS.name().toUpperCase();
    /**
     * Same pattern as the other rule keys: the value is the CdpLocalRule constant name
     * upper-cased, so a rule string must use that spelling to be equal.
     */
    public static final String SPACE_RULE_RPC_WITHOUT_CACHE = CdpLocalRule.RPC_WITHOUT_CACHE.name().toUpperCase();
    public static final String SPACE_RULE_PRELOAD = CdpLocalRule.PRELOAD.name().toUpperCase();

    /* 位置 */
    public static final String LOCATION_NULL = "NULL";
    /**
     * Positions mostly come from CdpAdPosition names upper-cased; LOCATION_NULL above and a few
     * below are literals instead.
     */
    public static final String LOCATION_FIRSTSCREENTOPRIGHT = CdpAdPosition.FIRSTSCREENTOPRIGHT.name().toUpperCase();
    public static final String LOCATION_FIRSTSCREENTOPLEFT = CdpAdPosition.FIRSTSCREENTOPLEFT.name().toUpperCase();
    public static final String LOCATION_FIRSTSCREENBOTTOMLEFT = CdpAdPosition.FIRSTSCREENBOTTOMLEFT.name().toUpperCase();
    public static final String LOCATION_FIRSTSCREENBOTTOMRIGHT = CdpAdPosition.FIRSTSCREENBOTTOMRIGHT.name().toUpperCase();
    public static final String LOCATION_FIRSTSCREENMIDDLELEFT = CdpAdPosition.FIRSTSCREENMIDDLELEFT.name().toUpperCase();
    public static final String LOCATION_FIRSTSCREENMIDDLERIGHT = CdpAdPosition.FIRSTSCREENMIDDLERIGHT.name().toUpperCase();
    public static final String LOCATION_TOP = CdpAdPosition.TOP.name().toUpperCase();
    public static final String LOCATION_FLOAT_TOP = CdpAdPosition.FLOAT_TOP.name().toUpperCase();
    public static final String LOCATION_BOTTOM = CdpAdPosition.BOTTOM.name().toUpperCase();
    /**
     * Literal, not taken from CdpAdPosition, so it does not follow changes to that enum.
     */
    public static final String LOCATION_FLOAT_FULL = "FLOAT_FULL";
    public static final String LOCATION_FULL = CdpAdPosition.FULL.name().toUpperCase();
    /**
     * Literal like LOCATION_FLOAT_FULL, with no CdpAdPosition constant behind it here.
     */
    public static final String LOCATION_CENTER = "CENTER";
    public static final String LOCATION_HEADER = CdpAdPosition.HEADER.name().toUpperCase();
    public static final String LOCATION_FOOTER = CdpAdPosition.FOOTER.name().toUpperCase();
    /**
     * Also a literal; changing its text needs every user recompiled, since the string is inlined
     * into them.
     */
    public static final String LOCATION_LIST_HEADER = "LIST_HEADER";
    /* 空间信息 end */

    /* SpaceObjectInfo start */
    /* 样式 */
    public static final String MULTI_STYLE_ROTATION = CdpMultiStyleEum.ROTATION.name().toUpperCase();
    /**
     * Style keys come from CdpMultiStyleEum names upper-cased, apart from MULTI_STYLE_DIALOG.
     */
    public static final String MULTI_STYLE_BANNER = CdpMultiStyleEum.BANNER.name().toUpperCase();
    public static final String MULTI_STYLE_LIST = CdpMultiStyleEum.LIST.name().toUpperCase();
    public static final String MULTI_STYLE_ANNOUNCEMENT = CdpMultiStyleEum.ANNOUNCEMENT.name().toUpperCase();
    public static final String MULTI_STYLE_NOTIFY = CdpMultiStyleEum.NOTIFY.name().toUpperCase();
    public static final String MULTI_STYLE_BUOY = CdpMultiStyleEum.BUOY.name().toUpperCase();
    public static final String MULTI_STYLE_FEED = CdpMultiStyleEum.FEED.name().toUpperCase();
    public static final String MULTI_STYLE_LAUNCHER = CdpMultiStyleEum.LAUNCHER.name().toUpperCase();
    /**
     * Literal style key; it has the same text as CdpContentEum.DIALOG's name, but that constant is
     * a content type, not a style.
     */
    public static final String MULTI_STYLE_DIALOG = "DIALOG";

    /* 内容 */
    public static final String CONTENT_TYPE_ALL = CdpContentEum.ALL.name().toUpperCase();
    /**
     * CdpContentEum names are all upper case, so toUpperCase leaves them unchanged:
     * CONTENT_TYPE_TEXT is "TEXT".
     */
    public static final String CONTENT_TYPE_TEXT = CdpContentEum.TEXT.name().toUpperCase();
    /**
     * The value is "ACTIVITY_INFORMATION", not "INFORMATION", because it comes from
     * CdpContentEum.ACTIVITY_INFORMATION; CdpContentEum.isInformation matches the same text
     * ignoring case.
     */
    public static final String CONTENT_TYPE_INFORMATION = CdpContentEum.ACTIVITY_INFORMATION.name().toUpperCase();
    /**
     * CdpContentEum.isImg and isPicture compare against this name ignoring case, so "pic" also
     * matches.
     */
    public static final String CONTENT_TYPE_PIC = CdpContentEum.PIC.name().toUpperCase();
    /**
     * CdpContentEum.isWeb treats this and CONTENT_TYPE_URL alike.
     */
    public static final String CONTENT_TYPE_HTML = CdpContentEum.HTML.name().toUpperCase();
    public static final String CONTENT_TYPE_URL = CdpContentEum.URL.name().toUpperCase();
    public static final String CONTENT_TYPE_LOTTIE = CdpContentEum.LOTTIE.name().toUpperCase();
    public static final String CONTENT_TYPE_PIC_TEXT = CdpContentEum.PIC_TEXT.name().toUpperCase();
    /**
     * CdpContentEum.isPicture accepts this as well as PIC, while isImg accepts only PIC.
     */
    public static final String CONTENT_TYPE_GIF = CdpContentEum.GIF.name().toUpperCase();
    /* SpaceObjectInfo end */

    /* 行为 start*/

    public static final String BEHAVIOR_ALWAYS = CdpBehaviorEum.ALWAYS.name();

    /**
     * 关闭展示，当点击广告
     */
    public static final String BEHAVIOR_CLOSE_AFTER_SHUT = CdpBehaviorEum.CLOSE_AFTER_SHUT.name();
    /**
     * 关闭展示，指定某一天后
     */
    public static final String BEHAVIOR_CLOSE_AFTER_MOMENT = CdpBehaviorEum.CLOSE_AFTER_MOMENT.name();
    /**
     * 每天的展示次数
     */
    public static final String BEHAVIOR_CLOSE_EVERYDAY_TIMES = CdpBehaviorEum.CLOSE_EVERYDAY_TIMES.name();
    /**
     * 累积的展示次数
     */
    public static final String BEHAVIOR_CLOSE_AFTER_TIMES = CdpBehaviorEum.CLOSE_AFTER_TIMES.name();
    /**
     * 指定时间跳转后，关闭展示
     */
    public static final String BEHAVIOR_CLOSE_AFTER_JUMP = "CLOSE_AFTER_JUMP";
    /**
     * 多天内，每天点击
     */
    public static final String BEHAVIOR_CLOSE_MULTIDAYS_CLICK = "CLOSE_MULTIDAYS_CLICK";
    /**
     * 多天内，每天的关闭
     */
    public static final String BEHAVIOR_CLOSE_MULTIDAYS_CLOSE = "CLOSE_MULTIDAYS_CLOSE";
    /**
     * 多天内，每天的展示次数
     */
    public static final String BEHAVIOR_CLOSE_MULTIDAYS_TIMES = "CLOSE_MULTIDAYS_TIMES";

    /**
     * 每周内，的点击
     */
    public static final String BEHAVIOR_CLOSE_EVERYWEEK_CLICK = "CLOSE_EVERYWEEK_CLICK";
    /**
     * 每周内，的展示次数
     */
    public static final String BEHAVIOR_CLOSE_EVERYWEEK_TIMES = "CLOSE_EVERYWEEK_TIMES";
    /**
     * 每天，的点击
     */
    public static final String BEHAVIOR_CLOSE_EVERYDAY_CLICK = CdpBehaviorEum.CLOSE_EVERYDAY_CLICK.name();
    /**
     * 每天，的关闭
     */
    public static final String BEHAVIOR_CLOSE_EVERYDAY_CLOSE = CdpBehaviorEum.CLOSE_EVERYDAY_CLOSE.name();
    /**
     * 每月内，的点击
     */
    public static final String BEHAVIOR_CLOSE_EVERYMONTH_CLICK = "CLOSE_EVERYMONTH_CLICK";
    /**
     * 点击后，关闭展示
     */
    public static final String BEHAVIOR_CLOSE_AFTER_CLICK = CdpBehaviorEum.CLOSE_AFTER_CLICK.name();
    /**
     * 关闭后，关闭展示
     */
    public static final String BEHAVIOR_CLOSE_AFTER_CLOSE = CdpBehaviorEum.CLOSE_AFTER_CLOSE.name();
    /**
     * 每月内，的展示次数
     */
    public static final String BEHAVIOR_CLOSE_EVERYMONTH_TIMES = "CLOSE_EVERYMONTH_TIMES";


    /**
     * localInfo extInfo Key:层级类型
     */
    public static final String EXT_INFO_LAYER_TYPE = "LAYER_TYPE";

    /**
     * 标题栏标记
     */
    public static final String TITLE_BAR_TAG = "title_bar_tag";
    /**
     * Two H5 tag strings with different text; they are not interchangeable in string comparisons.
     */
    public static final String H5_TITLE_BAR_TAG = "h5_title_bar_tag";
    public static final String H5_TITLE_BAR_TAG_EXTRA = "h5_titlebar";
    /**
     * 面板黑名单
     */
    public static final String CDP_BLACK_LIST = "CDP_BLACK_LIST";
    /**
     * Literal key; like the other literals it is a compile-time constant copied into callers.
     */
    public static final String LONG_URL = "LONG_URL";
    /* 行为 end*/




}
