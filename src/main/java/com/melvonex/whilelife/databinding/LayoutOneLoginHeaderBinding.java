/*
 * Binds a layout with a ConstraintLayout root to two image views and a CustomLottieView beneath
 * it. The inflate overloads hand the inflated root to bind. bind resolves the three views by id in
 * order, then either returns a holder with all of them or throws naming the first absent id.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.lottieview.CustomLottieView;

public final class LayoutOneLoginHeaderBinding {

  /**
   * The root itself is not looked up by id; bind casts the given view to ConstraintLayout and
   * stores it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final CustomLottieView ivLogo;

  @NonNull
  public final ImageView ivLogoError;

  private LayoutOneLoginHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull CustomLottieView ivLogo, @NonNull ImageView ivLogoError) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivLogo = ivLogo;
    this.ivLogoError = ivLogoError;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutOneLoginHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneLoginHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done with addView rather than by inflate, so root stays the inflated layout's
    // root, which is the view bind expects; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.e1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneLoginHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.X5;
      ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = AppResources.id.u6;
      // The cast requires the view under this id to be a CustomLottieView or a subclass; otherwise
      // ClassCastException is thrown before the null check.
      CustomLottieView ivLogo = (CustomLottieView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = AppResources.id.v6;
      ImageView ivLogoError = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogoError == null) {
        break missingId;
      }

      return new LayoutOneLoginHeaderBinding((ConstraintLayout) rootView, ivBg, ivLogo,
          ivLogoError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
