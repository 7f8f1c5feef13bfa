/*
 * Typed holder for the views of the about screen, with static factories that produce it. The
 * inflate overloads build the view tree from AppResources.layout.activity_about through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to an already inflated view
 * through ViewDataBinding.bind. Both cast the result to this type, and the concrete subclass fills
 * every view field once, in its constructor. The overloads without a component argument call
 * DataBindingUtil.getDefaultComponent(), drop its return value, and forward a null component to
 * the deprecated overload that does the work.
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

import com.melvonex.whilelife.AppResources;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llCheckAuthor;

  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvCheckUpdate;

  @NonNull
  public final TextView tvIcpLicense;

  @NonNull
  public final TextView tvPersonInfoCollect;

  @NonNull
  public final TextView tvPersonInfoManifest;

  @NonNull
  public final TextView tvPrivacyAgreement;

  @NonNull
  public final TextView tvServiceAgreement;

  @NonNull
  public final TextView tvSystemPermission;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView updateTipsTv;

  /**
   * Typed only as View, so callers get View methods such as visibility changes without a cast.
   */
  @NonNull
  public final View viewNewVersionDot;

  /**
   * Stores each reference as given, with no checks; localFieldCount goes to ViewDataBinding
   * unchanged. Many parameters share the TextView type, so two swapped arguments would still
   * compile and leave fields pointing at the wrong views.
   */
  protected ActivityAboutBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivLogo, LinearLayout llCheckAuthor, LinearLayout llCheckUpdate,
      LinearLayout toolbar, TextView tvAppName, ImageView tvBack, TextView tvCheckUpdate,
      TextView tvIcpLicense, TextView tvPersonInfoCollect, TextView tvPersonInfoManifest,
      TextView tvPrivacyAgreement, TextView tvServiceAgreement, TextView tvSystemPermission,
      TextView tvTitle, TextView tvVersion, TextView updateTipsTv, View viewNewVersionDot) {
    super(bindingComponent, root, localFieldCount);
    this.ivLogo = ivLogo;
    this.llCheckAuthor = llCheckAuthor;
    this.llCheckUpdate = llCheckUpdate;
    this.toolbar = toolbar;
    this.tvAppName = tvAppName;
    this.tvBack = tvBack;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvIcpLicense = tvIcpLicense;
    this.tvPersonInfoCollect = tvPersonInfoCollect;
    this.tvPersonInfoManifest = tvPersonInfoManifest;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvServiceAgreement = tvServiceAgreement;
    this.tvSystemPermission = tvSystemPermission;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.updateTipsTv = updateTipsTv;
    this.viewNewVersionDot = viewNewVersionDot;
  }

  @Deprecated
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id tells the data binding lookup which binding to build for the view, and the
    // cast narrows the ViewDataBinding it returns to this type.
    return (ActivityAboutBinding)bind(bindingComponent, view, AppResources.layout.activity_about);
  }

  /**
   * Same as the two-argument form with a null component, after DataBindingUtil.getDefaultComponent() runs. Callers who need a
   * component must use the deprecated overload.
   */
  public static ActivityAboutBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The value from getDefaultComponent() is discarded, and a null component is then passed on.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root and attachToRoot reach the inflater unchanged: with attachToRoot false, root only
    // supplies layout parameters and the new view is returned unattached.
    return (ActivityAboutBinding)inflateInternal(inflater, AppResources.layout.activity_about, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and no attach, the returned root has no layout parameters from a parent, and
    // the caller must add it to a hierarchy.
    return (ActivityAboutBinding)inflateInternal(inflater, AppResources.layout.activity_about, null, false, bindingComponent);
  }
}
