/*
 * Declares the data binding type for the wear detection settings layout, exposing its toolbar,
 * back icon, title, switch label, IOSSwitchView switch and description text. The class is
 * abstract; callers get an instance from the inflate or bind factories, which route through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind for R.layout.activity_wear_detection.
 * The non-deprecated factories call DataBindingUtil.getDefaultComponent without using its result
 * and pass null on as the component.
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
import com.melvonex.whilelife.view.IOSSwitchView;

public abstract class ActivityWearDetectionBinding extends ViewDataBinding {
  @NonNull
  public final IOSSwitchView switchWearDetection;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvWearDetection;

  @NonNull
  public final TextView wearDetectionDesc;

  /**
   * Takes the views in the order the implementation reads them from its mapped array. The base
   * class receives the component, root and local field count.
   */
  protected ActivityWearDetectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IOSSwitchView switchWearDetection, TextView titleTv,
      LinearLayout toolbar, ImageView tvBack, TextView tvWearDetection,
      TextView wearDetectionDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchWearDetection = switchWearDetection;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
    this.tvWearDetection = tvWearDetection;
    this.wearDetectionDesc = wearDetectionDesc;
  }

  @NonNull
  public static ActivityWearDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Passes a null component; the deprecated overload does the inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityWearDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Inflates with no parent and no attachment, via the two-argument overload.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ActivityWearDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, adds it to root when attachToRoot is true, and returns
    // the binding for it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_wear_detection, root,
                attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityWearDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_wear_detection, null, false, component);
  }

  public static ActivityWearDetectionBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityWearDetectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the data binding runtime returns for this layout id.
    return (ActivityWearDetectionBinding)ViewDataBinding.bind(component, view, R.layout.activity_wear_detection);
  }
}
