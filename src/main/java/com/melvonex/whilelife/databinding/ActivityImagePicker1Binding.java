/*
 * View-binding holder for the activity_image_picker1 layout, with no data-binding machinery.
 * inflate inflates the layout without attaching it, optionally adds it to the parent, then hands
 * it to bind. bind looks up four child views by id, one after another, and builds the holder only
 * if every lookup succeeds. If a view is missing, bind throws a NullPointerException naming the id
 * of the first view not found.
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

public final class ActivityImagePicker1Binding {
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

  private ActivityImagePicker1Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView rvImages, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.rvImages = rvImages;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as a plain View.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePicker1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePicker1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterward keeps the returned root as the inflated
    // view rather than the parent; if attachToParent is true and parent is null, the addView call
    // throws NullPointerException.
    View root = inflater.inflate(AppResources.layout.activity_image_picker1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePicker1Binding bind(@NonNull View rootView) {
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
            // The root itself is cast to ConstraintLayout, so binding a root of any other type
            // throws ClassCastException.
            return new ActivityImagePicker1Binding((ConstraintLayout) rootView, ivBack, llTitle,
                rvImages, tvConfirm);
          }
        }
      }
    }
    // id still holds the last id tried; for example, when rv_images is absent the message names
    // rv_images, and tv_confirm is never looked up.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
