/*
 * Final class with no members; its private constructor blocks instantiation.
 */
package com.alipay.mobile.nebulaconfig;

public final class NebulaConfigResources {
    
    private NebulaConfigResources() {

    }

}
