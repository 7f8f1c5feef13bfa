/*
 * Binds the feedback image add tile, a FrameLayout root with one TextView exposed as tvAddSign.
 * inflate passes the new root to bind, which looks that one child up by id and builds the binding,
 * or throws a NullPointerException naming the id when it is absent.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class ItemFeedbackImageAddBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvAddSign;

  private ItemFeedbackImageAddBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvAddSign) {
    this.rootView = rootView;
    this.tvAddSign = tvAddSign;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackImageAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackImageAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root params from parent; addView then
    // attaches it only on request.
    View root = inflater.inflate(AppResources.layout.item_feedback_image_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackImageAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The only lookup, so a failure here always reports tv_add_sign.
      id = AppResources.id.tv_add_sign;
      TextView tvAddSign = ViewBindings.findChildViewById(rootView, id);
      if (tvAddSign == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type throws ClassCastException at this cast.
      return new ItemFeedbackImageAddBinding((FrameLayout) rootView, tvAddSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
