/*
 * Reply to the init call, carrying a return code and message, a protocol string, optional extra
 * parameters, and a sub-code with a sub-message.
 */
package com.mpaas.onelogin.rpc.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class OneLoginInitGwResponse {

    @JSONField(name = "retCode")
    public String retCode;


    @JSONField(name = "message")
    public String message;


    @JSONField(name = "protocol")
    public String protocol;

    @JSONField(name = "extParams")
    public Map<String, String> extParams;




    @JSONField(name = "retCodeSub")
    public String retCodeSub;

    @JSONField(name = "retMessageSub")
    public String retMessageSub;

    /**
     * When extParams is absent it prints as "null". message, protocol and both sub fields are
     * quoted, while retCode is printed bare.
     */
    @Override
    public String toString() {
        return "com.alipay.bis.common.service.facade.gw.zim.ZimInitGwResponse{" +
                "retCode=" + retCode +
                ", message='" + message + '\'' +
                ", protocol='" + protocol + '\'' +
                ", extParams=" + (extParams == null ? "null" : extParams) +
                ", retCodeSub='" + retCodeSub + '\'' +
                ", retMessageSub='" + retMessageSub + '\'' +
                '}';
    }

}
