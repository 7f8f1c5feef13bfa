package com.melvonex.whilelife.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body of GlassesFeedbackSavePostReq; images travel inline as base64 strings, one per entry.
 */
public class feedback implements Serializable {

    /** 联系方式（手机号或者邮箱） */
    public String contact;

    /** 图片base64 */
    public List<String> imageBase64;

    /** 问题描述 */
    public String issueDesc;

    /** 问题类型分类 code */
    public String issueType;

    /** URLs of the uploaded BLE log files, when the user shares them */
    public List<String> logUrls;

    /** 用户ID */
    public String userId;
}
