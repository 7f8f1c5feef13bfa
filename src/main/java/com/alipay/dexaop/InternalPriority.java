package com.alipay.dexaop;

/**
 * The sort key of a registered interceptor: its category's band in the high half and its own short
 * priority in the low half, so that a higher band always runs before a lower one.
 */
final class InternalPriority {
    private InternalPriority() {
    }

    static int toInternalPriority(InternalCategory category, short priority) {
        return (category.ordinal() << 16) + priority;
    }

    static InternalCategory getCategory(int internal) {
        int band = (internal + 0x8000) >> 16;
        return band >= 0 && band < InternalCategory.LENGTH ? InternalCategory.values()[band] : null;
    }

    static short getPriority(int internal) {
        return (short) internal;
    }
}
