/*
 * Defines the typed binding for the firmware upgrade screen. Its static inflate and bind factories
 * turn either the layout resource or an already inflated view hierarchy into a binding object, and
 * its final fields hold the named views. Overloads without a component argument pass the default
 * component from DataBindingUtil to the overloads that take one, so every inflate path reaches
 * inflateInternal and every bind path reaches the base bind, both with the same layout resource.
 * The view model sits in a protected field that subclasses fill through the abstract setter and
 * that callers read through the getter.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.viewmodel.FirmwareUpgradeViewModel;

/**
 * {@link ViewDataBinding} for the firmware upgrade layout, bound to a {@link FirmwareUpgradeViewModel}.
 */
public abstract class ActivityFirmwareUpgradeBinding extends ViewDataBinding {
  
  // ==============================================================================================
  // Binding utils
  // ==============================================================================================
  @Deprecated
  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull
       LayoutInflater inflater,
       @Nullable ViewGroup root, boolean attachToRoot,
       @Nullable Object dataBindingComponent) {
    // Inflates the firmware upgrade layout into root, attaching it only when attachToRoot is true,
    // and casts the binding the base class returns for that resource.
    return (ActivityFirmwareUpgradeBinding)ViewDataBinding.<ActivityFirmwareUpgradeBinding>inflateInternal(inflater, AppResources.layout.activity_firmware_upgrade, root, attachToRoot, dataBindingComponent);
  }

  /**
   * Usual entry for an activity: the view is inflated without a parent, and the caller then passes
   * the root of the binding to setContentView.
   */
  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout parameters are not resolved against a container,
    // so the root view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater
       inflater, @Nullable Object dataBindingComponent) {
    // A null root together with false means the inflater neither attaches the view nor applies
    // parent layout parameters.
    return (ActivityFirmwareUpgradeBinding)ViewDataBinding.<ActivityFirmwareUpgradeBinding>inflateInternal(inflater, AppResources.layout.activity_firmware_upgrade, null, false, dataBindingComponent);
  }

  /**
   * Use this overload when the layout goes inside an existing container; pass attachToRoot false
   * if the caller will add the view itself.
   */
  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves the same as the four-argument form but uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static ActivityFirmwareUpgradeBinding bind(@NonNull View view,
       @Nullable Object dataBindingComponent) {
    // Binds to a view that is already inflated instead of inflating one, and passes the layout id
    // so the base class selects the binding for this layout.
    return (ActivityFirmwareUpgradeBinding)bind(dataBindingComponent, view, AppResources.layout.activity_firmware_upgrade);
  }

  /**
   * Suits a view that was inflated elsewhere, for example by setContentView with the layout id.
   */
  public static ActivityFirmwareUpgradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  // ==============================================================================================
  // Base Abstract
  // ==============================================================================================
  protected ActivityFirmwareUpgradeBinding(
      Object _oldDataBindingComponent,
      View _root, int _localFieldCount,
      FrameLayout btnUpgradeContainer, TextView btnUpgradeNow,
      LinearLayout currentVersionLayout, TextView currentVersionTitleTv,
      TextView newTagTv, LinearLayout newVersionLayout,
      View progressBackground, View progressBar,
      TextView titleTv, LinearLayout toolbar, ImageView tvBack,
      TextView tvCurrentVersion, TextView tvHasNewVersion, TextView tvNewVersion,
      TextView tvProgressText, TextView tvTips, TextView tvUpdateDate,
      TextView tvUpdateNotes, TextView tvVersionSize, TextView updateNotesTitleTv) {
        // The third argument tells the base class how many observable fields to track; the
        // implementation passes seven, one for each LiveData slot it registers.
        super(_oldDataBindingComponent, _root, _localFieldCount);
        // Each view reference is assigned only here and is final, so these fields point to the
        // same views for the whole life of the binding.
        this.btnUpgradeContainer = btnUpgradeContainer;
        this.btnUpgradeNow = btnUpgradeNow;
        this.currentVersionLayout = currentVersionLayout;
        this.currentVersionTitleTv = currentVersionTitleTv;
        this.newTagTv = newTagTv;
        this.newVersionLayout = newVersionLayout;
        this.progressBackground = progressBackground;
        this.progressBar = progressBar;
        this.titleTv = titleTv;
        this.toolbar = toolbar;
        this.tvBack = tvBack;
        this.tvCurrentVersion = tvCurrentVersion;
        this.tvHasNewVersion = tvHasNewVersion;
        this.tvNewVersion = tvNewVersion;
        this.tvProgressText = tvProgressText;
        this.tvTips = tvTips;
        this.tvUpdateDate = tvUpdateDate;
        this.tvUpdateNotes = tvUpdateNotes;
        this.tvVersionSize = tvVersionSize;
        this.updateNotesTitleTv = updateNotesTitleTv;
  }
  // ==============================================================================================
  // Raw views
  // ==============================================================================================
  @NonNull
  public final FrameLayout btnUpgradeContainer;

  @NonNull
  public final TextView btnUpgradeNow;

  @NonNull
  public final LinearLayout currentVersionLayout;

  @NonNull
  public final TextView currentVersionTitleTv;

  @NonNull
  public final TextView newTagTv;

  @NonNull
  public final LinearLayout newVersionLayout;

  @NonNull
  public final View progressBackground;

  @NonNull
  public final View progressBar;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvHasNewVersion;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvUpdateDate;

  @NonNull
  public final TextView tvUpdateNotes;

  @NonNull
  public final TextView tvVersionSize;

  @NonNull
  public final TextView updateNotesTitleTv;

  // ==============================================================================================
  // Variables
  // ==============================================================================================
  @Bindable
  protected FirmwareUpgradeViewModel mViewModel;

  // ==============================================================================================
  // Getter
  // ==============================================================================================
  @Nullable
  public FirmwareUpgradeViewModel getViewModel() {
    // Returns null until setViewModel is first called, and again after setViewModel is called with
    // null.
    return this.mViewModel;
  }

  // ==============================================================================================
  // Setter
  // ==============================================================================================
  public abstract void setViewModel(@Nullable FirmwareUpgradeViewModel viewModel);
}
