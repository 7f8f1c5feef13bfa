/*
 * Declares typed references to the views of the AI chat settings screen and the static entry
 * points that create them. The inflate and bind overloads without a component argument call
 * DataBindingUtil.getDefaultComponent(), ignore its result, and pass null as the component to the
 * deprecated overloads. Those overloads hand the layout id to ViewDataBinding.
 * ActivityAiChatSettingsBindingImpl supplies the views through the protected constructor, so each
 * final field is set exactly once.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityAiChatSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clHdImageSetting;

  @NonNull
  public final ConstraintLayout clLanguageSetting;

  @NonNull
  public final ConstraintLayout clLanguageVoiceContainer;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ConstraintLayout clVoiceSetting;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLanguageArrow;

  @NonNull
  public final ImageView ivVoiceArrow;

  /**
   * Declared as an ImageView rather than a compound button, so this class keeps no checked or
   * on/off state for it.
   */
  @NonNull
  public final ImageView switchHdImage;

  @NonNull
  public final TextView tvHdImageDesc;

  @NonNull
  public final TextView tvHdImageTitle;

  @NonNull
  public final TextView tvLanguageTitle;

  @NonNull
  public final TextView tvLanguageValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVoiceTitle;

  /**
   * The views are matched by position, not by name, so this parameter order must stay aligned with
   * the subclass's super call. _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ActivityAiChatSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clHdImageSetting, ConstraintLayout clLanguageSetting,
      ConstraintLayout clLanguageVoiceContainer, ConstraintLayout clTitleBar,
      ConstraintLayout clVoiceSetting, View divider, ImageView ivBack, ImageView ivLanguageArrow,
      ImageView ivVoiceArrow, ImageView switchHdImage, TextView tvHdImageDesc,
      TextView tvHdImageTitle, TextView tvLanguageTitle, TextView tvLanguageValue, TextView tvTitle,
      TextView tvVoiceTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHdImageSetting = clHdImageSetting;
    this.clLanguageSetting = clLanguageSetting;
    this.clLanguageVoiceContainer = clLanguageVoiceContainer;
    this.clTitleBar = clTitleBar;
    this.clVoiceSetting = clVoiceSetting;
    this.divider = divider;
    this.ivBack = ivBack;
    this.ivLanguageArrow = ivLanguageArrow;
    this.ivVoiceArrow = ivVoiceArrow;
    this.switchHdImage = switchHdImage;
    this.tvHdImageDesc = tvHdImageDesc;
    this.tvHdImageTitle = tvHdImageTitle;
    this.tvLanguageTitle = tvLanguageTitle;
    this.tvLanguageValue = tvLanguageValue;
    this.tvTitle = tvTitle;
    this.tvVoiceTitle = tvVoiceTitle;
  }

  @NonNull
  public static ActivityAiChatSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // A null second argument resolves to the two-argument overload below, so the layout is
    // inflated with no parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityAiChatSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static ActivityAiChatSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflating with a null parent means the layout params of the layout's root element are not
    // applied. attachToRoot is fixed at false.
    return ViewDataBinding.<ActivityAiChatSettingsBinding>inflateInternal(inflater, AppResources.layout.activity_ai_chat_settings, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityAiChatSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated layout is added under root as part of inflation.
    return ViewDataBinding.<ActivityAiChatSettingsBinding>inflateInternal(inflater, AppResources.layout.activity_ai_chat_settings, root, attachToRoot, bindingComponent);
  }

  public static ActivityAiChatSettingsBinding bind(@NonNull View view) {
    // The default component's value is discarded, so null is what reaches the two-argument bind.
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityAiChatSettingsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an already inflated view by looking up the binding registered for the settings layout
    // id. The cast assumes that lookup yields this type.
    return (ActivityAiChatSettingsBinding)bind(bindingComponent, view, AppResources.layout.activity_ai_chat_settings);
  }
}
