/*
 * Binds a row layout with a FrameLayout root to a RelativeLayout, a LinearLayout and four text
 * views found beneath it. The inflate overloads produce the view tree and defer to bind, which
 * resolves six ids in a fixed order and throws on the first one that is missing. The four
 * text-view ids are the same ids that ItemTranslationHistoryBinding.bind looks up, so the two
 * layouts share those children's ids.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class ItemTranslationHistorySwipeBinding {

  /**
   * Unlike the other row bindings, the root here is a FrameLayout, and bind casts the given view
   * to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout historyItemDelete;

  @NonNull
  public final LinearLayout historyItemForeground;

  @NonNull
  public final TextView historyItemPair;

  @NonNull
  public final TextView historyItemPreview;

  @NonNull
  public final TextView historyItemTime;

  @NonNull
  public final TextView historyItemTitle;

  private ItemTranslationHistorySwipeBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout historyItemDelete, @NonNull LinearLayout historyItemForeground,
      @NonNull TextView historyItemPair, @NonNull TextView historyItemPreview,
      @NonNull TextView historyItemTime, @NonNull TextView historyItemTitle) {
    this.rootView = rootView;
    this.historyItemDelete = historyItemDelete;
    this.historyItemForeground = historyItemForeground;
    this.historyItemPair = historyItemPair;
    this.historyItemPreview = historyItemPreview;
    this.historyItemTime = historyItemTime;
    this.historyItemTitle = historyItemTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationHistorySwipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationHistorySwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView means bind receives the row root;
    // attaching inside inflate would return parent instead. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(AppResources.layout.a1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationHistorySwipeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order the constructor takes its views. For example, if O3 is absent, id
      // already holds O3 when the break happens, and P3 through S3 are never queried.
      id = AppResources.id.N3;
      RelativeLayout historyItemDelete = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyItemDelete == null) {
        break missingId;
      }

      id = AppResources.id.O3;
      LinearLayout historyItemForeground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyItemForeground == null) {
        break missingId;
      }

      id = AppResources.id.P3;
      TextView historyItemPair = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (historyItemPair == null) {
        break missingId;
      }

      id = AppResources.id.Q3;
      TextView historyItemPreview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (historyItemPreview == null) {
        break missingId;
      }

      id = AppResources.id.R3;
      TextView historyItemTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (historyItemTime == null) {
        break missingId;
      }

      id = AppResources.id.S3;
      TextView historyItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (historyItemTitle == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException if the bound root is another
      // type, even after all six children were found.
      return new ItemTranslationHistorySwipeBinding((FrameLayout) rootView, historyItemDelete,
          historyItemForeground, historyItemPair, historyItemPreview, historyItemTime,
          historyItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
