/*
 * Carries one client log report: a certify id, an error code and message, a process id and an
 * integer stage, each serialized under a fixed JSON key.
 */
package com.mpaas.onelogin.rpc.data;

import com.alibaba.fastjson.annotation.JSONField;

public class LogReportRequest {
    @JSONField(name = "certifyId")
    public String certifyId;

    @JSONField(name = "errorCode")
    public String errorCode;

    @JSONField(name = "errorMessage")
    public String errorMessage;

    @JSONField(name = "processId")
    public String processId;

    @JSONField(name = "stage")
    public int stage;
}
