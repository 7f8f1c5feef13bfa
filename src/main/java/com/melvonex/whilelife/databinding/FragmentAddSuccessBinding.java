/*
 * Binds the fragment_add_success layout, resolving eight child views, including a
 * CustomLottieView, under a FrameLayout root and storing them in final fields. Callers either
 * inflate the layout through one of the two inflate methods, both of which end in bind, or call
 * bind on a root they already hold. Construction happens only after every lookup has returned a
 * view. A missing view aborts the binding with an exception that carries its resource name.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.lottieview.CustomLottieView;

public final class FragmentAddSuccessBinding {
  /**
   * Returned by getRoot; the concrete FrameLayout type comes from the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnStartTutorial;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGlasses;

  @NonNull
  public final ImageView ivSuccessIcon;

  @NonNull
  public final CustomLottieView lottieAnimation;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvPairingStatus;

  @NonNull
  public final TextView tvTestTitle;

  /**
   * Private, so instances come only from bind, which has already rejected null children.
   */
  private FragmentAddSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnStartTutorial, @NonNull ImageView ivBack,
      @NonNull ImageView ivGlasses, @NonNull ImageView ivSuccessIcon,
      @NonNull CustomLottieView lottieAnimation, @NonNull TextView tvDeviceName,
      @NonNull TextView tvPairingStatus, @NonNull TextView tvTestTitle) {
    this.rootView = rootView;
    this.btnStartTutorial = btnStartTutorial;
    this.ivBack = ivBack;
    this.ivGlasses = ivGlasses;
    this.ivSuccessIcon = ivSuccessIcon;
    this.lottieAnimation = lottieAnimation;
    this.tvDeviceName = tvDeviceName;
    this.tvPairingStatus = tvPairingStatus;
    this.tvTestTitle = tvTestTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater still uses parent, if given, to build the root's
    // layout params, without adding root to it.
    View root = inflater.inflate(AppResources.layout.fragment_add_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddSuccessBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    // Each id is assigned before its lookup, so when a view is absent the break leaves id holding
    // it. Views are checked in field order, so with ivGlasses missing the message names iv_glasses
    // and nothing after it is looked up.
    missingId: {
      id = AppResources.id.btn_start_tutorial;
      AppCompatButton btnStartTutorial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTutorial == null) {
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

      id = AppResources.id.iv_success_icon;
      ImageView ivSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccessIcon == null) {
        break missingId;
      }

      id = AppResources.id.lottie_animation;
      // findChildViewById returns a generically typed view, so a view of another class under this
      // id fails with ClassCastException at this assignment.
      CustomLottieView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = AppResources.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = AppResources.id.tv_pairing_status;
      TextView tvPairingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPairingStatus == null) {
        break missingId;
      }

      id = AppResources.id.tv_test_title;
      TextView tvTestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTestTitle == null) {
        break missingId;
      }

      return new FragmentAddSuccessBinding((FrameLayout) rootView, btnStartTutorial, ivBack,
          ivGlasses, ivSuccessIcon, lottieAnimation, tvDeviceName, tvPairingStatus, tvTestTitle);
    }
    // Reached only after a break; the thrown NullPointerException carries the full resource name
    // of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
