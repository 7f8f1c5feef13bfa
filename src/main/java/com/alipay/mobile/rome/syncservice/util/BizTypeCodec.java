package com.alipay.mobile.rome.syncservice.util;

import android.text.TextUtils;

/**
 * Codes of the sync link: the biz type as stored with its group id, and the frame header
 * (one version byte, then the opcode in two bytes, big-endian) in front of each packet.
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
}
