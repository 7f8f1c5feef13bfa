/*
 * Declares the abstract data-binding type for the activity_global_login layout. It holds public
 * final references to eighteen views of that layout. Static factories either inflate the layout or
 * bind a view that already exists. Each factory ends in a ViewDataBinding helper, inflateInternal
 * or the static three-argument bind, called with the layout id, and casts the result to this type.
 * The overloads that take no component argument pass null to the deprecated overloads, which do
 * the work. The protected constructor fills the fields once, from views a concrete subclass has
 * already looked up.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityGlobalLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSignIn;

  @NonNull
  public final ImageView cbAgreement;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final ImageView ivDividerLeft;

  @NonNull
  public final ImageView ivDividerRight;

  @NonNull
  public final ImageView ivEmailLogin;

  @NonNull
  public final ImageView ivLogoError;

  @NonNull
  public final LinearLayout layoutAgreement;

  @NonNull
  public final LinearLayout layoutCodeInput;

  @NonNull
  public final LinearLayout layoutCountrySelector;

  @NonNull
  public final LinearLayout layoutPhoneInput;

  @NonNull
  public final LinearLayout layoutSocialLogin;

  @NonNull
  public final TextView tvAgreementContent;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvOtherLogin;

  /**
   * Parameters are positional and each view lands in the field of the same name, so a subclass
   * must pass the views in exactly this order; swapping two ImageView or TextView arguments would
   * still compile but bind the wrong view.
   */
  protected ActivityGlobalLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSignIn, ImageView cbAgreement, EditText etPhone,
      EditText etVerificationCode, ImageView ivCountryFlag, ImageView ivDividerLeft,
      ImageView ivDividerRight, ImageView ivEmailLogin, ImageView ivLogoError,
      LinearLayout layoutAgreement, LinearLayout layoutCodeInput,
      LinearLayout layoutCountrySelector, LinearLayout layoutPhoneInput,
      LinearLayout layoutSocialLogin, TextView tvAgreementContent, TextView tvCountryCode,
      TextView tvGetCode, TextView tvOtherLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignIn = btnSignIn;
    this.cbAgreement = cbAgreement;
    this.etPhone = etPhone;
    this.etVerificationCode = etVerificationCode;
    this.ivCountryFlag = ivCountryFlag;
    this.ivDividerLeft = ivDividerLeft;
    this.ivDividerRight = ivDividerRight;
    this.ivEmailLogin = ivEmailLogin;
    this.ivLogoError = ivLogoError;
    this.layoutAgreement = layoutAgreement;
    this.layoutCodeInput = layoutCodeInput;
    this.layoutCountrySelector = layoutCountrySelector;
    this.layoutPhoneInput = layoutPhoneInput;
    this.layoutSocialLogin = layoutSocialLogin;
    this.tvAgreementContent = tvAgreementContent;
    this.tvCountryCode = tvCountryCode;
    this.tvGetCode = tvGetCode;
    this.tvOtherLogin = tvOtherLogin;
  }

  @NonNull
  public static ActivityGlobalLoginBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Only one two-argument overload exists, so this resolves to inflate(inflater, component) with
    // a null component; the layout is inflated with no parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityGlobalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Forwards to the four-argument overload with a null component; root and attachToRoot pass
    // through unchanged.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ActivityGlobalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under this id and returns its binding, which is cast
    // here; if the binding created for the id is of another type, the cast throws
    // ClassCastException.
    return (ActivityGlobalLoginBinding)inflateInternal(inflater, AppResources.layout.activity_global_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityGlobalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityGlobalLoginBinding)inflateInternal(inflater, AppResources.layout.activity_global_login, null, false, component);
  }

  public static ActivityGlobalLoginBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to bind(View, Object) with a null component.
    return bind(view, null);
  }

  @Deprecated
  public static ActivityGlobalLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the static bind(Object, View, int) inherited from ViewDataBinding, which binds the
    // given view against this layout id.
    return (ActivityGlobalLoginBinding)bind(component, view, AppResources.layout.activity_global_login);
  }
}
