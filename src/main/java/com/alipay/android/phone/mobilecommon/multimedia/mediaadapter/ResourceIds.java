/*
 * Holds no members; the private constructor stops anyone from creating instances.
 */
package com.alipay.android.phone.mobilecommon.multimedia.mediaadapter;

public final class ResourceIds {
    private ResourceIds() {
    }
}
