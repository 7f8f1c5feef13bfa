/*
 * Declares the abstract data-binding type for layout R.layout.j, holding one final reference per
 * view that a generated subclass supplies. The constructor stores those views after the base class
 * records the root and local field count. Every public bind and inflate overload funnels into
 * either ViewDataBinding.bind or inflateInternal with R.layout.j, which look up the layout's
 * registered binding class and return an instance cast back to this type. The non-deprecated
 * overloads call DataBindingUtil.getDefaultComponent, discard its result, and pass a null
 * component onward.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.R;

public abstract class ActivityChangePhoneBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnChangePhone;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final LinearLayout layoutCountrySelector;

  @NonNull
  public final LinearLayout layoutPhoneInput;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes views already located by the subclass; it does no lookup of its own, so each argument is
   * stored exactly as passed.
   */
  protected ActivityChangePhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnChangePhone, EditText etPhone, EditText etVerificationCode, ImageView ivBack,
      ImageView ivCountryFlag, LinearLayout layoutCountrySelector, LinearLayout layoutPhoneInput,
      TextView tvCountryCode, TextView tvGetCode, TextView tvMsg, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangePhone = btnChangePhone;
    this.etPhone = etPhone;
    this.etVerificationCode = etVerificationCode;
    this.ivBack = ivBack;
    this.ivCountryFlag = ivCountryFlag;
    this.layoutCountrySelector = layoutCountrySelector;
    this.layoutPhoneInput = layoutPhoneInput;
    this.tvCountryCode = tvCountryCode;
    this.tvGetCode = tvGetCode;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  /**
   * The default component is fetched but not used; the delegate receives null as the component.
   */
  public static ActivityChangePhoneBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * 			backward compatibility
   * 			@deprecated Use {@link #bind(View)} which uses the default DataBindingComponent
   */
  @Deprecated
  public static ActivityChangePhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the base class to bind an already inflated view against R.layout.j; the cast succeeds
    // only if the binding registered for that layout is a subclass of this type.
    return (ActivityChangePhoneBinding)bind(component, view, R.layout.j);
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * 			backward compatibility
   * 			@deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} which uses the default DataBindingComponent
   */
  @Deprecated
  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.j under root, attaching only if attachToRoot is true, and builds the
    // binding for the new view.
    return (ActivityChangePhoneBinding)inflateInternal(inflater, R.layout.j, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Delegates to the two-argument overload, which inflates with no parent and no attachment.
    return inflate(inflater, null);
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * 			backward compatibility
   * 			@deprecated Use {@link #inflate(LayoutInflater)} which uses the default DataBindingComponent
   */
  @Deprecated
  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attachment: the view is created detached and the caller must add
    // binding.getRoot() to a parent.
    return (ActivityChangePhoneBinding)inflateInternal(inflater, R.layout.j, null, false, component);
  }
}
