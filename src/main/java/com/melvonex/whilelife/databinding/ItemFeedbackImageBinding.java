/*
 * Binds a feedback image tile: a FrameLayout root holding a plain ImageView ivDelete and a
 * RoundCornerImageView ivImage. inflate hands its root to bind, which looks up ivDelete, then
 * ivImage, and builds the binding only when both exist. A missing view ends in a
 * NullPointerException naming that view's id.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.RoundCornerImageView;

public final class ItemFeedbackImageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Typed as RoundCornerImageView, so bind requires the view under iv_image to be that class or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundCornerImageView ivImage;

  private ItemFeedbackImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDelete,
      @NonNull RoundCornerImageView ivImage) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params; the explicit addView
    // does the attaching.
    View root = inflater.inflate(AppResources.layout.item_feedback_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // ivDelete is checked first, so with iv_delete missing the iv_image lookup never runs and
      // only iv_delete is reported.
      id = AppResources.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = AppResources.id.iv_image;
      RoundCornerImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Both children exist; the root must be a FrameLayout or this cast throws
      // ClassCastException.
      return new ItemFeedbackImageBinding((FrameLayout) rootView, ivDelete, ivImage);
    }
    // id still holds the id of the lookup that failed, turned here into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
