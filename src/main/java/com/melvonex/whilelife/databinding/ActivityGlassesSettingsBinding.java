/*
 * Declares the typed view holder for activity_glasses_settings: the toolbar, the MAC address row
 * and the settings rows, each as a public final field. The inflate and bind factories pass this
 * layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the result to this
 * type. The generated subclass fills every field through the protected constructor.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityGlassesSettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView factoryResetTv;

  /**
   * A LinearLayout row; firmwareUpgradeTv and firmwareVersionTv hold its text.
   */
  @NonNull
  public final LinearLayout firmwareCheckUpdate;

  @NonNull
  public final TextView firmwareUpgradeTv;

  @NonNull
  public final TextView firmwareVersionTv;

  @NonNull
  public final LinearLayout gestureSetting;

  @NonNull
  public final TextView gestureSettingsTv;

  @NonNull
  public final LinearLayout glassesSettingGuide;

  /**
   * The only RelativeLayout among the fields; casting it to LinearLayout like the other rows
   * fails.
   */
  @NonNull
  public final RelativeLayout glassesSettingUnbind;

  @NonNull
  public final LinearLayout llDeviceInfo;

  @NonNull
  public final LinearLayout llWearDetection;

  @NonNull
  public final LinearLayout macAddressLayout;

  @NonNull
  public final TextView macAddressTv;

  @NonNull
  public final TextView macAddressValueTv;

  @NonNull
  public final TextView newbieGuideTv;

  @NonNull
  public final LinearLayout recoverSetting;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * An ImageView despite its prefix.
   */
  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvWearDetection;

  @NonNull
  public final TextView unbindTv;

  /**
   * The parameters are alphabetical and must stay in step with the subclass's positional super
   * call, or views are assigned to the wrong fields or fail their casts.
   */
  protected ActivityGlassesSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView factoryResetTv, LinearLayout firmwareCheckUpdate,
      TextView firmwareUpgradeTv, TextView firmwareVersionTv, LinearLayout gestureSetting,
      TextView gestureSettingsTv, LinearLayout glassesSettingGuide,
      RelativeLayout glassesSettingUnbind, LinearLayout llDeviceInfo, LinearLayout llWearDetection,
      LinearLayout macAddressLayout, TextView macAddressTv, TextView macAddressValueTv,
      TextView newbieGuideTv, LinearLayout recoverSetting, TextView titleTv, LinearLayout toolbar,
      ImageView tvBack, TextView tvDeviceInfo, TextView tvWearDetection, TextView unbindTv) {
    // The subclass passes 0 as _localFieldCount, so the base class observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.factoryResetTv = factoryResetTv;
    this.firmwareCheckUpdate = firmwareCheckUpdate;
    this.firmwareUpgradeTv = firmwareUpgradeTv;
    this.firmwareVersionTv = firmwareVersionTv;
    this.gestureSetting = gestureSetting;
    this.gestureSettingsTv = gestureSettingsTv;
    this.glassesSettingGuide = glassesSettingGuide;
    this.glassesSettingUnbind = glassesSettingUnbind;
    this.llDeviceInfo = llDeviceInfo;
    this.llWearDetection = llWearDetection;
    this.macAddressLayout = macAddressLayout;
    this.macAddressTv = macAddressTv;
    this.macAddressValueTv = macAddressValueTv;
    this.newbieGuideTv = newbieGuideTv;
    this.recoverSetting = recoverSetting;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvWearDetection = tvWearDetection;
    this.unbindTv = unbindTv;
  }

  /**
   * root gives layout parameters, and attachToRoot decides whether the new tree is added to it.
   */
  @NonNull
  public static ActivityGlassesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is fetched and then dropped; null is what reaches inflateInternal.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Deprecated; a caller-supplied component is passed through unchanged.
   */
  @Deprecated
  @NonNull
  public static ActivityGlassesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityGlassesSettingsBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_glasses_settings, root, attachToRoot, component);
  }

  /**
   * Adds one more default-component fetch, then delegates with no parent.
   */
  @NonNull
  public static ActivityGlassesSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ActivityGlassesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller must add the returned root to a hierarchy
    // itself.
    return (ActivityGlassesSettingsBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_glasses_settings, null, false, component);
  }

  /**
   * For a view already inflated from activity_glasses_settings; no new views are created.
   */
  public static ActivityGlassesSettingsBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityGlassesSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's binding for this layout id is this type.
    return (ActivityGlassesSettingsBinding)ViewDataBinding.bind(component, view, AppResources.layout.activity_glasses_settings);
  }
}
