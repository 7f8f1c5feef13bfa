/*
 * Immutable pair of a ResultCodeEnum and an optional error text, returned by the message-id
 * table's insert and read by dispatchMessage.
 */
package com.alipay.mobile.rome.syncservice.model;

/**
 * Result of a sync cache operation with its error text, if any.
 */
public final class CacheOpResult {
    public final ResultCodeEnum code;
    public final String error;

    public CacheOpResult(ResultCodeEnum code) {
        this(code, null);
    }

    public CacheOpResult(ResultCodeEnum code, String error) {
        this.code = code;
        this.error = error;
    }

    public ResultCodeEnum getStatus() {
        return code;
    }

    public String getMessage() {
        return error;
    }

    @Override
    public String toString() {
        // The error text is appended only when present, so a bare code prints as
        // CacheOpResult{SUCCESS}.
        return "CacheOpResult{" + code + (error == null ? "" : ", " + error) + "}";
    }
}
