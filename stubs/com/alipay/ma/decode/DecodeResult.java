// Stand-in for the scan decoder's result record (com.alipay.ma.decode.DecodeResult): one decoded
// code with the fields the project's scan code reads and sets.
package com.alipay.ma.decode;

public class DecodeResult {
    /** The decoded text. */
    public String strCode;
    /** The DecodeType flag of the code's kind. */
    public int type;
    /** The kind the scan engine resolved for this result (DecodeHelper sets it). */
    public DecodeType resultMaType;
}
