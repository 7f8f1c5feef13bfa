/*
 * Binding type for the AI chat settings screen, exposing its views as typed fields plus static
 * factories. The inflate overloads inflate AppResources.layout.activity_ai_chat_setting via
 * ViewDataBinding.inflateInternal, and the bind overloads connect to an already inflated view via
 * ViewDataBinding.bind. Both cast the result to this class, and the concrete subclass supplies
 * every view once at construction. The component-free overloads call
 * DataBindingUtil.getDefaultComponent(), discard what it returns, and delegate to a deprecated
 * overload with a null component.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityAiChatSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aiChatSettingBackIv;

  @NonNull
  public final TextView hdImageDescTv;

  @NonNull
  public final LinearLayout hdImageLayout;

  /**
   * Typed as the framework Switch, so the subclass's cast of its slot must match that class.
   */
  @NonNull
  public final Switch hdImageSwitch;

  @NonNull
  public final TextView hdImageTitleTv;

  @NonNull
  public final ImageView languageArrowIv;

  @NonNull
  public final LinearLayout languageLayout;

  @NonNull
  public final TextView languageTitleTv;

  @NonNull
  public final TextView languageValueTv;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout voiceLayout;

  @NonNull
  public final TextView voiceTitleTv;

  @NonNull
  public final TextView voiceValueTv;

  /**
   * Copies each argument into the field of the same name, unchecked, and forwards localFieldCount
   * to ViewDataBinding. Because most parameters are TextView, ImageView or LinearLayout, a caller
   * that reorders them compiles fine but binds views to the wrong fields.
   */
  protected ActivityAiChatSettingBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView aiChatSettingBackIv, TextView hdImageDescTv, LinearLayout hdImageLayout,
      Switch hdImageSwitch, TextView hdImageTitleTv, ImageView languageArrowIv,
      LinearLayout languageLayout, TextView languageTitleTv, TextView languageValueTv,
      RelativeLayout titleBar, TextView titleTv, LinearLayout voiceLayout, TextView voiceTitleTv,
      TextView voiceValueTv) {
    super(bindingComponent, root, localFieldCount);
    this.aiChatSettingBackIv = aiChatSettingBackIv;
    this.hdImageDescTv = hdImageDescTv;
    this.hdImageLayout = hdImageLayout;
    this.hdImageSwitch = hdImageSwitch;
    this.hdImageTitleTv = hdImageTitleTv;
    this.languageArrowIv = languageArrowIv;
    this.languageLayout = languageLayout;
    this.languageTitleTv = languageTitleTv;
    this.languageValueTv = languageValueTv;
    this.titleBar = titleBar;
    this.titleTv = titleTv;
    this.voiceLayout = voiceLayout;
    this.voiceTitleTv = voiceTitleTv;
    this.voiceValueTv = voiceValueTv;
  }

  @Deprecated
  public static ActivityAiChatSettingBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id determines which binding the lookup builds for the view, and the cast narrows
    // the ViewDataBinding result to this type.
    return (ActivityAiChatSettingBinding)bind(bindingComponent, view, AppResources.layout.activity_ai_chat_setting);
  }

  /**
   * Delegates with a null component after DataBindingUtil.getDefaultComponent(). Use the deprecated form to pass a component.
   */
  public static ActivityAiChatSettingBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ActivityAiChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // getDefaultComponent() is called for its effect only; null is forwarded as the component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static ActivityAiChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root and attachToRoot go straight to the inflater; with attachToRoot false, root only
    // supplies layout parameters and the view stays detached.
    return (ActivityAiChatSettingBinding)inflateInternal(inflater, AppResources.layout.activity_ai_chat_setting, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAiChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Goes to the deprecated two-argument inflate, which uses no parent.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ActivityAiChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and no attaching, the view gets no parent layout parameters and must be
    // attached by the caller.
    return (ActivityAiChatSettingBinding)inflateInternal(inflater, AppResources.layout.activity_ai_chat_setting, null, false, bindingComponent);
  }
}
