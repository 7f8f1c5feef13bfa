// Stand-in for the mPaaS multimedia display options (not served): size, displayer, scale and cache flag.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;

public class DisplayImageOptions {
    public int width;
    public int height;
    public APDisplayer displayer;
    public CutScaleType scaleType;
    public boolean cacheInMem = true;

    public static class Builder {
        private final DisplayImageOptions o = new DisplayImageOptions();

        public Builder width(int w) { o.width = w; return this; }

        public Builder height(int h) { o.height = h; return this; }

        public Builder displayer(APDisplayer d) { o.displayer = d; return this; }

        public Builder imageScaleType(CutScaleType t) { o.scaleType = t; return this; }

        public Builder cacheInMem(boolean b) { o.cacheInMem = b; return this; }

        public DisplayImageOptions build() { return o; }
    }
}
