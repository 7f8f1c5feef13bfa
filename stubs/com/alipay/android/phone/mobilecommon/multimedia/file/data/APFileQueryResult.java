// Stand-in for the mPaaS multimedia SDK (not served): whether a file is cached, and where.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileQueryResult {
    public boolean success;
    public String path;
}
