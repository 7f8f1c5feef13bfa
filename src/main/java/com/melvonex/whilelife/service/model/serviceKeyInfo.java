/*
 * Payload of serviceKeyResult: the server key and its region, both as Strings.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;

/** 获取服务端公钥 通信入口-通用响应体 */
public class serviceKeyInfo implements Serializable {

    public String serviceRegion;

    public String serviceKey;
}
