/*
 * Local rule types for spaces, each tied to a fixed integer that getValue reports for ProtoEnum
 * encoding.
 */
package com.mpaas.cdp.type;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

/** * 刊位本地规则类型 */
public enum RuleTypeEnum implements ProtoEnum
{
    LBS(0),

    RPC_WITHOUT_CACHE(1),

    PRELOAD(2);

    private final int value;

    private RuleTypeEnum(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
