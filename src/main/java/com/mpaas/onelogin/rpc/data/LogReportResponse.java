/*
 * Holds the reply to a log report: a return code, a message and an optional map of extra string
 * parameters.
 */
package com.mpaas.onelogin.rpc.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class LogReportResponse {
    @JSONField(name = "retCode")
    public String retCode;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "extParams")
    public Map<String, String> extParams;

}
