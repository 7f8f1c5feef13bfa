/*
 * Lists the space kinds, from rotation and list through launcher, notification and feed, each
 * mapped to an int wire value through ProtoEnum.getValue; the values run from 0 to 14 with no
 * gaps, so each constant's ordinal equals its value.
 */
package com.mpaas.cdp.type;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

/** * 广告类型 */
public enum SpaceType implements ProtoEnum
{
    /**
     * 轮播类型
     */
    ROTATION(0),
    
    /**
     * 列表类型
     */
    LIST(1),
    
    /**
     * 横幅广告
     */
    BANNER(2),
    
    /**
     * 公告类型
     */
    ANNOUNCEMENT(3),
    
    /**
     * 消息类型
     */
    MESSAGE(4),
    
    /**
     * Launcher广告界面
     */
    LAUNCHER(5),
    
    /**
     * 角标广告
     */
    SUBSCRIPT(6),
    
    /**
     * 通知广告
     */
    NOTIFY(7),
    
    /**
     * SDK配置广告
     */
    SDKCONFIG(8),
    
    /**
     * TAB悬浮
     */
    TAB(9),
    
    /**
     * 搜索热词
     */
    SERCHKEY(10),
    
    /**
     * 沉浸式营销
     */
    IMMERSION(11),
    
    /**
     * 浮标广告
     */
    BUOY(12),
    
    /**
     * 动效浮字
     */
    WORDS(13),
    
    /**
     * 信息流广告
     */
    FEED(14);
    
    /**
     * Fixed per constant by the constructor and returned unchanged by getValue.
     */
    private final int value;
    
    private SpaceType(int value) {
        this.value = value;
    }
    
    @Override
    public final int getValue() {
        return value;
    }
}
