/*
 * Lists the placement positions for a space, each with an int wire value returned by getValue; the
 * values run from 0 to 13 in declaration order, so ordinal and value match.
 */
package com.mpaas.cdp.type;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

/** * 广告位置 */
public enum Position implements ProtoEnum
{
    /**
     * 广告位顶部
     */
    TOP(0),
    
    /**
     * 广告位底部
     */
    BOTTOM(1),
    
    /**
     * 广告位头部
     */
    HEADER(2),
    
    /**
     * 广告位尾部
     */
    FOOTER(3),
    
    FULL(4),
    
    /**
     * 广告位顶部悬浮
     */
    FLOATTOP(5),
    /**
     * An ordinary constant with wire value 6, unrelated to a Java null reference.
     */
    NULL(6),
    
    /**
     * 广告位底部悬浮
     */
    FLOATBOTTOM(7),
    /**
     * 首屏左上
     */
    FIRSTSCREENTOPLEFT(8),
    /**
     * 首屏右上
     */
    FIRSTSCREENTOPRIGHT(9),
    /**
     * 首屏左下
     */
    FIRSTSCREENBOTTOMLEFT(10),
    /**
     * 首屏右下
     */
    FIRSTSCREENBOTTOMRIGHT(11),
    /**
     * 首屏左中
     */
    FIRSTSCREENMIDDLELEFT(12),
    /**
     * 首屏右中
     */
    FIRSTSCREENMIDDLERIGHT(13);
    
    /**
     * Set once per constant and reported unchanged by getValue.
     */
    private final int value;
    
    private Position(int value) {
        this.value = value;
    }
    
    @Override
    public final int getValue() {
        return value;
    }
}
