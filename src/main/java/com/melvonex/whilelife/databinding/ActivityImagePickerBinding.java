/*
 * View-binding holder for the activity_image_picker layout, built without ViewDataBinding. inflate
 * inflates the layout detached, adds it to the parent when asked, and passes the result to bind.
 * bind finds four children by id in a fixed order and constructs the holder only when all four are
 * present. Otherwise it throws a NullPointerException whose message carries the resource name of
 * the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.AppResources;

public final class ActivityImagePickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvConfirm;

  private ActivityImagePickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView rvImages, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.rvImages = rvImages;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public View getRoot() {
    // Same object as getRootLayout, returned as a View.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so the return value is the inflated root; a
    // true attachToParent with a null parent makes parent.addView throw NullPointerException.
    View root = inflater.inflate(AppResources.layout.activity_image_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePickerBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, reported if it is missing
    int id = AppResources.id.iv_back;
    ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (ivBack != null) {
      id = AppResources.id.ll_title;
      LinearLayout llTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTitle != null) {
        id = AppResources.id.rv_images;
        RecyclerView rvImages = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvImages != null) {
          id = AppResources.id.tv_confirm;
          TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (tvConfirm != null) {
            // The root view is cast to ConstraintLayout, so a root of another type throws
            // ClassCastException here.
            return new ActivityImagePickerBinding((ConstraintLayout) rootView, ivBack, llTitle,
                rvImages, tvConfirm);
          }
        }
      }
    }
    // Lookups stop at the first null, so id names that view; if ll_title is missing, for example,
    // the message names ll_title.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
