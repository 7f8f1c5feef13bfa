// Stand-in for the mPaaS logging SDK: business type names.
package com.alipay.mobile.common.logging.api;

public class BizType {
    public static final String UPGRADE = "upgrade";
    public static final String HOT_PATCH = "hotpatch";
}
