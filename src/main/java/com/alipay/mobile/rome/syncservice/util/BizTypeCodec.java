package com.alipay.mobile.rome.syncservice.util;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;

/**
 * Codes of the sync link: the biz type as stored with its group id, and the frame header
 * (one version byte, then the opcode in two bytes, big-endian) in front of each packet, and the
 * protobuf bodies of the sync packets.
 */
public final class BizTypeCodec {
    public static final int HEADER_LENGTH = 3;
    public static final byte VERSION = 1;

    private BizTypeCodec() {
    }

    /** A biz type without a group id is stored as it is. */
    public static boolean isPlainBizType(String ricWithGid) {
        return TextUtils.isEmpty(ricWithGid);
    }

    public static String encodeBizType(String bizId, String ricWithGid) {
        return bizId + "@" + ricWithGid;
    }

    /** The opcode of a framed packet, or -1 when the packet is shorter than its header. */
    public static int getOpcode(byte[] data) {
        if (data == null || data.length < HEADER_LENGTH) {
            return -1;
        }
        return ((data[1] & 0xff) << 8) | (data[2] & 0xff);
    }

    /** Puts the header for opcode in front of body. */
    public static byte[] frame(int opcode, byte[] body) {
        byte[] out = new byte[HEADER_LENGTH + (body == null ? 0 : body.length)];
        out[0] = VERSION;
        out[1] = (byte) (opcode >> 8);
        out[2] = (byte) opcode;
        if (body != null) {
            System.arraycopy(body, 0, out, HEADER_LENGTH, body.length);
        }
        return out;
    }

    /** The message framed as a packet of opcode, or null when it cannot be encoded. */
    public static byte[] encode(Message message, int opcode) {
        if (message == null) {
            return null;
        }
        return frame(opcode, message.toByteArray());
    }

    /** Decodes a packet body (without its header). */
    public static <M extends Message> M decode(byte[] body, Class<M> type) throws IOException {
        return new Wire().parseFrom(body, type);
    }

    public static <M extends Message> M parseFrom(byte[] body, Class<M> type) throws IOException {
        return decode(body, type);
    }

    /** A message whose flags (pf) have bit 1 set is handed on even without data. */
    public static boolean isForceDispatch(String pf) {
        try {
            return (Integer.parseInt(pf) & 1) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getUserId() {
        return LongLinkAppInfo.getInstance().getUserId();
    }
}
