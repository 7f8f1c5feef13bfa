/*
 * Wraps the native MaDecode entry points for camera frames, image files and bitmaps, and filters
 * what they return. Frame decoding fills in a centred square scan rectangle when none is given,
 * widens rectangles under 50 pixels on a side to the full frame, ORs requested DecodeType values
 * into one flag mask, then drops results without text. The picture and bitmap paths return null on
 * empty input, empty output or any result without text, and otherwise stamp every result with a
 * type from ResultTypeResolver before returning it.
 */
package com.alipay.mobile.mascanengine.obfuscated;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.ma.decode.MaDecode;

import java.util.ArrayList;
import java.util.List;

public final class DecodeHelper {
  private static DecodeResult[] decodeWithFlags(byte[] data, int width, int height, int rowStride,
                                                int decodeFlags) {
    return decodeWithDefaults(data, width, height, rowStride, decodeFlags);
  }

  private static DecodeResult[] decodeWithDefaults(byte[] nv21, int width, int height,
                                                  int rowStride, int decodeFlags) {
    // With a null rectangle decodeFrame uses defaultScanRect, so type-based decoding always scans
    // the centred square at scale 1.0, without full decode or device info.
    return DecodeHelper.decodeFrame(nv21, width, height, rowStride, null, decodeFlags, 1.0f, false, null);
  }

  /**
   * Changes and returns the same Rect, so a caller's rectangle below 50 on either side is itself
   * reset to the whole frame; for example Rect(10,10,40,200) on a 640x480 frame becomes
   * Rect(0,0,640,480). Null passes through.
   */
  private static Rect clampSmallRect(Rect rect, int width, int height) {
    if (rect == null) {
      return rect;
    }

    if (rect.width() < 50 || rect.height() < 50) {
      rect.left = 0;
      rect.top = 0;
      rect.right = width;
      rect.bottom = height;
    }

    return rect;
  }

  public static DecodeResult[] decodeFrame(byte[] data, int width, int height, int rowStride,
                                           Rect rect, int decodeFlags, float decodeScale,
                                           boolean isFullyDecode, ScanDeviceInfo scanDeviceInfo) {
    // The default is chosen before clamping, so it also meets the 50-pixel check: on a 40x30 frame
    // the default edge is 24, so the full frame is scanned instead.
    if (rect == null) {
      rect = defaultScanRect(width, height);
    }

    rect = clampSmallRect(rect, width, height);

    DecodeResult[] results = MaDecode.codeDecode(data,
                                                 width,
                                                 height,
                                                 rowStride,
                                                 rect,
                                                 decodeFlags,
                                                 "",
                                                 null,
                                                 decodeScale,
                                                 isFullyDecode,
                                                 scanDeviceInfo);
    // A null array from the decoder is returned as null, while an array with no usable entries
    // becomes an empty array, so callers must handle both.
    if (results == null) {
      return null;
    }

    final ArrayList<DecodeResult> decodedResults = new ArrayList<>();

    for (DecodeResult result : results) {
      // A result is kept when it is non-null, has text, and the OR of its type with decodeFlags is
      // positive; for example type 0 with flags 1 gives 1 and is kept.
      if (result == null ||
          TextUtils.isEmpty(result.strCode) ||
          (result.type | decodeFlags) <= 0) {
        continue;
      }
      // The type is set on the decoder's own result objects, which are the ones returned.
      result.resultMaType = ResultTypeResolver.resolve(result);
      decodedResults.add(result);
    }

    return decodedResults.toArray(new DecodeResult[decodedResults.size()]);
  }

  public static DecodeResult[] decodeWithTypes(byte[] data, int width, int height,
                                               DecodeType... codeTypes) {
    // Width doubles as the row stride, so the buffer's rows must have no padding beyond width.
    return decodeWithTypesAtSize(data, width, height, width, codeTypes);
  }

  private static DecodeResult[] decodeWithTypesAtSize(byte[] data, int width, int height,
                                                      int rowStride, DecodeType... codeTypes) {
    // Each requested type's getCodeType value is ORed in; a repeated type adds nothing, and with
    // no types the mask stays 0 and is passed as is.
    int decodeFlags = 0;
    for (int i = 0; i < codeTypes.length; i++) {
      decodeFlags |= codeTypes[i].getCodeType();
    }
    return decodeWithFlags(data, width, height, rowStride, decodeFlags);
  }

  /**
   * 解析图片（二维码单独处理）
   * @param path 图片路径
   * @param mMarkMode mark 模式
   */
  public static DecodeResult[] decodePictureQr(String path, int mMarkMode, boolean isFullyDecode) {
    // Same as the four-argument overload with decodeMode 4.
    return decodePictureQr(path, mMarkMode, 4, isFullyDecode);
  }

  public static DecodeResult[] decodePictureQr(String path, int mMarkMode, int decodeMode,
                                               boolean isFullyDecode) {
    // A null or empty path returns null without calling the decoder.
    if (TextUtils.isEmpty(path)) {
      return null;
    }

    DecodeResult[] results;

    results = MaDecode.codeDecodePictureWithQr(path, mMarkMode, decodeMode, isFullyDecode);

    if (results == null || results.length == 0) {
      return null;
    }

    List<DecodeResult> decodedResults = new ArrayList<>();

    for (int i = 0; i < results.length; i++) {
      DecodeResult decodeResult = results[i];
      // One result without text rejects the whole batch: null is returned even if other results
      // decoded, unlike decodeFrame, which skips such entries.
      if (decodeResult == null || TextUtils.isEmpty(decodeResult.strCode)) {
        return null;
      }

      decodeResult.resultMaType = ResultTypeResolver.resolve(decodeResult);
      decodedResults.add(decodeResult);
    }

    if (decodedResults.size() > 0) {
      return decodedResults.toArray(new DecodeResult[decodedResults.size()]);
    }

    return null;
  }

