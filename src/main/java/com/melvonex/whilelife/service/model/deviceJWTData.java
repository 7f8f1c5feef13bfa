/*
 * Response of glassesUserAuthTokenPost, wrapping a deviceJwt payload with a message.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

public class deviceJWTData implements Serializable {

    public deviceJwt data;

    public String resultMessage;
}
