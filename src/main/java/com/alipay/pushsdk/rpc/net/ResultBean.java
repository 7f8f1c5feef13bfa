/*
 * Holds a report's outcome as public mutable fields: the success flag, the server code and the
 * message. toString prints all three for logging.
 */
package com.alipay.pushsdk.rpc.net;

/**
 * The push server's answer to a report.
 */
public class ResultBean {
    public boolean success;
    public String code;
    public String message;

    public ResultBean(boolean success, String code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ResultBean{success=" + success + ", code=" + code + ", message=" + message + "}";
    }
}
