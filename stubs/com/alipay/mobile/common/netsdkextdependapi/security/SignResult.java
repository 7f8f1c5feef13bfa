// Stand-in for the mPaaS network SDK's sign result (netsdkextdependapi.security.SignResult): the
// signature, its type, and success or an error code.
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SignResult {
    public String sign;
    public int signType;
    private boolean success;
    private String errorCode;

    public static SignResult newErrorResult(String errorCode) {
        SignResult result = new SignResult();
        result.errorCode = errorCode;
        return result;
    }

    public static SignResult newEmptySignData() {
        SignResult result = new SignResult();
        result.sign = "";
        return result;
    }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public String getErrorCode() { return errorCode; }

    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
}
