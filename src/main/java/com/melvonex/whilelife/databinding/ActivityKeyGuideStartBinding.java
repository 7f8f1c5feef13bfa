/*
 * Exposes the five views of activity_key_guide_start as final fields and provides the ways to get
 * a holder for that layout. The three inflate overloads converge on inflateInternal with the
 * layout's resource id. The two bind overloads converge on ViewDataBinding.bind for a view that
 * already exists. The shorter forms supply DataBindingUtil.getDefaultComponent() and, for the
 * single-argument inflate, no parent.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melvonex.whilelife.AppResources;

/**
 * View holder for the activity_key_guide_start layout. Every field is final, assigned once in the constructor, and
 * marked non-null.
 */
public abstract class ActivityKeyGuideStartBinding extends ViewDataBinding {
  @NonNull
  public final TextView guideStartBtn;

  @NonNull
  public final ImageView guideStartClose;

  @NonNull
  public final TextView guideStartDescribeTv;

  @NonNull
  public final ImageView guideStartImageIv;

  @NonNull
  public final TextView guideStartTitleTv;

  /**
   * Called only from a subclass once it has located each view. _localFieldCount tells the base
   * class how many observed fields to track, and the concrete class passes 0.
   */
  protected ActivityKeyGuideStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView guideStartBtn, ImageView guideStartClose, TextView guideStartDescribeTv, ImageView guideStartImageIv, TextView guideStartTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideStartBtn = guideStartBtn;
    this.guideStartClose = guideStartClose;
    this.guideStartDescribeTv = guideStartDescribeTv;
    this.guideStartImageIv = guideStartImageIv;
    this.guideStartTitleTv = guideStartTitleTv;
  }

  @NonNull
  public static ActivityKeyGuideStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the component from DataBindingUtil's default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeyGuideStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing this layout id makes inflateInternal build the matching concrete binding. The type
    // argument then fixes the return type.
    return ViewDataBinding.<ActivityKeyGuideStartBinding>inflateInternal(inflater, AppResources.layout.activity_key_guide_start, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKeyGuideStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller places the root view
    // itself.
    return inflate(inflater, null, false);
  }

  public static ActivityKeyGuideStartBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate path.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKeyGuideStartBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind step picks the concrete class from the layout id. The cast then narrows the
    // result to this type.
    return (ActivityKeyGuideStartBinding)bind(component, view, AppResources.layout.activity_key_guide_start);
  }
}
