// Stand-in for the card engine's system info (not served): the portrait screen size in dp and
// the engine's pixel units (rpx is 1/750 of the portrait width, px is a dp).
package com.dalvebex.cube.platform.systeminfo;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class MFSystemInfo {
    public static int getPortraitScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.round(Math.min(dm.widthPixels, dm.heightPixels) / dm.density);
    }

    public static int getPortraitScreenHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.round(Math.max(dm.widthPixels, dm.heightPixels) / dm.density);
    }

    public static float getPixelValue(String text, Object option) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (text.endsWith("rpx")) {
            float v = Float.parseFloat(text.substring(0, text.length() - 3).trim());
            return v * getPortraitScreenWidth() * dm.density / 750f;
        }
        if (text.endsWith("px")) {
            return Float.parseFloat(text.substring(0, text.length() - 2).trim()) * dm.density;
        }
        throw new NumberFormatException(text);
    }

    public static float nativePixelToJsPixel(float nativePixel) {
        return nativePixel / Resources.getSystem().getDisplayMetrics().density;
    }
}
