/*
 * Returned by glassesServicekeyGlassesServiceregionGet; data carries a serviceKeyInfo with the key
 * and region.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

public class serviceKeyResult implements Serializable {

    public Integer code;

    public Boolean success;

    public serviceKeyInfo data;

    public String resultMessage;
}
