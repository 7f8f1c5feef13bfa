/*
 * Abstract holder for the views of the activity_background_permission layout, built on
 * ViewDataBinding the same way as the avatar crop holder. It exposes twenty-six public final view
 * references: TextViews, ImageViews and three LinearLayouts. A subclass supplies them by position
 * through the protected constructor, which only stores them. The non-deprecated inflate and bind
 * overloads pass a null component to deprecated overloads, and those call ViewDataBinding against
 * R.layout.activity_background_permission. No method here reads or changes the views' content.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.R;

public abstract class ActivityBackgroundPermissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView backgroundLockDescTv;

  @NonNull
  public final TextView backgroundLockTitleTv;

  @NonNull
  public final TextView backgroundRunningDescTv;

  @NonNull
  public final TextView backgroundRunningTitleTv;

  @NonNull
  public final TextView batteryOptimizationDescTv;

  @NonNull
  public final TextView batteryOptimizationTitleTv;

  @NonNull
  public final TextView btnBackgroundRunning;

  /**
   * A reference separate from btnBackgroundRunning, and of the same type. Passing the two in
   * swapped order still compiles but wires the wrong view to each field.
   */
  @NonNull
  public final TextView btnBackgroundRunningEn;

  @NonNull
  public final TextView btnBatteryOptimization;

  /**
   * The same pairing rule applies here as for the background-running pair: btnBatteryOptimization
   * and this field take adjacent TextView arguments.
   */
  @NonNull
  public final TextView btnBatteryOptimizationEn;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ImageView imgBackgroundRunningRight;

  @NonNull
  public final ImageView imgBatteryOptimizationRight;

  @NonNull
  public final ImageView ivAutoStartStep1Image;

  @NonNull
  public final ImageView ivAutoStartStep2Image;

  @NonNull
  public final ImageView ivBackgroundLockStep1Image;

  @NonNull
  public final ImageView ivBackgroundLockStep2Image;

  @NonNull
  public final LinearLayout llBackgroundRunning;

  @NonNull
  public final LinearLayout llBatteryOptimization;

  @NonNull
  public final TextView titleTv;

  /**
   * A LinearLayout, not a Toolbar widget, so toolbar APIs do not apply to it.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvAutoStartStep1;

  @NonNull
  public final TextView tvAutoStartStep2;

  /**
   * Typed as an ImageView despite its prefix, so it takes image content, not text.
   */
  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvBackgroundLockStep1;

  @NonNull
  public final TextView tvBackgroundLockStep2;

  /**
   * Parameters follow the fields' alphabetical order, and sixteen of them are TextViews. A
   * misordered argument therefore still compiles, so a subclass must pass its views in exactly
   * this sequence.
   */
  protected ActivityBackgroundPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView backgroundLockDescTv, TextView backgroundLockTitleTv,
      TextView backgroundRunningDescTv, TextView backgroundRunningTitleTv,
      TextView batteryOptimizationDescTv, TextView batteryOptimizationTitleTv,
      TextView btnBackgroundRunning, TextView btnBackgroundRunningEn,
      TextView btnBatteryOptimization, TextView btnBatteryOptimizationEn, TextView descTv,
      ImageView imgBackgroundRunningRight, ImageView imgBatteryOptimizationRight,
      ImageView ivAutoStartStep1Image, ImageView ivAutoStartStep2Image,
      ImageView ivBackgroundLockStep1Image, ImageView ivBackgroundLockStep2Image,
      LinearLayout llBackgroundRunning, LinearLayout llBatteryOptimization, TextView titleTv,
      LinearLayout toolbar, TextView tvAutoStartStep1, TextView tvAutoStartStep2, ImageView tvBack,
      TextView tvBackgroundLockStep1, TextView tvBackgroundLockStep2) {
    // The local field count goes to the base class unchanged; this class tracks no observable
    // fields itself.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundLockDescTv = backgroundLockDescTv;
    this.backgroundLockTitleTv = backgroundLockTitleTv;
    this.backgroundRunningDescTv = backgroundRunningDescTv;
    this.backgroundRunningTitleTv = backgroundRunningTitleTv;
    this.batteryOptimizationDescTv = batteryOptimizationDescTv;
    this.batteryOptimizationTitleTv = batteryOptimizationTitleTv;
    this.btnBackgroundRunning = btnBackgroundRunning;
    this.btnBackgroundRunningEn = btnBackgroundRunningEn;
    this.btnBatteryOptimization = btnBatteryOptimization;
    this.btnBatteryOptimizationEn = btnBatteryOptimizationEn;
    this.descTv = descTv;
    this.imgBackgroundRunningRight = imgBackgroundRunningRight;
    this.imgBatteryOptimizationRight = imgBatteryOptimizationRight;
    this.ivAutoStartStep1Image = ivAutoStartStep1Image;
    this.ivAutoStartStep2Image = ivAutoStartStep2Image;
    this.ivBackgroundLockStep1Image = ivBackgroundLockStep1Image;
    this.ivBackgroundLockStep2Image = ivBackgroundLockStep2Image;
    this.llBackgroundRunning = llBackgroundRunning;
    this.llBatteryOptimization = llBatteryOptimization;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvAutoStartStep1 = tvAutoStartStep1;
    this.tvAutoStartStep2 = tvAutoStartStep2;
    this.tvBack = tvBack;
    this.tvBackgroundLockStep1 = tvBackgroundLockStep1;
    this.tvBackgroundLockStep2 = tvBackgroundLockStep2;
  }

  @NonNull
  public static ActivityBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is discarded, and the two-argument overload is called with a null component
    // regardless.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards to the deprecated four-argument overload with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  @Deprecated
  @NonNull
  public static ActivityBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, honouring parent and
    // attachToParent as LayoutInflater does.
    return ViewDataBinding.<ActivityBackgroundPermissionBinding>inflateInternal(inflater, R.layout.activity_background_permission, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActivityBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root is left detached.
    return ViewDataBinding.<ActivityBackgroundPermissionBinding>inflateInternal(inflater, R.layout.activity_background_permission, null, false, component);
  }

  public static ActivityBackgroundPermissionBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Binds an existing view tree rather than inflating one, again with a null component.
    return bind(view, null);
  }

  @Deprecated
  public static ActivityBackgroundPermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so this cast holds only when the view came from
    // activity_background_permission.
    return (ActivityBackgroundPermissionBinding)bind(component, view, R.layout.activity_background_permission);
  }
}
