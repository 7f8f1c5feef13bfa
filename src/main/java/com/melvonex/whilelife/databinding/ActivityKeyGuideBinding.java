/*
 * Holds the five views of activity_key_guide and provides the entry points that create such a
 * holder or attach one to an existing view. The inflate overloads all end in inflateInternal with
 * this layout's resource id. The bind overloads end in ViewDataBinding.bind, which returns the
 * concrete subclass for a view that is already inflated. Each overload without a component
 * argument fills in DataBindingUtil.getDefaultComponent().
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.melvonex.whilelife.AppResources;

/**
 * View holder for the activity_key_guide layout. Every field is final, assigned once in the constructor, and
 * marked non-null.
 */
public abstract class ActivityKeyGuideBinding extends ViewDataBinding {
  @NonNull
  public final TextView guideFinishTv;

  @NonNull
  public final TextView guideNextTv;

  @NonNull
  public final ImageView guideStartClose;

  @NonNull
  public final RelativeLayout rlNext;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only a subclass calls this, passing views it has already found in the tree. _localFieldCount
   * sizes the base class's table of observed fields.
   */
  protected ActivityKeyGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView guideFinishTv, TextView guideNextTv, ImageView guideStartClose, RelativeLayout rlNext, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideFinishTv = guideFinishTv;
    this.guideNextTv = guideNextTv;
    this.guideStartClose = guideStartClose;
    this.rlNext = rlNext;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityKeyGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeyGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what makes the returned object this binding type.
    return ViewDataBinding.<ActivityKeyGuideBinding>inflateInternal(inflater, AppResources.layout.activity_key_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKeyGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the views with no parent, so the caller must add the binding's root wherever it
    // belongs.
    return inflate(inflater, null, false);
  }

  public static ActivityKeyGuideBinding bind(@NonNull View view) {
    // Goes through the same default component as the inflate overloads, so inflating and binding
    // use the same component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKeyGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which concrete binding the base step builds. The cast then narrows it
    // to this type.
    return (ActivityKeyGuideBinding)bind(component, view, AppResources.layout.activity_key_guide);
  }
}
