package com.alipay.mobile.mascanengine.obfuscated;

import android.graphics.BitmapFactory;

/**
 * Down-sampling of large pictures before they are decoded.
 */
public final class BitmapSampler {
  private BitmapSampler() {
  }

  public static final class Sampler {
    private Sampler() {
    }

    /**
     * The smallest whole sample size that brings the longer side of the picture in opts down to
     * maxSide or less; 1 when it already fits.
     */
    public static int computeSampleSize(BitmapFactory.Options opts, int maxSide) {
      int longer = Math.max(opts.outWidth, opts.outHeight);
      if (maxSide <= 0 || longer <= maxSide) {
        return 1;
      }
      return (longer + maxSide - 1) / maxSide;
    }

    /** What a bitmap decode did: the original size, the sample size and the decoded size. */
    public static final class SampleInfo {
      public int width;
      public int height;
      public int sampleSize;
      public int scaledWidth;
      public int scaledHeight;
      public String configName;
    }
  }
}
