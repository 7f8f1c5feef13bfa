/*
 * Payload inside deviceJWTData: the JWT string, its device id and its expiry.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

public class deviceJwt implements Serializable {

    /** token过期时间 */
    public String expiresIn;

    public String jwt;

    public String deviceId;
}
