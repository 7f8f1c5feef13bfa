/*
 * Encodes a known text as a QR code with ZXing and hands it to DecodeHelper in several forms: an
 * NV21 camera frame, a frame wider than it is tall, a large bitmap that must be down-sampled, and
 * PNG files on disk. Each decode is expected to give back the same text. Asking only for barcodes
 * gives an empty array, while a picture without a code and an empty path give null.
 */
package com.alipay.mobile.mascanengine.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecodeHelperTest {
    /**
     * The text every encoded code carries, compared against each decode result.
     */
    private static final String TEXT = "https://127.0.0.1/qr?id=42";

    /**
     * ZXing draws the code into a size by size matrix in which set bits are dark modules.
     */
    private static BitMatrix qr(int size) throws Exception {
        return new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, size, size);
    }

    /** A camera frame: the luminance plane of an NV21 picture, the chroma plane left grey. */
    private static byte[] nv21(BitMatrix matrix) {
        int w = matrix.getWidth(), h = matrix.getHeight();
        // An NV21 frame has w*h luminance bytes followed by w*h/2 interleaved chroma bytes; for
        // 400 by 400 that is 160000 + 80000 = 240000 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Dark modules become luminance 0 and light ones 255.
                frame[y * w + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
        return frame;
    }

    private static Bitmap bitmap(BitMatrix matrix) {
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The same dark and light mapping as nv21, in ARGB pixels.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void cameraFrameWithQrCodeIsDecoded() throws Exception {
        DecodeResult[] results = DecodeHelper.decodeWithTypes(nv21(qr(400)), 400, 400, DecodeType.QRCODE);
        assertEquals(1, results.length);
        assertEquals(TEXT, results[0].strCode);
        assertEquals(DecodeType.QRCODE, results[0].resultMaType);
    }

    @Test
    public void landscapeFrameIsReadInItsCentreSquare() throws Exception {
        // an 800x400 frame with the code in its middle: the default scan square is x 200 to 600
        BitMatrix code = qr(400), frame = new BitMatrix(800, 400);
        // Copies the code into the blank frame shifted right by 200, so it covers x 200 to 599.
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (code.get(x, y)) frame.set(x + 200, y);
            }
        }
        DecodeResult[] results = DecodeHelper.decodeWithTypes(nv21(frame), 800, 400, DecodeType.QRCODE);
        assertEquals(1, results.length);
        assertEquals(TEXT, results[0].strCode);
    }

    @Test
    public void typesPicturesAndSampling() throws Exception {
        // a frame asked only for barcodes keeps no QR result
        assertEquals(0, DecodeHelper.decodeWithTypes(nv21(qr(400)), 400, 400, DecodeType.BARCODE).length);

        // a large bitmap is down-sampled (3200 / 1500 rounds up to 3) and still read
        BitmapSampler.Sampler.SampleInfo info = new BitmapSampler.Sampler.SampleInfo();
        // The info object receives the sampling figures: with sample size 3 the 3200 pixel width
        // becomes 3200 / 3 = 1066 after integer division.
        DecodeResult[] big = DecodeHelper.decodeBitmap(bitmap(qr(3200)), 0, DecodeType.QRCODE.getCodeType(), true, info);
        assertEquals(TEXT, big[0].strCode);
        assertEquals(3, info.sampleSize);
        assertEquals(1066, info.scaledWidth);
        assertEquals("ARGB_8888", info.configName);

        // a saved picture is read from its path; a picture without a code and an empty path give null
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the file holds the matrix exactly.
            bitmap(qr(300)).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(TEXT, DecodeHelper.decodePictureQr(png.getPath(), 0, false)[0].strCode);
        File blank = new File(png.getParent(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            // A freshly created ARGB bitmap is fully transparent and holds no code to find.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNull(DecodeHelper.decodePictureQr(blank.getPath(), 0, false));
        assertNull(DecodeHelper.decodePictureQr("", 0, false));
    }
}
