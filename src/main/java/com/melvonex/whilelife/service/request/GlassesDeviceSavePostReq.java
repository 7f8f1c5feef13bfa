/*
 * Argument of glassesDeviceSavePost; its GlassesDevice body holds userId and deviceSn.
 */
package com.melvonex.whilelife.service.request;

import com.melvonex.whilelife.service.model.GlassesDevice;

import java.io.Serializable;

public class GlassesDeviceSavePostReq implements Serializable {

    public GlassesDevice _requestBody;
}
