/*
 * Wraps the connecting screen layout, whose root is a ConstraintLayout, with one final field per
 * required child view. inflate creates the view tree and passes it to bind. bind looks up each
 * child by id in a fixed order and either builds the binding from all twelve or throws an
 * exception naming the first id it could not find.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.lottieview.CustomLottieView;

public final class FragmentConnectingBinding {
  /**
   * The top-level view itself, kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addDevicesTvTips;

  @NonNull
  public final AppCompatButton btnPairStatus;

  @NonNull
  public final CustomLottieView connectDeviceLottie;

  @NonNull
  public final ImageView connectingIvLoading;

  @NonNull
  public final FrameLayout flIconContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final LinearLayout llConnectingLoading;

  @NonNull
  public final LinearLayout llDeviceInfo;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentConnectingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addDevicesTvTips, @NonNull AppCompatButton btnPairStatus,
      @NonNull CustomLottieView connectDeviceLottie, @NonNull ImageView connectingIvLoading,
      @NonNull FrameLayout flIconContainer, @NonNull ImageView ivBack, @NonNull ImageView ivDevice,
      @NonNull LinearLayout llConnectingLoading, @NonNull LinearLayout llDeviceInfo,
      @NonNull TextView tvDeviceMac, @NonNull TextView tvDeviceName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addDevicesTvTips = addDevicesTvTips;
    this.btnPairStatus = btnPairStatus;
    this.connectDeviceLottie = connectDeviceLottie;
    this.connectingIvLoading = connectingIvLoading;
    this.flIconContainer = flIconContainer;
    this.ivBack = ivBack;
    this.ivDevice = ivDevice;
    this.llConnectingLoading = llConnectingLoading;
    this.llDeviceInfo = llDeviceInfo;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceName = tvDeviceName;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the parent still supplies layout
    // parameters and the inflater returns the layout root rather than the parent. When
    // attachToParent is true, parent must be non-null or the addView call throws.
    View root = inflater.inflate(AppResources.layout.fragment_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step sets it before searching, so after a break
    // it names the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below instead of nesting the
    // checks. Only the first missing view is reported; for example, if both iv_back and tv_title
    // are absent, the message names iv_back because it is checked first.
    missingId: {
      id = AppResources.id.add_devices_tv_tips;
      // Returns null when no descendant of rootView has this id, which triggers the break.
      TextView addDevicesTvTips = ViewBindings.findChildViewById(rootView, id);
      if (addDevicesTvTips == null) {
        break missingId;
      }

      id = AppResources.id.btn_pair_status;
      AppCompatButton btnPairStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnPairStatus == null) {
        break missingId;
      }

      id = AppResources.id.connect_device_lottie;
      CustomLottieView connectDeviceLottie = ViewBindings.findChildViewById(rootView, id);
      if (connectDeviceLottie == null) {
        break missingId;
      }

      id = AppResources.id.connecting_iv_loading;
      ImageView connectingIvLoading = ViewBindings.findChildViewById(rootView, id);
      if (connectingIvLoading == null) {
        break missingId;
      }

      id = AppResources.id.fl_icon_container;
      FrameLayout flIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIconContainer == null) {
        break missingId;
      }

      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = AppResources.id.ll_connecting_loading;
      LinearLayout llConnectingLoading = ViewBindings.findChildViewById(rootView, id);
      if (llConnectingLoading == null) {
        break missingId;
      }

      id = AppResources.id.ll_device_info;
      LinearLayout llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = AppResources.id.tv_device_mac;
      TextView tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = AppResources.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast expects the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentConnectingBinding((ConstraintLayout) rootView, addDevicesTvTips,
          btnPairStatus, connectDeviceLottie, connectingIvLoading, flIconContainer, ivBack,
          ivDevice, llConnectingLoading, llDeviceInfo, tvDeviceMac, tvDeviceName, tvTitle);
    }
    // Turns the numeric id into its resource name so the exception message names the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
