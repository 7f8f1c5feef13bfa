/*
 * Argument of glassesDeviceCheckversionPost, wrapping a verify_firmware body with versions and
 * SHA-256 checksums.
 */
package com.melvonex.whilelife.service.request;

import com.melvonex.whilelife.service.model.verify_firmware;

import java.io.Serializable;

public class GlassesDeviceCheckversionPostReq implements Serializable {

    public verify_firmware _requestBody;
}
