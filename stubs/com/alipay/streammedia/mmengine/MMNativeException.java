// Stand-in for the media engine's native error codes (only the codes its callers read).
package com.alipay.streammedia.mmengine;

public class MMNativeException extends Exception {
    public MMNativeException(String msg) { super(msg); }

    public enum NativeExceptionCode {
        ONLY_ONE_FRAME_IN_GIF(101);

        private final int index;

        NativeExceptionCode(int index) { this.index = index; }

        public int getIndex() { return index; }
    }
}
