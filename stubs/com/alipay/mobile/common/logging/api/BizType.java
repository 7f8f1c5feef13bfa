// Stand-in for the mPaaS logging SDK's business type tags.
package com.alipay.mobile.common.logging.api;

public enum BizType {
    BIRDNEST, BUNDLE, CDP, CMD, HOT_PATCH, LANVALIO, NEBULA, UNKNOWN, UPGRADE
}
