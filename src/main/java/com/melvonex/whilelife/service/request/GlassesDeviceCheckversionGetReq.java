/*
 * Argument of glassesDeviceCheckversionGet, which answers with an otadate.
 */
package com.melvonex.whilelife.service.request;

import java.io.Serializable;

public class GlassesDeviceCheckversionGetReq implements Serializable {

    /** 眼镜当前的版本 */
    public String version;
}
