// Stand-in for the media engine's frame result: code (0 ok, 100 loops done, ONLY_ONE_FRAME_IN_GIF),
// the frame's delay in ms and its index.
package com.alipay.streammedia.mmengine.picture.gif;

public class GifParseResult {
    private final int code;
    private final int delay;
    private final int frameIndex;

    GifParseResult(int code, int delay, int frameIndex) {
        this.code = code;
        this.delay = delay;
        this.frameIndex = frameIndex;
    }

    public int getCode() { return code; }

    public int getDelay() { return delay; }

    public int getFrameIndex() { return frameIndex; }

    @Override
    public String toString() { return "GifParseResult{code=" + code + ", delay=" + delay + ", frame=" + frameIndex + "}"; }
}
