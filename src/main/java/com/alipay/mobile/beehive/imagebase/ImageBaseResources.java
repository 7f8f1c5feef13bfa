/*
 * Re-exposes a few string and dimension resource ids from the module's generated R class. They sit
 * under nested classes named like R's own, so callers can read them through this holder. The
 * fields are non-final statics copied once, when each nested class initializes.
 */
package com.alipay.mobile.beehive.imagebase;

import com.alipay.mobile.beehive.R;

public final class ImageBaseResources {

    public static final class string {
        public static int back = R.string.back;
        public static int cancel = R.string.cancel;
        public static int confirm = R.string.confirm;
        public static int loading = R.string.loading;
        public static int app_name = R.string.app_name;
        public static int beehive_amap = R.string.beehive_amap;
        /** 发送 */
        public static int send = R.string.send;
        /** 拍照 */
        public static int take_photo = R.string.take_photo;
    }

    public static final class dimen {

        public static int emotion_default_height = R.dimen.emotion_default_height;
        public static int emotion_default_height_min = R.dimen.emotion_default_height_min;
        public static int emotion_default_height_max = R.dimen.emotion_default_height_max;
        
    }
    
}
