/*
 * Returned by the user save and get-by-contact calls, wrapping a userSave in data.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

public class userSaveDate implements Serializable {

    public Integer code;

    public String resultMessage;

    public userSave data;
}
