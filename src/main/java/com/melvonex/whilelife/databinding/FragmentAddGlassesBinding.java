/*
 * Gives typed access to the nine views of the fragment_add_glasses layout, whose root is a
 * FrameLayout. inflate creates the layout and funnels its root into bind, so inflated and
 * externally supplied trees go through the same checks. bind looks each view up by id in
 * declaration order. It either returns a complete instance or throws on the first view that is
 * absent, so a caller never receives an instance with a null field.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.melvonex.whilelife.AppResources;

public final class FragmentAddGlassesBinding {
  /**
   * Outermost view, returned by getRoot as a FrameLayout; it is not public, so callers reach it
   * only through that accessor.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addDevicesTvTips;

  @NonNull
  public final AppCompatButton btnRetryScan;

  @NonNull
  public final ImageView connectDeviceLoading;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llNoDeviceTip;

  @NonNull
  public final TextView tvNoDevice;

  @NonNull
  public final TextView tvTestTitle;

  private FragmentAddGlassesBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addDevicesTvTips, @NonNull AppCompatButton btnRetryScan,
      @NonNull ImageView connectDeviceLoading, @NonNull ImageView ivBack,
      @NonNull ListView listView, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llNoDeviceTip, @NonNull TextView tvNoDevice,
      @NonNull TextView tvTestTitle) {
    this.rootView = rootView;
    this.addDevicesTvTips = addDevicesTvTips;
    this.btnRetryScan = btnRetryScan;
    this.connectDeviceLoading = connectDeviceLoading;
    this.ivBack = ivBack;
    this.listView = listView;
    this.llLoading = llLoading;
    this.llNoDeviceTip = llNoDeviceTip;
    this.tvNoDevice = tvNoDevice;
    this.tvTestTitle = tvTestTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddGlassesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place getRoot() into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddGlassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_add_glasses, parent, false);
    // Attaching is a separate step because the inflater was told not to attach, so a true flag
    // requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddGlassesBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    // Lookup order follows the field list, and each step records the id before searching so that,
    // on a null result, the break leaves id naming that exact view. If list_view were missing, the
    // first four views would already be resolved and the exception would name list_view.
    missingId: {
      id = AppResources.id.add_devices_tv_tips;
      TextView addDevicesTvTips = ViewBindings.findChildViewById(rootView, id);
      if (addDevicesTvTips == null) {
        break missingId;
      }

      id = AppResources.id.btn_retry_scan;
      AppCompatButton btnRetryScan = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryScan == null) {
        break missingId;
      }

      id = AppResources.id.connect_device_loading;
      ImageView connectDeviceLoading = ViewBindings.findChildViewById(rootView, id);
      if (connectDeviceLoading == null) {
        break missingId;
      }

      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = AppResources.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = AppResources.id.ll_no_device_tip;
      LinearLayout llNoDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (llNoDeviceTip == null) {
        break missingId;
      }

      id = AppResources.id.tv_no_device;
      TextView tvNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDevice == null) {
        break missingId;
      }

      id = AppResources.id.tv_test_title;
      TextView tvTestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTestTitle == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a FrameLayout fails here with
      // ClassCastException even when all nine children exist.
      return new FragmentAddGlassesBinding((FrameLayout) rootView, addDevicesTvTips, btnRetryScan,
          connectDeviceLoading, ivBack, listView, llLoading, llNoDeviceTip, tvNoDevice, tvTestTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
