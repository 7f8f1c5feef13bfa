/*
 * Line-height span that raises top and ascent only for the line where this span begins, adding the
 * padding above it.
 */
package com.android.alipay.phone.markwon_ext.tables;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

public class SpanTopPaddingSpan implements LineHeightSpan {
  private final int myPadding;

  public SpanTopPaddingSpan(int padding) {
    this.myPadding = padding;
  }

  /**
   * The cast means chooseHeight expects text that is Spanned.
   */
  protected boolean isSpanStart(int start, CharSequence text, Object span) {
    return ((Spanned)text).getSpanStart(span) == start;
  }

  @Override
  public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
    if (this.isSpanStart(start, text, this)) {
      fm.top -= this.myPadding;
      fm.ascent -= this.myPadding;
    }

  }
}
