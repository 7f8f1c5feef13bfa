/*
 * Holds typed references to the eleven views of layout AppResources.layout.C and offers bind and
 * inflate factories that return instances of this type. Each overload without a component argument
 * passes null to its deprecated counterpart. That counterpart hands the work to ViewDataBinding's
 * bind or inflateInternal and casts the result to this type. The fields are final and are set once
 * in the protected constructor, so a subclass supplies every view at construction.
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

public abstract class ActivityLoginBgEmailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final ImageView cbAgreement;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearPhone;

  @NonNull
  public final LinearLayout layoutAgreement;

  @NonNull
  public final TextView tvAgreementContent;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The views arrive already resolved and are
   * stored in argument order, so a subclass that maps them by position must keep exactly this
   * order.
   */
  protected ActivityLoginBgEmailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnLogin, ImageView cbAgreement, EditText etEmail, EditText etVerificationCode,
      ImageView ivBack, ImageView ivClearPhone, LinearLayout layoutAgreement,
      TextView tvAgreementContent, TextView tvGetCode, TextView tvMsg, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.cbAgreement = cbAgreement;
    this.etEmail = etEmail;
    this.etVerificationCode = etVerificationCode;
    this.ivBack = ivBack;
    this.ivClearPhone = ivClearPhone;
    this.layoutAgreement = layoutAgreement;
    this.tvAgreementContent = tvAgreementContent;
    this.tvGetCode = tvGetCode;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  /**
   * Calls DataBindingUtil.getDefaultComponent(), then binds the existing view hierarchy against
   * layout C with a null component.
   */
  public static ActivityLoginBgEmailLayoutBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityLoginBgEmailLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding's bind is cast to this type.
    return (ActivityLoginBgEmailLayoutBinding)bind(component, view, AppResources.layout.C);
  }

  /**
   * root and attachToRoot reach inflateInternal unchanged, together with a null component.
   */
  @NonNull
  public static ActivityLoginBgEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBgEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityLoginBgEmailLayoutBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.C, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * wherever it belongs.
   */
  @NonNull
  public static ActivityLoginBgEmailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBgEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument inflate with root null and attachToRoot false.
    return (ActivityLoginBgEmailLayoutBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.C, null, false, component);
  }
}
