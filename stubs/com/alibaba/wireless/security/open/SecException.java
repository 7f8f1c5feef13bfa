// Stand-in for the SecurityGuard SDK's checked error (com.alibaba.wireless.security.open.SecException):
// a message and the SDK's numeric error code.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}
