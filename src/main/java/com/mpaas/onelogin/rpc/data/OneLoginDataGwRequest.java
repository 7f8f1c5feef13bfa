/*
 * Request body for the one-login verify call, pairing a certify id with a content string and that
 * content's signature.
 */
package com.mpaas.onelogin.rpc.data;

import com.alibaba.fastjson.annotation.JSONField;

public class OneLoginDataGwRequest {
    @JSONField(name = "certifyId")
    public String certifyId;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "contentSig")
    public String contentSig;

    @Override
    public String toString() {
        return "OneLoginDataGwRequest{" +
                "certifyId='" + certifyId + '\'' +
                ",content='" + content + "', " +
                "contentSig='" + (contentSig == null ? "null" : "[length=" + contentSig.length() + "]") + '\'' +
                '}';
    }
}
