// Stand-in for the mPaaS RPC exception: a gateway or transport failure with its code.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    private final int code;

    public RpcException(int code, String message) {
        super("[" + code + "] " + message);
        this.code = code;
    }

    public RpcException(int code, String message, Throwable cause) {
        super("[" + code + "] " + message, cause);
        this.code = code;
    }

    public int getCode() { return code; }
}
