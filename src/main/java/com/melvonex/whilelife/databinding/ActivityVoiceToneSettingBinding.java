/*
 * Declares the data binding type for the voice tone settings layout, holding its title bar, back
 * icon, list, pull-to-refresh container, title text and a nested binding for the empty-state view.
 * The class is abstract; instances come from ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind for R.layout.activity_voice_tone_setting. The non-deprecated inflate
 * overloads and bind each call DataBindingUtil.getDefaultComponent, discard its result, and pass a
 * null component on to the deprecated overload that does the work.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonex.whilelife.R;

public abstract class ActivityVoiceToneSettingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvVoiceToneList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * The implementation passes null here when no view with that id is found in the inflated tree.
   */
  @NonNull
  public final ItemEmpytLayoutBinding voiceToneEmpty;

  /**
   * _localFieldCount is forwarded to the base class unchanged; the implementation passes 0.
   */
  protected ActivityVoiceToneSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTitleBar, ImageView ivBack, RecyclerView rvVoiceToneList,
      SwipeRefreshLayout swipeRefreshLayout, TextView tvTitle,
      ItemEmpytLayoutBinding voiceToneEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.rvVoiceToneList = rvVoiceToneList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvTitle = tvTitle;
    this.voiceToneEmpty = voiceToneEmpty;
  }

  @NonNull
  public static ActivityVoiceToneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Delegates to the four-argument overload with a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityVoiceToneSettingBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Goes through the two-argument overload, which inflates with no parent and without attaching.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ActivityVoiceToneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaching it to root when attachToRoot is true, and
    // returns the binding for it. The generic result type is inferred from this method's return
    // type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_voice_tone_setting, root,
                attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityVoiceToneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_voice_tone_setting, null, false, component);
  }

  public static ActivityVoiceToneSettingBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityVoiceToneSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from this same layout id.
    return (ActivityVoiceToneSettingBinding)ViewDataBinding.bind(component, view, R.layout.activity_voice_tone_setting);
  }
}
