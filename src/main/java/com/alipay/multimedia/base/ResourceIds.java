/*
 * Final class with no members; its private constructor blocks instances.
 */
package com.alipay.multimedia.base;

public final class ResourceIds {
    private ResourceIds(){
    }
}
