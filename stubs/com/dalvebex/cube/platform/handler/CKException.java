// Stand-in for the card render engine (not served, not rebuilt): an error the engine reports to its exception handler.
package com.dalvebex.cube.platform.handler;

import java.util.HashMap;
import java.util.Map;

public class CKException {
    private final CKErrorType errCode;
    private final String title;
    private final String pageInstanceId;
    private final String exception;
    private final Map<String, String> extParams = new HashMap<>();

    public CKException(CKErrorType errCode, String title, String pageInstanceId, String exception) {
        this.errCode = errCode;
        this.title = title;
        this.pageInstanceId = pageInstanceId;
        this.exception = exception;
    }

    public CKException(CKErrorType errCode, String title, String message) {
        this(errCode, title, null, message);
    }

    public CKErrorType getErrCode() {
        return errCode;
    }

    public String getTitle() {
        return title;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }

    public String getException() {
        return exception;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    @Override
    public String toString() {
        return errCode + " " + title + " " + pageInstanceId + (exception == null ? "" : " " + exception);
    }
}
