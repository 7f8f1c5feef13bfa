// Stand-in for the scan decoder's native entry (com.alipay.ma.decode.MaDecode): only the members
// the project's scan code calls. The native decoder is not served; decoding is handed on to ZXing.
// The camera API in use is set by the (absent) camera service.
package com.alipay.ma.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.alipay.ma.common.result.ScanDeviceInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class MaDecode {
    /** Name of the camera API the scan service opened, "camera2" or "camera1"; null before. */
    public static String cameraAPI;

    /**
     * Decodes the rect of a camera frame whose first rowStride * height bytes are the luminance
     * plane (NV21). Returns an empty array when no code is found, null when the frame is too short.
     */
    public static DecodeResult[] codeDecode(byte[] data, int width, int height, int rowStride, Rect rect,
                                            int decodeFlags, String extra, DecodeInfo decodeInfo,
                                            float decodeScale, boolean isFullyDecode,
                                            ScanDeviceInfo scanDeviceInfo) {
        if (data == null || width <= 0 || height <= 0 || data.length < rowStride * height) {
            return null;
        }
        Rect crop = new Rect(rect);
        if (!crop.intersect(0, 0, width, height)) {
            return new DecodeResult[0];
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(data, rowStride, height, crop.left, crop.top,
                crop.width(), crop.height(), false);
        return decode(source, decodeFlags, isFullyDecode);
    }

    public static DecodeResult[] codeDecodePictureWithQr(String path, int markMode, int decodeMode,
                                                         boolean isFullyDecode) {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        return bitmap == null ? null : codeDecodePictureWithQr(bitmap, decodeMode, 0, isFullyDecode);
    }

    /** As above; a content: or file: Uri is opened through the context's content resolver. */
    public static DecodeResult[] codeDecodePictureWithQr(String path, Context context, int markMode,
                                                         int decodeMode, boolean isFullyDecode) {
        if (!path.startsWith("content:") && !path.startsWith("file:")) {
            return codeDecodePictureWithQr(path, markMode, decodeMode, isFullyDecode);
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        return bitmap == null ? null : codeDecodePictureWithQr(bitmap, decodeMode, 0, isFullyDecode);
    }

    /** Decodes the codes of the kinds in the type mask (0: every kind) in a bitmap. */
    public static DecodeResult[] codeDecodePictureWithQr(Bitmap bitmap, int decodeMode, int type,
                                                         boolean isPicture) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels), type, true);
    }

    private static DecodeResult[] decode(LuminanceSource source, int flags, boolean tryHarder) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats(flags));
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        ArrayList<DecodeResult> results = new ArrayList<>();
        try {
            Result found = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            DecodeResult result = new DecodeResult();
            result.strCode = found.getText();
            result.type = flagOf(found.getBarcodeFormat());
            results.add(result);
        } catch (NotFoundException e) {
            // no code in this picture
        } catch (Exception e) {
            // a code was seen but could not be read
        }
        return results.toArray(new DecodeResult[0]);
    }

    private static Set<BarcodeFormat> formats(int flags) {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (BarcodeFormat format : BarcodeFormat.values()) {
            int flag = flagOf(format);
            if (flag != 0 && (flags == 0 || (flags & flag) != 0)) {
                formats.add(format);
            }
        }
        return formats;
    }

    private static int flagOf(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
                return DecodeType.QRCODE.getCodeType();
            case DATA_MATRIX:
                return DecodeType.DMCODE.getCodeType();
            case PDF_417:
                return DecodeType.PDF417.getCodeType();
            case EAN_13: case EAN_8: case UPC_A: case UPC_E: case CODE_128: case CODE_39: case CODE_93:
            case ITF: case CODABAR:
                return DecodeType.BARCODE.getCodeType();
            default:
                return 0;
        }
    }
}
