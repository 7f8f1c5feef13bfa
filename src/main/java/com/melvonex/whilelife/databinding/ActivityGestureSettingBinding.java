/*
 * Declares the typed view holder for the activity_gesture_setting layout, with one public final
 * field per view that has an id, a protected constructor for the layout-specific subclass, and
 * static factories. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout id, and every bind overload ends in ViewDataBinding.bind, with the result cast to this
 * type. A caller inflates, or binds an already inflated root, and then reads the fields directly.
 * The class declares no variable setters, so nothing has to be set before the views are used.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityGestureSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView aiWakeTitleTv;

  @NonNull
  public final TextView callStatusTitleTv;

  /**
   * contentButton and contentTouch are LinearLayout containers, while tabButton and tabTouch
   * further down are TextViews; code that casts them must keep those types apart.
   */
  @NonNull
  public final LinearLayout contentButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout contentTouch;

  @NonNull
  public final TextView gestureAnswerTv;

  /**
   * gestureClickDoubleAction and gestureShortClickAction are LinearLayouts; the matching text
   * lives in tvDoubleClickAction and tvShortClickAction.
   */
  @NonNull
  public final LinearLayout gestureClickDoubleAction;

  @NonNull
  public final TextView gestureDoubleClickAnswerTv;

  @NonNull
  public final TextView gestureDoubleClickBtnTv;

  @NonNull
  public final TextView gestureDoubleClickHangupTv;

  @NonNull
  public final TextView gestureDoubleClickTv;

  @NonNull
  public final TextView gestureFactoryResetTv;

  @NonNull
  public final TextView gestureHangupTv;

  @NonNull
  public final TextView gestureLong10sTv;

  @NonNull
  public final TextView gestureLong3sPowerTv;

  @NonNull
  public final TextView gestureLong3sTv;

  @NonNull
  public final TextView gestureLongClickTv;

  @NonNull
  public final TextView gestureLongClickWakeTv;

  @NonNull
  public final TextView gestureNextTrackTv;

  @NonNull
  public final TextView gesturePlayPauseTv;

  @NonNull
  public final TextView gesturePowerOffTv;

  @NonNull
  public final TextView gesturePowerOnTv;

  @NonNull
  public final TextView gestureRejectTv;

  @NonNull
  public final LinearLayout gestureShortClickAction;

  @NonNull
  public final TextView gestureShortClickTv;

  @NonNull
  public final TextView gestureSlideHintTv;

  @NonNull
  public final TextView gestureSlideTv;

  @NonNull
  public final TextView gestureTripleClickTv;

  @NonNull
  public final TextView gestureVolumeTv;

  @NonNull
  public final TextView gestureWakeVoiceTv;

  @NonNull
  public final TextView glassesPowerOffTitleTv;

  @NonNull
  public final TextView glassesPowerOnTitleTv;

  @NonNull
  public final TextView musicPlayTitleTv;

  @NonNull
  public final TextView phoneCallTitleTv;

  /**
   * Typed as NestedScrollView from androidx.core, not the framework ScrollView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tabButton;

  @NonNull
  public final TextView tabTouch;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Despite its prefix, this is an ImageView, so treating it as a TextView fails.
   */
  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvDoubleClickAction;

  @NonNull
  public final TextView tvShortClickAction;

  /**
   * The parameters follow the fields in alphabetical order, and the subclass supplies them by
   * position. Adding, removing or reordering one must be mirrored in the subclass's super call, or
   * a view lands in the wrong field or fails its cast.
   */
  protected ActivityGestureSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aiWakeTitleTv, TextView callStatusTitleTv, LinearLayout contentButton,
      LinearLayout contentContainer, LinearLayout contentTouch, TextView gestureAnswerTv,
      LinearLayout gestureClickDoubleAction, TextView gestureDoubleClickAnswerTv,
      TextView gestureDoubleClickBtnTv, TextView gestureDoubleClickHangupTv,
      TextView gestureDoubleClickTv, TextView gestureFactoryResetTv, TextView gestureHangupTv,
      TextView gestureLong10sTv, TextView gestureLong3sPowerTv, TextView gestureLong3sTv,
      TextView gestureLongClickTv, TextView gestureLongClickWakeTv, TextView gestureNextTrackTv,
      TextView gesturePlayPauseTv, TextView gesturePowerOffTv, TextView gesturePowerOnTv,
      TextView gestureRejectTv, LinearLayout gestureShortClickAction,
      TextView gestureShortClickTv, TextView gestureSlideHintTv, TextView gestureSlideTv,
      TextView gestureTripleClickTv, TextView gestureVolumeTv, TextView gestureWakeVoiceTv,
      TextView glassesPowerOffTitleTv, TextView glassesPowerOnTitleTv, TextView musicPlayTitleTv,
      TextView phoneCallTitleTv, NestedScrollView scrollView, TextView tabButton, TextView tabTouch,
      TextView titleTv, LinearLayout toolbar, ImageView tvBack, TextView tvDoubleClickAction,
      TextView tvShortClickAction) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass in
    // this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.aiWakeTitleTv = aiWakeTitleTv;
    this.callStatusTitleTv = callStatusTitleTv;
    this.contentButton = contentButton;
    this.contentContainer = contentContainer;
    this.contentTouch = contentTouch;
    this.gestureAnswerTv = gestureAnswerTv;
    this.gestureClickDoubleAction = gestureClickDoubleAction;
    this.gestureDoubleClickAnswerTv = gestureDoubleClickAnswerTv;
    this.gestureDoubleClickBtnTv = gestureDoubleClickBtnTv;
    this.gestureDoubleClickHangupTv = gestureDoubleClickHangupTv;
    this.gestureDoubleClickTv = gestureDoubleClickTv;
    this.gestureFactoryResetTv = gestureFactoryResetTv;
    this.gestureHangupTv = gestureHangupTv;
    this.gestureLong10sTv = gestureLong10sTv;
    this.gestureLong3sPowerTv = gestureLong3sPowerTv;
    this.gestureLong3sTv = gestureLong3sTv;
    this.gestureLongClickTv = gestureLongClickTv;
    this.gestureLongClickWakeTv = gestureLongClickWakeTv;
    this.gestureNextTrackTv = gestureNextTrackTv;
    this.gesturePlayPauseTv = gesturePlayPauseTv;
    this.gesturePowerOffTv = gesturePowerOffTv;
    this.gesturePowerOnTv = gesturePowerOnTv;
    this.gestureRejectTv = gestureRejectTv;
    this.gestureShortClickAction = gestureShortClickAction;
    this.gestureShortClickTv = gestureShortClickTv;
    this.gestureSlideHintTv = gestureSlideHintTv;
    this.gestureSlideTv = gestureSlideTv;
    this.gestureTripleClickTv = gestureTripleClickTv;
    this.gestureVolumeTv = gestureVolumeTv;
    this.gestureWakeVoiceTv = gestureWakeVoiceTv;
    this.glassesPowerOffTitleTv = glassesPowerOffTitleTv;
    this.glassesPowerOnTitleTv = glassesPowerOnTitleTv;
    this.musicPlayTitleTv = musicPlayTitleTv;
    this.phoneCallTitleTv = phoneCallTitleTv;
    this.scrollView = scrollView;
    this.tabButton = tabButton;
    this.tabTouch = tabTouch;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
    this.tvDoubleClickAction = tvDoubleClickAction;
    this.tvShortClickAction = tvShortClickAction;
  }

  /**
   * root supplies the layout parameters, and attachToRoot decides whether the inflated tree is
   * added to it, as with LayoutInflater.inflate.
   */
  @NonNull
  public static ActivityGestureSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The returned default component is discarded, and null is passed on as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Deprecated. The component argument reaches inflateInternal unchanged, and the cast throws
   * ClassCastException if the inflated layout does not yield this binding type.
   */
  @Deprecated
  @NonNull
  public static ActivityGestureSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityGestureSettingBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_gesture_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGestureSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Like the three-argument inflate, this calls DataBindingUtil.getDefaultComponent() before delegating; the two-argument
    // overload does not.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must put the returned root into a
   * hierarchy itself, for example with setContentView(binding.getRoot()).
   */
  @Deprecated
  @NonNull
  public static ActivityGestureSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityGestureSettingBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_gesture_setting, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_gesture_setting instead of inflating a
   * new one. Like the other non-deprecated factories, it fetches the default component but passes
   * null on.
   */
  public static ActivityGestureSettingBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityGestureSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's binding for this layout id is this type; a view from a different
    // layout will not produce it.
    return (ActivityGestureSettingBinding)ViewDataBinding.bind(component, view, AppResources.layout.activity_gesture_setting);
  }
}
