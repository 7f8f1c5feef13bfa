/*
 * Returned by glassesDeviceCheckversionGet, with an otaData payload in its data field.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

public class otadate implements Serializable {

    public Integer code;

    public otaData data;

    public Boolean success;
}
