/*
 * Holds no members; the private constructor prevents instantiation.
 */
package com.iap.mobile.bailingual;

/**
 * 资源id
 */
public final class ResourceIds {

    private ResourceIds() {
    }
}
