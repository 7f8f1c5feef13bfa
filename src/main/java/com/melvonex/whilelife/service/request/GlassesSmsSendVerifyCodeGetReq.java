/*
 * Argument of glassesSmsSendVerifyCodeGet; area code and phone number are separate Strings.
 */
package com.melvonex.whilelife.service.request;

import java.io.Serializable;

public class GlassesSmsSendVerifyCodeGetReq implements Serializable {

    /** 区域码 */
    public String areaCode;

    /** 手机号 */
    public String phoneNumber;
}
