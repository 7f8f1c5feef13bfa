/*
 * Argument of glassesDeviceDeletePost; it shares the GlassesDevice body type with the save
 * request.
 */
package com.melvonex.whilelife.service.request;

import com.melvonex.whilelife.service.model.GlassesDevice;

import java.io.Serializable;

public class GlassesDeviceDeletePostReq implements Serializable {

    public GlassesDevice _requestBody;
}
