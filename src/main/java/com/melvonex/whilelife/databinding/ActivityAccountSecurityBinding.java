/*
 * Holds references to the account security screen's views and provides static ways to obtain them.
 * The inflate overloads create views from AppResources.layout.activity_account_security with
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing view with
 * ViewDataBinding.bind. In both cases the result is cast to this class, whose fields the generated
 * subclass sets once in its constructor. Each non-deprecated overload calls
 * DataBindingUtil.getDefaultComponent(), ignores its result, and delegates to a deprecated
 * overload with a null component.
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

public abstract class ActivityAccountSecurityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarRight;

  @NonNull
  public final ImageView ivNicknameRight;

  @NonNull
  public final ImageView ivPhoneRight;

  /**
   * The only RelativeLayout field; the concrete subclass casts its slot to that exact type.
   */
  @NonNull
  public final RelativeLayout rlLogout;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvAvatarLabel;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNicknameLabel;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnregister;

  /**
   * Assigns every parameter to its field without null checks and passes localFieldCount to
   * ViewDataBinding. Several parameters share the ImageView or TextView type, so their order must
   * match the subclass's call exactly, or views land in the wrong fields without a compile error.
   */
  protected ActivityAccountSecurityBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivAvatar, ImageView ivAvatarRight, ImageView ivNicknameRight,
      ImageView ivPhoneRight, RelativeLayout rlLogout, LinearLayout toolbar, TextView tvAvatarLabel,
      ImageView tvBack, TextView tvLogout, TextView tvNickname, TextView tvNicknameLabel,
      TextView tvPhone, TextView tvPhoneLabel, TextView tvTitle, TextView tvUnregister) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivAvatarRight = ivAvatarRight;
    this.ivNicknameRight = ivNicknameRight;
    this.ivPhoneRight = ivPhoneRight;
    this.rlLogout = rlLogout;
    this.toolbar = toolbar;
    this.tvAvatarLabel = tvAvatarLabel;
    this.tvBack = tvBack;
    this.tvLogout = tvLogout;
    this.tvNickname = tvNickname;
    this.tvNicknameLabel = tvNicknameLabel;
    this.tvPhone = tvPhone;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvTitle = tvTitle;
    this.tvUnregister = tvUnregister;
  }

  @Deprecated
  public static ActivityAccountSecurityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id picks the binding that is built for the view, and the cast narrows the
    // ViewDataBinding returned to this type.
    return (ActivityAccountSecurityBinding)bind(bindingComponent, view, AppResources.layout.activity_account_security);
  }

  /**
   * Delegates with a null component after DataBindingUtil.getDefaultComponent(). Only the deprecated overload accepts a
   * component.
   */
  public static ActivityAccountSecurityBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent() is called only for its effect; its return value is not passed on.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The inflater receives root and attachToRoot as given. When attachToRoot is false, root only
    // provides layout parameters and the view is not added to it.
    return (ActivityAccountSecurityBinding)inflateInternal(inflater, AppResources.layout.activity_account_security, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to the deprecated two-argument inflate, which inflates with no parent.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The parent is null and attach is false, so the returned view has no parent layout parameters
    // and the caller must add it to a hierarchy.
    return (ActivityAccountSecurityBinding)inflateInternal(inflater, AppResources.layout.activity_account_security, null, false, bindingComponent);
  }
}
