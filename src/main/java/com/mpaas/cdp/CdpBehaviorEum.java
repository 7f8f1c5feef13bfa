package com.mpaas.cdp;

/** When a content object stops being shown; each value is the wire value of {@code type.CloseType}. */
public enum CdpBehaviorEum {
    ALWAYS(0), CLOSE_AFTER_SHUT(1), CLOSE_AFTER_MOMENT(2), CLOSE_EVERYDAY_TIMES(3), CLOSE_AFTER_TIMES(4),
    CLOSE_EVERYDAY_CLICK(5), CLOSE_AFTER_CLICK(6), CLOSE_AFTER_CLOSE(7), CLOSE_EVERYDAY_CLOSE(8),
    DELIVERY_PER_DAYS(9), CLOSE_AFTER_JUMP(10);

    private final int value;

    CdpBehaviorEum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
