package com.mpaas.cdp;

/** The display styles of a space; each value is the wire value of {@code type.SpaceType}. */
public enum CdpMultiStyleEum {
    ROTATION(0), LIST(1), BANNER(2), ANNOUNCEMENT(3), LAUNCHER(5), NOTIFY(7), BUOY(12), FEED(14);

    private final int value;

    CdpMultiStyleEum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
