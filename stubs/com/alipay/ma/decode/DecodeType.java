// Stand-in for the scan decoder's code kinds (com.alipay.ma.decode.DecodeType): one flag bit per
// kind, so several kinds are asked for as one mask.
package com.alipay.ma.decode;

public enum DecodeType {
    QRCODE(1),
    BARCODE(2),
    DMCODE(4),
    PDF417(8),
    UNKNOWN(0);

    private final int codeType;

    DecodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }

    /** The kind whose flag is value; UNKNOWN for any other value. */
    public static DecodeType getTypeFromValue(int value) {
        for (DecodeType type : values()) {
            if (type.codeType == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
