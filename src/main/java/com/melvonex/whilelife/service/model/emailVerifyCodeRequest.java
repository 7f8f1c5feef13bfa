/*
 * Body wrapped by ApiEmailCodeVerifyPostReq: the email address and the code to check.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

/** 验证邮箱-请求入参 */
public class emailVerifyCodeRequest implements Serializable {

    public String email;

    public String code;
}
