// Stand-in for the card engine's system info (not served): the portrait screen size in dp.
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
}
