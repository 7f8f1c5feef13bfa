/*
 * Holds the phone, token and status carried in the data field of oneceLoginResult.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

public class OnceLogin implements Serializable {

    public String phone;

    public String token;

    public String status;
}
