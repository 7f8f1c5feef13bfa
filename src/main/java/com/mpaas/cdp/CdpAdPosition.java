package com.mpaas.cdp;

/**
 * Where a space's view goes in a page; {@code code} is the wire value of {@code type.Position}.
 * The FIRSTSCREEN* positions are floats (buoys) at a screen edge.
 */
public enum CdpAdPosition {
    TOP(0), BOTTOM(1), HEADER(2), FOOTER(3), FULL(4), FLOAT_TOP(5),
    FIRSTSCREENTOPLEFT(8), FIRSTSCREENTOPRIGHT(9), FIRSTSCREENBOTTOMLEFT(10), FIRSTSCREENBOTTOMRIGHT(11),
    FIRSTSCREENMIDDLELEFT(12), FIRSTSCREENMIDDLERIGHT(13);

    public final int code;

    CdpAdPosition(int code) {
        this.code = code;
    }

    /** The position named by {@code location} (case and blanks ignored), or null. */
    public static CdpAdPosition location(String location) {
        if (location == null) {
            return null;
        }
        for (CdpAdPosition position : values()) {
            if (position.name().equalsIgnoreCase(location.trim())) {
                return position;
            }
        }
        return null;
    }

    /** Whether {@code location} names a float (buoy) position. */
    public static boolean isBUOY(String location) {
        CdpAdPosition position = location(location);
        return position != null && position.name().startsWith("FIRSTSCREEN");
    }
}
