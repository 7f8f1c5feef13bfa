/*
 * Binds a layout with a RelativeLayout root to its single image view, either by inflating the
 * layout or by wrapping an existing root through bind.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class LayoutOneLoginGotophoneBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGotophone;

  private LayoutOneLoginGotophoneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivGotophone) {
    this.rootView = rootView;
    this.ivGotophone = ivGotophone;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutOneLoginGotophoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: there is no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneLoginGotophoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below does the attaching, so the returned
    // view stays the inflated root.
    View root = inflater.inflate(AppResources.layout.d1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneLoginGotophoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.n6;
      // With only one required view, a null here is the only way to reach the
      // NullPointerException, and the message then always names this id.
      ImageView ivGotophone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGotophone == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new LayoutOneLoginGotophoneBinding((RelativeLayout) rootView, ivGotophone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
