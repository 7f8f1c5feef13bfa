/*
 * Binds a row layout with a LinearLayout root to four text views. The inflate overloads build the
 * view tree, optionally add it to a parent, and pass it to bind. bind resolves the text views one
 * id at a time and constructs the holder only after all four are found; otherwise it throws with
 * the resource name of the missing id.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class ItemTranslationHistoryBinding {

  /**
   * Kept private and exposed through getRoot and getRootLayout; unlike the public fields, it is
   * never looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyItemPair;

  @NonNull
  public final TextView historyItemPreview;

  @NonNull
  public final TextView historyItemTime;

  @NonNull
  public final TextView historyItemTitle;

  private ItemTranslationHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyItemPair, @NonNull TextView historyItemPreview,
      @NonNull TextView historyItemTime, @NonNull TextView historyItemTitle) {
    this.rootView = rootView;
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
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to give the root its layout params; attaching is left to the check
    // below, so the returned view is the inflated root.
    View root = inflater.inflate(AppResources.layout.Z0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip straight to the exception after it, with id
    // holding the id that failed.
    missingId: {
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

      return new ItemTranslationHistoryBinding((LinearLayout) rootView, historyItemPair,
          historyItemPreview, historyItemTime, historyItemTitle);
    }
    // getResourceName turns the int id into a readable resource name, so the NullPointerException
    // names the view by its resource entry rather than by a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
