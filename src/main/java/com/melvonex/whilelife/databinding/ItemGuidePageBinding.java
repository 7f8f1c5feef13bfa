/*
 * Declares the data-binding class for the guide page layout. It extends ViewDataBinding and holds
 * fourteen final references to views of that layout, including a CustomLottieView and a
 * GradientTextView. Being abstract, it is never instantiated directly. Every inflate and bind
 * entry point hands the layout id and a binding component to ViewDataBinding, which decides which
 * concrete binding class to create, and the result is returned as this type. The overloads without
 * a component parameter always use DataBindingUtil.getDefaultComponent(), so the app-wide default
 * component applies unless a caller passes another.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.GradientTextView;
import com.melvonex.whilelife.view.lottieview.CustomLottieView;

public abstract class ItemGuidePageBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout aiChatBannerContainer;

  @NonNull
  public final TextView guideDescription;

  @NonNull
  public final TextView guideExtraHint;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView guideIndicator;

  @NonNull
  public final CustomLottieView guideLottieView;

  @NonNull
  public final GradientTextView guideSubtitle;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final ImageView guideTitleIcon;

  @NonNull
  public final ImageView itemGuideDescribeIv;

  @NonNull
  public final TextView itemGuideDescribeTv;

  @NonNull
  public final LinearLayout itemGuideTitleContainer;

  @NonNull
  public final TextView itemGuideVideoStopDescribeTv;

  @NonNull
  public final ImageView itemGuideVideoStopIv;

  /**
   * Protected so only subclasses can build it. _bindingComponent, _root and _localFieldCount go
   * straight to ViewDataBinding, and each view argument is stored as given, with no lookups or
   * checks in this class.
   */
  protected ItemGuidePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout aiChatBannerContainer, TextView guideDescription, TextView guideExtraHint,
      ImageView guideImage, TextView guideIndicator, CustomLottieView guideLottieView,
      GradientTextView guideSubtitle, TextView guideTitle, ImageView guideTitleIcon,
      ImageView itemGuideDescribeIv, TextView itemGuideDescribeTv,
      LinearLayout itemGuideTitleContainer, TextView itemGuideVideoStopDescribeTv,
      ImageView itemGuideVideoStopIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aiChatBannerContainer = aiChatBannerContainer;
    this.guideDescription = guideDescription;
    this.guideExtraHint = guideExtraHint;
    this.guideImage = guideImage;
    this.guideIndicator = guideIndicator;
    this.guideLottieView = guideLottieView;
    this.guideSubtitle = guideSubtitle;
    this.guideTitle = guideTitle;
    this.guideTitleIcon = guideTitleIcon;
    this.itemGuideDescribeIv = itemGuideDescribeIv;
    this.itemGuideDescribeTv = itemGuideDescribeTv;
    this.itemGuideTitleContainer = itemGuideTitleContainer;
    this.itemGuideVideoStopDescribeTv = itemGuideVideoStopDescribeTv;
    this.itemGuideVideoStopIv = itemGuideVideoStopIv;
  }

  @NonNull
  public static ItemGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Each non-deprecated entry point delegates to its deprecated overload with the component
    // returned by DataBindingUtil.getDefaultComponent().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means the inflated view has no parent and gets no layout
    // params from one, so the caller must add it to a container and size it itself.
    return ViewDataBinding.inflateInternal(inflater, AppResources.layout.item_guide_page, null, false, component);
  }

  @NonNull
  public static ItemGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's root and attach flag and adds only the default component, so this
    // overload and the deprecated one below inflate the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_guide_page with the given root and attach flag and binds the
    // result with component, so attaching, when requested, happens inside the inflater rather than
    // through a separate addView.
    return ViewDataBinding.inflateInternal(inflater, AppResources.layout.item_guide_page, root, attachToRoot, component);
  }

  public static ItemGuidePageBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGuidePageBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns a ViewDataBinding for the given layout id; the cast
    // narrows it to this type and throws ClassCastException if the result is a binding of another
    // class.
    return (ItemGuidePageBinding)bind(component, view, AppResources.layout.item_guide_page);
  }
}
