/*
 * Declares the abstract data-binding type for layout R.layout.l, with one final reference for each
 * of eleven views: a LinearLayout, an ImageView and nine TextViews. A generated subclass finds the
 * views and passes them to the protected constructor. All bind and inflate overloads end in
 * ViewDataBinding.bind or inflateInternal with R.layout.l, which return the layout's registered
 * binding cast to this type. The non-deprecated ones call DataBindingUtil.getDefaultComponent,
 * ignore its result and pass a null component.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.R;

public abstract class ActivityDeviceInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvBluetoothName;

  @NonNull
  public final TextView tvBluetoothNameLabel;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceNameLabel;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvFirmwareVersionLabel;

  @NonNull
  public final TextView tvMacAddress;

  @NonNull
  public final TextView tvMacAddressLabel;

  /**
   * The base constructor runs first with the root and local field count; the views are then stored
   * without any null check.
   */
  protected ActivityDeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTv, LinearLayout toolbar, ImageView tvBack, TextView tvBluetoothName,
      TextView tvBluetoothNameLabel, TextView tvDeviceName, TextView tvDeviceNameLabel,
      TextView tvFirmwareVersion, TextView tvFirmwareVersionLabel, TextView tvMacAddress,
      TextView tvMacAddressLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
    this.tvBluetoothName = tvBluetoothName;
    this.tvBluetoothNameLabel = tvBluetoothNameLabel;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNameLabel = tvDeviceNameLabel;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvFirmwareVersionLabel = tvFirmwareVersionLabel;
    this.tvMacAddress = tvMacAddress;
    this.tvMacAddressLabel = tvMacAddressLabel;
  }

  /**
   * The fetched default component is discarded; the delegate binds with null.
   */
  public static ActivityDeviceInfoBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * 			backward compatibility
   * 			@deprecated Use {@link #bind(View)} which uses the default DataBindingComponent
   */
  @Deprecated
  public static ActivityDeviceInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against R.layout.l; the cast relies on the layout's
    // registered binding extending this type.
    return (ActivityDeviceInfoBinding)bind(component, view, R.layout.l);
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * 			backward compatibility
   * 			@deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} which uses the default DataBindingComponent
   */
  @Deprecated
  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.l, attaching to root only when attachToRoot is true.
    return (ActivityDeviceInfoBinding)inflateInternal(inflater, R.layout.l, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Routes to the overload that inflates without a parent, so the result is detached.
    return inflate(inflater, null);
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * 			backward compatibility
   * 			@deprecated Use {@link #inflate(LayoutInflater)} which uses the default DataBindingComponent
   */
  @Deprecated
  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the inflater has no parent to take layout params from, and the caller
    // must attach the returned root itself.
    return (ActivityDeviceInfoBinding)inflateInternal(inflater, R.layout.l, null, false, component);
  }
}
