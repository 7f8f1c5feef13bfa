/*
 * Returned by apiEmailCodeVerifyPost; unlike result, its data field is a Boolean, and it also
 * carries a token.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

/** 验证邮箱通用返回响应体 */
public class emailResultData implements Serializable {

    public Integer code;

    public String token;

    public Boolean data;

    public Boolean success;
}
