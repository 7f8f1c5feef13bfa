/*
 * Defines the abstract data binding for one layout, with public final fields for its views and
 * static entry points that inflate or bind that layout. Every entry point funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout ID. The data
 * binding runtime then creates the concrete subclass, which collects the views and passes them to
 * the protected constructor. The non-deprecated overloads fill in a null component and forward to
 * the deprecated ones that take it.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityOpenClawBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnBackContainer;

  @NonNull
  public final LinearLayout btnMore;

  @NonNull
  public final View lineStatus;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llRightMenus;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final LinearLayout llTitleContent;

  @NonNull
  public final View subTitleLine;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webview;

  /**
   * Protected and only reached through a subclass. The view arguments arrive in exactly this
   * parameter order, and _localFieldCount, the number of observable fields the subclass tracks,
   * goes straight to ViewDataBinding.
   */
  protected ActivityOpenClawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, LinearLayout btnBackContainer, LinearLayout btnMore, View lineStatus,
      LinearLayout llBack, LinearLayout llRightMenus, LinearLayout llTitleContainer,
      LinearLayout llTitleContent, View subTitleLine, TextView tvStatus, TextView tvSubtitle,
      TextView tvTips, TextView tvTitle, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnBackContainer = btnBackContainer;
    this.btnMore = btnMore;
    this.lineStatus = lineStatus;
    this.llBack = llBack;
    this.llRightMenus = llRightMenus;
    this.llTitleContainer = llTitleContainer;
    this.llTitleContent = llTitleContent;
    this.subTitleLine = subTitleLine;
    this.tvStatus = tvStatus;
    this.tvSubtitle = tvSubtitle;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @NonNull
  public static ActivityOpenClawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The return value is not used; the call below passes null as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ActivityOpenClawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through the data binding runtime and respects
    // attachToRoot. The type argument is what lets the result come back as this class without a
    // cast at the call site.
    return ViewDataBinding.<ActivityOpenClawBinding>inflateInternal(inflater, AppResources.layout.G, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOpenClawBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // With a literal null as the second argument, the only matching two-argument overload is the
    // one taking an Object component. The view is therefore inflated with no parent and left
    // unattached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ActivityOpenClawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOpenClawBinding>inflateInternal(inflater, AppResources.layout.G, null, false, component);
  }

  public static ActivityOpenClawBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to bind(View, Object), so the default path ends in the same layout-ID bind as the
    // deprecated overload.
    return bind(view, null);
  }

  @Deprecated
  public static ActivityOpenClawBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the static bind inherited from ViewDataBinding, which takes the component first and
    // returns the base type, hence the cast. The layout ID tells the runtime which concrete
    // binding to build for the view.
    return (ActivityOpenClawBinding)bind(component, view, AppResources.layout.G);
  }
}
