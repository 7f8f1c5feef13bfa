package com.alipay.pushsdk.v2;

import app.push3.PushMessage;

/**
 * Sends the acknowledgement of a handled push message back where it came from.
 */
public interface IMessageSender {
    void send(PushMessage message);
}
