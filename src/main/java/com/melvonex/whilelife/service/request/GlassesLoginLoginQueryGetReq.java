/*
 * Argument of glassesLoginLoginQueryGet, which answers with an oneceLoginResult.
 */
package com.melvonex.whilelife.service.request;

import java.io.Serializable;

public class GlassesLoginLoginQueryGetReq implements Serializable {

    /** 认证流水号 */
    public String certifyId;
}
