/*
 * Lists the close-strategy types, each carrying a fixed int wire value returned by
 * ProtoEnum.getValue; the values run from 0 to 10 with no gaps, so each constant's ordinal equals
 * its value.
 */
package com.mpaas.cdp.type;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

/**
 * 关闭策略类型
 */
public enum CloseType implements ProtoEnum
{
    ALWAYS(0),
    
    CLOSE_AFTER_SHUT(1),
    
    CLOSE_AFTER_MOMENT(2),
    
    CLOSE_EVERYDAY_TIMES(3),
    
    CLOSE_AFTER_TIMES(4),
    
    CLOSE_EVERYDAY_CLICK(5),
    
    CLOSE_AFTER_CLICK(6),
    
    CLOSE_AFTER_CLOSE(7),
    
    CLOSE_EVERYDAY_CLOSE(8),
    
    DELIVERY_PER_DAYS(9),
    
    CLOSE_AFTER_JUMP(10);
    
    private final int value;
    
    private CloseType(int value) {
        this.value = value;
    }
    
    @Override
    public final int getValue() {
        return value;
    }
}
