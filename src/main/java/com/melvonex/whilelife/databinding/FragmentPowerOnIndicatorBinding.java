/*
 * Wraps the power-on indicator layout. It inflates or accepts a root ConstraintLayout, looks up
 * nine required children by id and hands them to a private constructor that stores them as public
 * final fields. Both inflate overloads end in bind, so every instance passes the same lookup. A
 * missing child stops the lookup at once and turns into a NullPointerException naming the id
 * resource, so the layout and this class must keep the same ids and view types.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.lottieview.CustomLottieView;

public final class FragmentPowerOnIndicatorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnStartAdding;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGlasses;

  @NonNull
  public final CustomLottieView lottieAnimation;

  @NonNull
  public final RelativeLayout rlGlasses;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvNotFlashedHint;

  @NonNull
  public final TextView tvPageTitle;

  private FragmentPowerOnIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnStartAdding, @NonNull ImageView ivBack,
      @NonNull ImageView ivGlasses, @NonNull CustomLottieView lottieAnimation,
      @NonNull RelativeLayout rlGlasses, @NonNull TextView tvHint, @NonNull TextView tvMainTitle,
      @NonNull TextView tvNotFlashedHint, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.btnStartAdding = btnStartAdding;
    this.ivBack = ivBack;
    this.ivGlasses = ivGlasses;
    this.lottieAnimation = lottieAnimation;
    this.rlGlasses = rlGlasses;
    this.tvHint = tvHint;
    this.tvMainTitle = tvMainTitle;
    this.tvNotFlashedHint = tvNotFlashedHint;
    this.tvPageTitle = tvPageTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerOnIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attach, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerOnIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true the root is added by hand
    // afterwards, and a null parent then fails at addView.
    View root = inflater.inflate(AppResources.layout.fragment_power_on_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerOnIndicatorBinding bind(@NonNull View rootView) {
    // On the first missing child, the id last tried is reported.
    int id;
    // Each failed lookup breaks out of this block with id still holding the view just tried, so
    // one message path serves all nine checks. For example, if tv_hint is absent, the first five
    // lookups pass and the error names tv_hint.
    missingId: {
      // Lookups run in field order, and the first absent view ends the search even when later ones
      // are also absent.
      id = AppResources.id.btn_start_adding;
      AppCompatButton btnStartAdding = ViewBindings.findChildViewById(rootView, id);
      if (btnStartAdding == null) {
        break missingId;
      }

      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.iv_glasses;
      ImageView ivGlasses = ViewBindings.findChildViewById(rootView, id);
      if (ivGlasses == null) {
        break missingId;
      }

      id = AppResources.id.lottie_animation;
      CustomLottieView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = AppResources.id.rl_glasses;
      RelativeLayout rlGlasses = ViewBindings.findChildViewById(rootView, id);
      if (rlGlasses == null) {
        break missingId;
      }

      id = AppResources.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_main_title;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_not_flashed_hint;
      TextView tvNotFlashedHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFlashedHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentPowerOnIndicatorBinding((ConstraintLayout) rootView, btnStartAdding,
          ivBack, ivGlasses, lottieAnimation, rlGlasses, tvHint, tvMainTitle, tvNotFlashedHint,
          tvPageTitle);
    }
    // Resolves the numeric id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
