/*
 * Body wrapped by ApiEmailCodeSendPostReq; expireSeconds is sent as a String, not a number.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

/** 发送验证码-请求入参 */
public class sendCodeRequest implements Serializable {

    public String email;

    public String expireSeconds;
}
