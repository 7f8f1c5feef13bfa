/*
 * Binds a placeholder row whose root is a LinearLayout to typed fields for an image view and two
 * text views beneath it. Both inflate methods end in bind, which can also wrap a root that was
 * already inflated. bind looks up each child in a fixed order and builds the holder only when all
 * of them are present, using the root itself as itemEmptyViewLayout.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class ItemRecentCapturePlaceholderBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemEmptyViewLayout;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvEmptySubhint;

  private ItemRecentCapturePlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemEmptyViewLayout, @NonNull ImageView itemImageView,
      @NonNull TextView tvEmptyHint, @NonNull TextView tvEmptySubhint) {
    this.rootView = rootView;
    this.itemEmptyViewLayout = itemEmptyViewLayout;
    this.itemImageView = itemImageView;
    this.tvEmptyHint = tvEmptyHint;
    this.tvEmptySubhint = tvEmptySubhint;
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
  public static ItemRecentCapturePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentCapturePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root its layout params from parent, and
    // the addView below keeps the returned view the layout root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(AppResources.layout.X0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentCapturePlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout itemEmptyViewLayout = (LinearLayout) rootView;

      // id is reassigned before each lookup, so a break leaves it holding the id that failed.
      id = AppResources.id.x5;
      ImageView itemImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemImageView == null) {
        break missingId;
      }

      id = AppResources.id.cc;
      TextView tvEmptyHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = AppResources.id.dc;
      TextView tvEmptySubhint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySubhint == null) {
        break missingId;
      }

      return new ItemRecentCapturePlaceholderBinding((LinearLayout) rootView,
          itemEmptyViewLayout, itemImageView, tvEmptyHint, tvEmptySubhint);
    }
    // Reached only by a break: if, say, the second lookup returns null, the message names that id
    // and the third lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
