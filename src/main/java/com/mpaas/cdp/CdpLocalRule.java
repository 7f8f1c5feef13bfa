package com.mpaas.cdp;

/** Local rules of a space; each value is the wire value of {@code type.RuleTypeEnum}. */
public enum CdpLocalRule {
    LBS(0), RPC_WITHOUT_CACHE(1), PRELOAD(2);

    private final int value;

    CdpLocalRule(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
