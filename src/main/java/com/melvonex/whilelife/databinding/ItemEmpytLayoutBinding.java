/*
 * Binds the layout named item_empyt_layout: a ConstraintLayout root holding an ImageView and a
 * TextView exposed as itemEmptyIv and itemEmptyTv. inflate hands its new root to bind. bind checks
 * the image first and the text second and constructs the binding only if both exist. A missing
 * view ends in a NullPointerException naming its id.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.AppResources;

public final class ItemEmpytLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemEmptyIv;

  @NonNull
  public final TextView itemEmptyTv;

  private ItemEmpytLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemEmptyIv, @NonNull TextView itemEmptyTv) {
    this.rootView = rootView;
    this.itemEmptyIv = itemEmptyIv;
    this.itemEmptyTv = itemEmptyTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmpytLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmpytLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; the attach flag is false so the addView
    // below is the one and only attach.
    View root = inflater.inflate(AppResources.layout.item_empyt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmpytLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // When item_empty_iv is absent the text lookup never runs, so a layout missing both views
      // reports only item_empty_iv.
      id = AppResources.id.item_empty_iv;
      ImageView itemEmptyIv = ViewBindings.findChildViewById(rootView, id);
      if (itemEmptyIv == null) {
        break missingId;
      }

      id = AppResources.id.item_empty_tv;
      TextView itemEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (itemEmptyTv == null) {
        break missingId;
      }

      // Both children were found; the root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new ItemEmpytLayoutBinding((ConstraintLayout) rootView, itemEmptyIv, itemEmptyTv);
    }
    // The resource name replaces the raw integer so the failure names the view the layout is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
