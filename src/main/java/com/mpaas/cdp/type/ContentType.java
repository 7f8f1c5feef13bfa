/*
 * Lists the content types, each with an int wire value from getValue; 6 and 8 are skipped, so from
 * PIC_TEXT on the ordinal differs, e.g. PIC_TEXT is ordinal 6 but value 7.
 */
package com.mpaas.cdp.type;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

/**
 * 内容类型
 */
public enum ContentType implements ProtoEnum
{
    ALL(0),
    
    TEXT(1),
    
    PIC(2),
    
    HTML(3),
    
    URL(4),
    
    TEMPLATE(5),
    
    PIC_TEXT(7),
    
    LOTTIE(9),
    
    DIALOG(10),
    
    VIDEO(11),
    
    BADGE(12),
    
    GIF(13),
    
    ACTIVITY_INFORMATION(14);
    
    private final int value;
    
    private ContentType(int value) {
        this.value = value;
    }
    
    @Override
    public final int getValue() {
        return value;
    }
}
