package com.melvonex.whilelife.service.model;

import java.io.Serializable;

/** 设备-请求入参 */
public class GlassesDevice implements Serializable {

    /** 用户ID */
    public String userId;

    /** 设备唯一标识 */
    public String deviceSn;
}
