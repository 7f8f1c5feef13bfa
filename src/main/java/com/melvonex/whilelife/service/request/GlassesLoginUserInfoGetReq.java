/*
 * Argument of glassesLoginUserInfoGet; it sends the auth code returned by one-click login.
 */
package com.melvonex.whilelife.service.request;

import java.io.Serializable;

public class GlassesLoginUserInfoGetReq implements Serializable {

    /** 一键登录返回的 Authcode */
    public String authCode;
}
