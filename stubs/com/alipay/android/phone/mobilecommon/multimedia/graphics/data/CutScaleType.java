// Stand-in for the mPaaS multimedia image scale types (not served).
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public enum CutScaleType { KEEP_RATIO, CENTER_CROP, NONE }
