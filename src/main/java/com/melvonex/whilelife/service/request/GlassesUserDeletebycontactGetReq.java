/*
 * Argument of glassesUserDeletebycontactGet, naming the account by its contact value.
 */
package com.melvonex.whilelife.service.request;

import java.io.Serializable;

public class GlassesUserDeletebycontactGetReq implements Serializable {

    /** 系统账号，也是联系方式（手机号或邮箱） */
    public String contact;
}
