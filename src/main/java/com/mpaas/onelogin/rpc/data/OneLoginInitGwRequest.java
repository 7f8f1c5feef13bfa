/*
 * Request body for the init call: a certify id plus a metaInfo string, both printed in full by
 * toString.
 */
package com.mpaas.onelogin.rpc.data;

import com.alibaba.fastjson.annotation.JSONField;

public class OneLoginInitGwRequest {
    
    @JSONField(name = "certifyId")
    public String certifyId;


    @JSONField(name = "metaInfo")
    public String metaInfo;

    @Override
    public String toString() {
        return "OneLoginInitGwRequest{" +
                "certifyId='" + certifyId + '\'' +
                ", metaInfo='" + metaInfo + '\'' +
                '}';
    }
}
