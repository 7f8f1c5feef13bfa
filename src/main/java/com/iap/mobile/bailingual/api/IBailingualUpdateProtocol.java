/*
 * Supplies customized strings for the BL JSON manifest and the BL JSON itself.
 */
package com.iap.mobile.bailingual.api;

public interface IBailingualUpdateProtocol {

    public String customizedBLJSONManifest();

    public String customizedBLJSON();
}
