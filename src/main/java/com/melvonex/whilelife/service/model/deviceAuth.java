package com.melvonex.whilelife.service.model;

import java.io.Serializable;

/** 获取眼镜JWT -请求入参 */
public class deviceAuth implements Serializable {

    /** 设备标识 */
    public String deviceId;
}
