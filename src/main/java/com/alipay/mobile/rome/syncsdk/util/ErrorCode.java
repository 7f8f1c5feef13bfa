package com.alipay.mobile.rome.syncsdk.util;

/**
 * Error codes the sync SDK reports in its diagnose records.
 */
public enum ErrorCode {
    NATIVE_DELEGATE_INITIALIZE_FAIL(1001, "native delegate initialize fail");

    private final int errCode;
    private final String errMsg;

    ErrorCode(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
