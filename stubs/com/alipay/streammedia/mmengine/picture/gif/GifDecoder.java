// Stand-in for the media engine's native GIF decoder, handing on to Glide's gifdecoder
// (StandardGifDecoder): it renders frame after frame into the caller's bitmap.
package com.alipay.streammedia.mmengine.picture.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.alipay.streammedia.mmengine.MMNativeException;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class GifDecoder {
    private static final int LOOP_END = 100;
    private final StandardGifDecoder decoder;
    private final int loopCount;
    private int loopsDone;

    private GifDecoder(StandardGifDecoder decoder, int loopCount) {
        this.decoder = decoder;
        this.loopCount = loopCount;
    }

    /** The decoder is plain Java: there is no native library to load. */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    /** loopCount -1 (or 0) plays for ever. */
    public static GifDecoder generateGifDecoder(String path, int bufferSize, int loopCount) throws MMNativeException {
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        int status;
        try (InputStream in = new FileInputStream(path)) {
            status = decoder.read(in, bufferSize);
        } catch (IOException e) {
            throw new MMNativeException(e.toString());
        }
        if (status != StandardGifDecoder.STATUS_OK) {
            throw new MMNativeException("gif read status " + status + ": " + path);
        }
        return new GifDecoder(decoder, loopCount);
    }

    public int getWidth() { return decoder.getWidth(); }

    public int getHeight() { return decoder.getHeight(); }

    /** Draws the next frame into bitmap. */
    public synchronized GifParseResult renderNextFrame(Bitmap bitmap) {
        if (decoder.getFrameCount() > 1 && decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1
                && loopCount > 0 && ++loopsDone >= loopCount) {
            return new GifParseResult(LOOP_END, 0, decoder.getCurrentFrameIndex());
        }
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        if (frame == null) {
            return new GifParseResult(decoder.getStatus() == 0 ? -1 : decoder.getStatus(), 0, decoder.getCurrentFrameIndex());
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(frame, 0, 0, null);
        int code = decoder.getFrameCount() == 1 ? MMNativeException.NativeExceptionCode.ONLY_ONE_FRAME_IN_GIF.getIndex() : 0;
        return new GifParseResult(code, decoder.getDelay(decoder.getCurrentFrameIndex()), decoder.getCurrentFrameIndex());
    }

    public synchronized void release() {
        decoder.clear();
    }

    private static final class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) { return Bitmap.createBitmap(width, height, config); }

        @Override
        public void release(Bitmap bitmap) { }

        @Override
        public byte[] obtainByteArray(int size) { return new byte[size]; }

        @Override
        public void release(byte[] bytes) { }

        @Override
        public int[] obtainIntArray(int size) { return new int[size]; }

        @Override
        public void release(int[] array) { }
    }
}
