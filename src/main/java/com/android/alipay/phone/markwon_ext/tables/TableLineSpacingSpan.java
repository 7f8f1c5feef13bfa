/*
 * Narrows each line by trimming half the padding from ascent and descent; the flag then either
 * shrinks descent further or restores it when it turned negative.
 */
package com.android.alipay.phone.markwon_ext.tables;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class TableLineSpacingSpan implements LineHeightSpan {
  private final boolean myFlag;
  private final int myPadding;

  public TableLineSpacingSpan(boolean flag, int padding) {
    this.myFlag = flag;
    this.myPadding = padding;
  }

  @Override
  public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
    fm.ascent += this.myPadding / 2;
    fm.descent -= this.myPadding / 2;
    if (this.myFlag) {
      fm.descent -= this.myPadding * 3;
    }

    // With padding 4 and descent 1: 1-2 gives -1, so descent becomes -1+17 = 16.
    if (!this.myFlag && fm.descent < 0) {
      fm.descent += this.myPadding * 5 - 3;
      fm.bottom += this.myPadding * 5 - 3;
    }

  }
}
