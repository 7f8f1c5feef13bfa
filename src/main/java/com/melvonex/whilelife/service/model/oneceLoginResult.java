/*
 * Returned by glassesLoginLoginQueryGet; its data field holds a OnceLogin with phone, token and
 * status.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

public class oneceLoginResult implements Serializable {

    public Integer code;

    public OnceLogin data;

    public Boolean success;

    public String resultMessage;
}
