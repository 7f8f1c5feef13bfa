/*
 * Generic response returned by most ElAgent_glassesClient operations; its data is a plain String,
 * and token and traceId travel alongside it.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

public class result implements Serializable {

    public Integer code;

    public String resultMessage;

    public Boolean success;

    public String traceId;

    public String data;

    public String token;
}
