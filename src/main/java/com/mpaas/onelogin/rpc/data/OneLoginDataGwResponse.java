/*
 * Reply shared by the one-login and one-pass verify calls: a return code, a message, optional
 * extra parameters, and a sub-code with a sub-message.
 */
package com.mpaas.onelogin.rpc.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class OneLoginDataGwResponse {
    @JSONField(name = "retCode")
    public String retCode = "0";

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "extParams")
    public Map<String, String> extParams;

    @JSONField(name = "retCodeSub")
    public String retCodeSub;

    @JSONField(name = "retMessageSub")
    public String retMessageSub;

    @Override
    public String toString() {
        return "OneLoginDataGwResponse{" +
                "retCode=" + retCode +
                ", message=" + message +
                ", extParams=" + (extParams == null ? "null" : extParams) +
                ", retCodeSub='" + retCodeSub + '\'' +
                ", retMessageSub='" + retMessageSub + '\'' +
                '}';
    }
}
