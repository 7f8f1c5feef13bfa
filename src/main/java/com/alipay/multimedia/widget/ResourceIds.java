/*
 * Final class with no members; its private constructor blocks instances.
 */
package com.alipay.multimedia.widget;

public final class ResourceIds {
    private ResourceIds(){
    }
}
