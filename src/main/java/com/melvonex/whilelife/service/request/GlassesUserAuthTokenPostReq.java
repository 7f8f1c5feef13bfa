/*
 * Argument of glassesUserAuthTokenPost; its deviceAuth body names the device whose JWT is wanted.
 */
package com.melvonex.whilelife.service.request;

import com.melvonex.whilelife.service.model.deviceAuth;

import java.io.Serializable;

public class GlassesUserAuthTokenPostReq implements Serializable {

    public deviceAuth _requestBody;
}
