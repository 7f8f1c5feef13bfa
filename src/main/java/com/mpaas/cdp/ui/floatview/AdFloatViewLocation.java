/*
 * Turns a configured location string into the left and top margins for a float view. Recognised
 * buoy positions map to fixed screen fractions. Any other value falls back to the right edge and
 * five-sixths of the screen height.
 */
package com.mpaas.cdp.ui.floatview;

import com.mpaas.cdp.CdpAdPosition;

public class AdFloatViewLocation {

    public static int locationLeft(int screenWidth, int width, String location) {

        if (!CdpAdPosition.isBUOY(location)) {
            // A location that is not a buoy location is placed flush against the right edge.
            return screenWidth - width;
        }

        CdpAdPosition adsitionName = CdpAdPosition.location(location);
        // 首屏-屏幕右侧
        if (adsitionName == CdpAdPosition.FIRSTSCREENTOPRIGHT
                || adsitionName == CdpAdPosition.FIRSTSCREENMIDDLERIGHT
                || adsitionName == CdpAdPosition.FIRSTSCREENBOTTOMRIGHT) {
            return screenWidth - width;
        } else if (adsitionName == CdpAdPosition.FIRSTSCREENTOPLEFT
                || adsitionName == CdpAdPosition.FIRSTSCREENMIDDLELEFT) {
            return 0;
        } else if (adsitionName == CdpAdPosition.TOP) {
            return 0;
        }
        // Left-side positions, TOP, and any other buoy value, including bottom-left, all get a
        // left margin of 0.
        return 0;
    }

    public static int locationTop(int screenHeight, String location) {
        // For a 1920 px tall screen, top positions give 320, middle positions 960, and bottom or
        // unmatched positions 1600. The cast truncates fractions.
        double top = 0;
        if (CdpAdPosition.isBUOY(location)) {
            CdpAdPosition adsitionName = CdpAdPosition.location(location);
            if (adsitionName == CdpAdPosition.FIRSTSCREENTOPRIGHT
                    || adsitionName == CdpAdPosition.FIRSTSCREENTOPLEFT) {
                top = screenHeight / 6.0;
            } else if (adsitionName == CdpAdPosition.FIRSTSCREENMIDDLERIGHT
                    || adsitionName == CdpAdPosition.FIRSTSCREENMIDDLELEFT) {
                top = screenHeight / 2.0;
            } else if (adsitionName == CdpAdPosition.FIRSTSCREENBOTTOMRIGHT
                    || adsitionName == CdpAdPosition.FIRSTSCREENBOTTOMLEFT) {
                top = 5 * screenHeight / 6.0; // 要注意下底部距离是否预留有。SDK 开发提供的是相对整个屏幕的绝对位置
            } else {
                top = 5 * screenHeight / 6.0;
            }
        } else {
            top = 5 * screenHeight / 6.0;
        }
        return (int) top;
    }

}
