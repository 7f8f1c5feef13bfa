/*
 * User profile used as the body of both the save and update requests, and as the payload of
 * userSaveDate.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

public class userSave implements Serializable {

    /** 系统账号，也是联系方式（手机号或邮箱） */
    public String contact;

    /** 头像 */
    public String avatarUrl;

    public String nickname;

    /** 语言 */
    public String language;
}
