package com.alipay.mobile.rome.syncsdk.msg;

/**
 * One received message as the per-message record knows it: by its id.
 */
public final class MsgInfo {
    private final String perMsgId;

    public MsgInfo(String perMsgId) {
        this.perMsgId = perMsgId;
    }

    public String getPerMsgId() {
        return perMsgId;
    }
}
