/*
 * Request body for the one-pass verify call, with the same three JSON keys as the one-login verify
 * request: certify id, content and content signature.
 */
package com.mpaas.onelogin.rpc.data;

import com.alibaba.fastjson.annotation.JSONField;

public class OnePassDataGwRequest {
    @JSONField(name = "certifyId")
    public String certifyId;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "contentSig")
    public String contentSig;

    /**
     * Only the signature's length, or "null", is printed, so logging this request does not output
     * the signature itself.
     */
    @Override
    public String toString() {
        return "OnePassDataGwRequest{" +
                "certifyId='" + certifyId + '\'' +
                ",content='" + content + "', " +
                "contentSig='" + (contentSig == null ? "null" : "[length=" + contentSig.length() + "]") + '\'' +
                '}';
    }
}
