/*
 * Holds the six views of activity_language_setting (a back button, a follow-system switch and
 * text, two titles and the language list) as final fields, and provides the factories that produce
 * such a holder. All inflate overloads end in inflateInternal with this layout's resource id. Both
 * bind overloads end in ViewDataBinding.bind for an already inflated view. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent(), and the one-argument inflate also passes
 * no parent and false.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melvonex.whilelife.AppResources;

/**
 * View holder for the activity_language_setting layout. Every field is final, assigned once in the constructor, and
 * marked non-null.
 */
public abstract class ActivityLanguageSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvLanguageList;

  @NonNull
  public final ImageView switchFollowSystem;

  @NonNull
  public final TextView tvFollowSystem;

  @NonNull
  public final TextView tvOtherLanguageTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only a subclass calls this, after it has found each view. _localFieldCount sizes the base
   * class's observed-field table, and the concrete class passes 0.
   */
  protected ActivityLanguageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, RecyclerView rvLanguageList, ImageView switchFollowSystem, TextView tvFollowSystem, TextView tvOtherLanguageTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rvLanguageList = rvLanguageList;
    this.switchFollowSystem = switchFollowSystem;
    this.tvFollowSystem = tvFollowSystem;
    this.tvOtherLanguageTitle = tvOtherLanguageTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which concrete binding comes back. The type argument sets the declared
    // return type.
    return ViewDataBinding.<ActivityLanguageSettingBinding>inflateInternal(inflater, AppResources.layout.activity_language_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches the returned root where it is needed.
    return inflate(inflater, null, false);
  }

  public static ActivityLanguageSettingBinding bind(@NonNull View view) {
    // Shares the default component with the inflate path.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLanguageSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The base step builds the binding that matches this layout id. The cast narrows it to this
    // type.
    return (ActivityLanguageSettingBinding)bind(component, view, AppResources.layout.activity_language_setting);
  }
}
