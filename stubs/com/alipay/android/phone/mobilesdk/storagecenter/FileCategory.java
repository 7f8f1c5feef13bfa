// Stand-in for the mPaaS storage center (not served): file categories.
package com.alipay.android.phone.mobilesdk.storagecenter;

public enum FileCategory { LIBRARY, CACHE, DATA }
