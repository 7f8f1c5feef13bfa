/*
 * Argument of glassesSmsVerifyCodeGet; it has the same phone number and area code fields as the
 * send request, plus the received code.
 */
package com.melvonex.whilelife.service.request;

import java.io.Serializable;

public class GlassesSmsVerifyCodeGetReq implements Serializable {

    /** 手机号 */
    public String phoneNumber;

    /** 区域码 */
    public String areaCode;

    /** 短信验证码 */
    public String verifyCode;
}
