/*
 * Abstract holder for the four views of the activity_avatar_crop layout, built on the data-binding
 * ViewDataBinding base class. Each non-deprecated inflate or bind overload passes a null component
 * to a deprecated overload, which asks ViewDataBinding to inflate or bind against
 * R.layout.activity_avatar_crop. A subclass such as ActivityAvatarCropBindingImpl supplies the
 * actual view objects through the protected constructor.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.R;
import com.melvonex.whilelife.view.CircleCropView;

public abstract class ActivityAvatarCropBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final CircleCropView cvCrop;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The views arrive by position, and this class only stores them. A subclass must pass them in
   * exactly this order to land in the right fields.
   */
  protected ActivityAvatarCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnComplete, CircleCropView cvCrop, ImageView ivBack, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComplete = btnComplete;
    this.cvCrop = cvCrop;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivityAvatarCropBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is discarded; the component passed on is null either way.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityAvatarCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    DataBindingUtil.getDefaultComponent();
    // Forwards to the deprecated four-argument overload, with null as the component.
    return inflate(inflater, parent, attachToParent, null);
  }

  @Deprecated
  @NonNull
  public static ActivityAvatarCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; parent and attachToParent
    // behave as they do for LayoutInflater.
    return ViewDataBinding.<ActivityAvatarCropBinding>inflateInternal(inflater, R.layout.activity_avatar_crop, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAvatarCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAvatarCropBinding>inflateInternal(inflater, R.layout.activity_avatar_crop, null, false, component);
  }

  public static ActivityAvatarCropBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Binds an already inflated view tree instead of inflating a new one.
    return bind(view, null);
  }

  @Deprecated
  public static ActivityAvatarCropBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so this cast holds only when the view was inflated
    // from activity_avatar_crop.
    return (ActivityAvatarCropBinding)bind(component, view, R.layout.activity_avatar_crop);
  }
}
