/*
 * Declares the view fields of the mine layout and static factories that inflate or bind it through
 * the data-binding library. Unlike the album binding it declares no bindable variable, so it
 * carries only view references: three icons, five LinearLayout rows with matching text views,
 * several status texts and a root LinearLayout. The inflate and bind overloads pass the mine
 * layout id to ViewDataBinding.inflateInternal and bind. The object they return is cast to this
 * type, and its views arrive through the protected constructor.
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

import com.melvonex.whilelife.AppResources;

public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatarIcon;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivConnectStatus;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llAccountSecurity;

  @NonNull
  public final LinearLayout llBackgroundPermission;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llGlassesSettings;

  @NonNull
  public final LinearLayout mainLlRoot;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAccountSecurity;

  @NonNull
  public final TextView tvBackgroundPermission;

  @NonNull
  public final TextView tvBatteryStatus;

  @NonNull
  public final TextView tvConnectionStatus;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvGlassesSettings;

  @NonNull
  public final TextView tvMyDeviceTitle;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewTag1;

  /**
   * Stores each resolved view unchanged. The parameter order must match the caller's, because many
   * parameters share a type and a swapped pair would still compile.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAvatarIcon, ImageView ivBattery, ImageView ivConnectStatus, LinearLayout llAbout,
      LinearLayout llAccountSecurity, LinearLayout llBackgroundPermission, LinearLayout llFeedback,
      LinearLayout llGlassesSettings, LinearLayout mainLlRoot, TextView tvAbout,
      TextView tvAccountSecurity, TextView tvBackgroundPermission, TextView tvBatteryStatus,
      TextView tvConnectionStatus, TextView tvDeviceName, TextView tvFeedback,
      TextView tvGlassesSettings, TextView tvMyDeviceTitle, View viewTag1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatarIcon = ivAvatarIcon;
    this.ivBattery = ivBattery;
    this.ivConnectStatus = ivConnectStatus;
    this.llAbout = llAbout;
    this.llAccountSecurity = llAccountSecurity;
    this.llBackgroundPermission = llBackgroundPermission;
    this.llFeedback = llFeedback;
    this.llGlassesSettings = llGlassesSettings;
    this.mainLlRoot = mainLlRoot;
    this.tvAbout = tvAbout;
    this.tvAccountSecurity = tvAccountSecurity;
    this.tvBackgroundPermission = tvBackgroundPermission;
    this.tvBatteryStatus = tvBatteryStatus;
    this.tvConnectionStatus = tvConnectionStatus;
    this.tvDeviceName = tvDeviceName;
    this.tvFeedback = tvFeedback;
    this.tvGlassesSettings = tvGlassesSettings;
    this.tvMyDeviceTitle = tvMyDeviceTitle;
    this.viewTag1 = viewTag1;
  }

  /**
   * Same as the two-argument form with a null component: the result is unattached, has no parent,
   * and uses the default component.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * With attachToRoot true the root is added to root; with false, root is used only for layout
   * parameters.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the mine layout and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, AppResources.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, AppResources.layout.fragment_mine, null, false, component);
  }

  /**
   * For a view already inflated from the mine layout; the default component is used.
   */
  public static FragmentMineBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the library returns a binding for the mine layout id.
    return (FragmentMineBinding)bind(component, view, AppResources.layout.fragment_mine);
  }
}
