/*
 * Defines the abstract data binding for another layout, built the same way: public final fields
 * for the layout's views, a protected constructor filled by a concrete subclass, and static
 * inflate and bind entry points. Every entry point forwards, directly or through its deprecated
 * counterpart, to ViewDataBinding.inflateInternal or ViewDataBinding.bind with one fixed layout
 * ID. Overloads without a component pass null, so the default and deprecated paths differ only in
 * that argument. Of its fields, two are LinearLayouts and the remaining twenty-one are TextViews.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityOpenClawGuideBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout back;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvConfigNodejs;

  @NonNull
  public final TextView tvConfigTitle;

  @NonNull
  public final TextView tvConfigVersion;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvStep1Desc;

  @NonNull
  public final TextView tvStep1Title;

  @NonNull
  public final TextView tvStep21Doc;

  @NonNull
  public final TextView tvStep21InstallHint;

  @NonNull
  public final TextView tvStep21Title;

  @NonNull
  public final TextView tvStep22Complete;

  @NonNull
  public final TextView tvStep22InputHint;

  @NonNull
  public final TextView tvStep22TerminalHint;

  @NonNull
  public final TextView tvStep22Title;

  @NonNull
  public final TextView tvStep23Result;

  @NonNull
  public final TextView tvStep23Title;

  @NonNull
  public final TextView tvStep24ModifyHint;

  @NonNull
  public final TextView tvStep24Title;

  @NonNull
  public final TextView tvStep25CommandHint;

  @NonNull
  public final TextView tvStep25Title;

  @NonNull
  public final TextView tvStep2Title;

  /**
   * Arguments must match the declared field order exactly. A subclass that passes two TextViews in
   * swapped positions compiles cleanly but binds each field to the wrong view.
   */
  protected ActivityOpenClawGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout back, TextView titleTv, LinearLayout toolbar, TextView tvConfigNodejs,
      TextView tvConfigTitle, TextView tvConfigVersion, TextView tvIntro, TextView tvStep1Desc,
      TextView tvStep1Title, TextView tvStep21Doc, TextView tvStep21InstallHint,
      TextView tvStep21Title, TextView tvStep22Complete, TextView tvStep22InputHint,
      TextView tvStep22TerminalHint, TextView tvStep22Title, TextView tvStep23Result,
      TextView tvStep23Title, TextView tvStep24ModifyHint, TextView tvStep24Title,
      TextView tvStep25CommandHint, TextView tvStep25Title, TextView tvStep2Title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvConfigNodejs = tvConfigNodejs;
    this.tvConfigTitle = tvConfigTitle;
    this.tvConfigVersion = tvConfigVersion;
    this.tvIntro = tvIntro;
    this.tvStep1Desc = tvStep1Desc;
    this.tvStep1Title = tvStep1Title;
    this.tvStep21Doc = tvStep21Doc;
    this.tvStep21InstallHint = tvStep21InstallHint;
    this.tvStep21Title = tvStep21Title;
    this.tvStep22Complete = tvStep22Complete;
    this.tvStep22InputHint = tvStep22InputHint;
    this.tvStep22TerminalHint = tvStep22TerminalHint;
    this.tvStep22Title = tvStep22Title;
    this.tvStep23Result = tvStep23Result;
    this.tvStep23Title = tvStep23Title;
    this.tvStep24ModifyHint = tvStep24ModifyHint;
    this.tvStep24Title = tvStep24Title;
    this.tvStep25CommandHint = tvStep25CommandHint;
    this.tvStep25Title = tvStep25Title;
    this.tvStep2Title = tvStep2Title;
  }

  @NonNull
  public static ActivityOpenClawGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The value returned here is not used; null is what reaches the component parameter.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ActivityOpenClawGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the same layout ID as the other inflate overload and bind, so all three paths build a
    // binding for the same layout.
    return ViewDataBinding.<ActivityOpenClawGuideBinding>inflateInternal(inflater, AppResources.layout.H, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOpenClawGuideBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // A literal null here selects the (LayoutInflater, Object) overload, giving an unattached view
    // with no parent.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ActivityOpenClawGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so no parent LayoutParams are applied and the caller must
    // attach the root itself.
    return ViewDataBinding.<ActivityOpenClawGuideBinding>inflateInternal(inflater, AppResources.layout.H, null, false, component);
  }

  public static ActivityOpenClawGuideBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component to the deprecated overload below.
    return bind(view, null);
  }

  @Deprecated
  public static ActivityOpenClawGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the static bind inherited from ViewDataBinding, whose result is the base type; the
    // cast narrows it to this binding.
    return (ActivityOpenClawGuideBinding)bind(component, view, AppResources.layout.H);
  }
}
