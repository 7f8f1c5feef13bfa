/*
 * Declares typed fields for the ten views of layout AppResources.layout.E: five LinearLayouts,
 * three TextViews, a NestedScrollView and an ImageView. It also offers bind and inflate factories
 * that return instances of this type. Each overload without a component passes null to its
 * deprecated sibling. That sibling delegates to ViewDataBinding's bind or inflateInternal and
 * casts the result to this type.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityNewGuideBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentAi;

  @NonNull
  public final LinearLayout contentBasic;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout contentPhoto;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tabAi;

  @NonNull
  public final TextView tabBasic;

  @NonNull
  public final TextView tabPhoto;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ImageView tvBack;

  /**
   * Views are stored in the given order with no null checks, so a subclass that maps them by
   * position must keep this order.
   */
  protected ActivityNewGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentAi, LinearLayout contentBasic, LinearLayout contentContainer,
      LinearLayout contentPhoto, NestedScrollView scrollView, TextView tabAi, TextView tabBasic,
      TextView tabPhoto, LinearLayout toolbar, ImageView tvBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentAi = contentAi;
    this.contentBasic = contentBasic;
    this.contentContainer = contentContainer;
    this.contentPhoto = contentPhoto;
    this.scrollView = scrollView;
    this.tabAi = tabAi;
    this.tabBasic = tabBasic;
    this.tabPhoto = tabPhoto;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
  }

  /**
   * Binds an existing view hierarchy of layout E with a null component.
   */
  public static ActivityNewGuideBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityNewGuideBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewGuideBinding)bind(component, view, AppResources.layout.E);
  }

  @NonNull
  public static ActivityNewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ActivityNewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityNewGuideBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.E, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the caller adds the returned root view where
    // needed.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ActivityNewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Matches the four-argument inflate with root null and attachToRoot false.
    return (ActivityNewGuideBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.E, null, false, component);
  }
}