  /**
   * 解析图片（二维码单独处理）
   * @param path    图片路径
   * @param context 上下文
   */
  public static DecodeResult[] decodePictureWithContext(String path, Context context, int mMarkMode,
                                                        boolean isFullyDecode) {
    return decodePictureWithContext(path, context, mMarkMode, 4, isFullyDecode);
  }

  public static DecodeResult[] decodePictureWithContext(String path, Context context, int mMarkMode,
                                                        int decodeMode, boolean isFullyDecode) {
    // Path and context are both required; either one missing returns null before the decoder runs.
    if (TextUtils.isEmpty(path)) {
      return null;
    }

    if (context == null) {
      return null;
    }

    DecodeResult[] results = MaDecode.codeDecodePictureWithQr(path,
                                                              context,
                                                              mMarkMode,
                                                              decodeMode,
                                                              isFullyDecode);
    if (results == null || results.length == 0) {
      return null;
    }

    List<DecodeResult> decodedResults = new ArrayList<>();

    for (int i = 0; i < results.length; i++) {
      DecodeResult decodeResult = results[i];
      // Same all-or-nothing rule as decodePictureQr: a single empty result makes the call return
      // null.
      if (decodeResult == null || TextUtils.isEmpty(decodeResult.strCode)) {
        return null;
      }

      decodeResult.resultMaType = ResultTypeResolver.resolve(decodeResult);
      decodedResults.add(decodeResult);
    }

    if (decodedResults.size() > 0) {
      return decodedResults.toArray(new DecodeResult[decodedResults.size()]);
    }

    return null;
  }

  /**
   * 解析图片（二维码单独处理）
   * @param bitmap 图片bitmap
   */
  public static DecodeResult[] decodeBitmap(Bitmap bitmap, int decodeMode, int type,
                                            boolean isPicture, BitmapSampler.Sampler.SampleInfo sampleInfo) {
    // A null bitmap returns null before sampleInfo is touched, so its fields keep whatever they
    // held; otherwise sampleInfo must be non-null.
    if (bitmap == null) {
      return null;
    }

    DecodeResult[] results;

    // Options is filled by hand with only the bitmap's size so computeSampleSize can be applied to
    // a bitmap already in memory; sampleInfo records that size and the chosen factor.
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.outWidth = bitmap.getWidth();
    opts.outHeight = bitmap.getHeight();
    // downsample large bitmaps before decoding
    int sampleSize = BitmapSampler.Sampler.computeSampleSize(opts, 1500);
    sampleInfo.sampleSize = sampleSize;
    sampleInfo.height = opts.outHeight;
    sampleInfo.width = opts.outWidth;

    int scaledWidth = bitmap.getWidth();
    int scaledHeight = bitmap.getHeight();

    // Only a factor above 1 makes a downscaled copy by integer division, e.g. 4000x3000 with
    // factor 4 becomes 1000x750; that copy is recycled right after decoding, while the caller's
    // bitmap is left alone here.
    if (sampleSize > 1) {
      Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / sampleSize,
                                                      bitmap.getHeight() / sampleSize, false);

      results = MaDecode.codeDecodePictureWithQr(scaledBitmap,
                                                 decodeMode,
                                                 type,
                                                 isPicture);

      scaledWidth = bitmap.getWidth() / sampleSize;
      scaledHeight = bitmap.getHeight() / sampleSize;

      scaledBitmap.recycle();
    } else {
      results = MaDecode.codeDecodePictureWithQr(bitmap, decodeMode, type, isPicture);
    }

    // Records the size actually given to the decoder, equal to the original size when no scaling
    // happened.
    sampleInfo.scaledWidth = scaledWidth;
    sampleInfo.scaledHeight = scaledHeight;

    // A bitmap with no known config is recorded as the text "null".
    sampleInfo.configName = bitmap.getConfig() != null ? bitmap.getConfig().name() : "null";

    if (results == null || results.length == 0) {
      return null;
    }

    List<DecodeResult> decodedResults = new ArrayList<>();

    for (int i = 0; i < results.length; i++) {
      DecodeResult decodeResult = results[i];
      // Same all-or-nothing rule as the picture paths; sampleInfo is already filled even when null
      // is returned.
      if (decodeResult == null || TextUtils.isEmpty(decodeResult.strCode)) {
        return null;
      }

      decodeResult.resultMaType = ResultTypeResolver.resolve(decodeResult);
      decodedResults.add(decodeResult);
    }

    if (decodedResults.size() > 0) {
      return decodedResults.toArray(new DecodeResult[decodedResults.size()]);
    }

    return null;
  }

  private static Rect defaultScanRect(int width, int height) {
    // The offset is half the size difference rounded down to a multiple of 4. The edge is the
    // shorter side rounded down to a multiple of 8. For example, 1920x1080 gives offset 420 and
    // edge 1080, so Rect(420,0,1500,1080). The right edge never passes the frame width.
    final int rectOffsetX = Math.abs((width - height) / 2) & (~3);
    final int rectEdge = (Math.min(width, height)) & (~7);
    return new Rect(rectOffsetX, 0, Math.min(rectOffsetX + rectEdge, width), rectEdge);
  }
}
