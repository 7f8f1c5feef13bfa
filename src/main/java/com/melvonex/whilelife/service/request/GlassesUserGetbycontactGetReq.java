/*
 * Argument of glassesUserGetbycontactGet, which answers with a userSaveDate.
 */
package com.melvonex.whilelife.service.request;

import java.io.Serializable;

public class GlassesUserGetbycontactGetReq implements Serializable {

    /** 系统账号，也是联系方式（手机号或邮箱） */
    public String contact;
}
