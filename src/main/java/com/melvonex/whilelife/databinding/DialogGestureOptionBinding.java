/*
 * Declares typed references to twelve views of the dialog_gesture_option layout: a FrameLayout,
 * LinearLayouts, TextViews, ImageViews and one plain View. The class is abstract, so instances
 * come from the androidx data binding runtime through the static bind and inflate methods. Each of
 * these ends in ViewDataBinding.bind or inflateInternal with this layout id. The entry points
 * without a component argument pass null to the ones that take a component.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;

public abstract class DialogGestureOptionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dialogBlurBackground;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final View dialogOverlay;

  @NonNull
  public final FrameLayout dialogRoot;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView gestureDialogPic;

  @NonNull
  public final ImageView gestureDialogVideo;

  @NonNull
  public final LinearLayout optionRecordVideo;

  @NonNull
  public final TextView optionRecordVideoText;

  @NonNull
  public final LinearLayout optionTakePhoto;

  @NonNull
  public final TextView optionTakePhotoText;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, and the Impl subclass
   * passes 0. Each view argument is stored as given, so a subclass must pass the views in exactly
   * this order.
   */
  protected DialogGestureOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dialogBlurBackground, ImageView dialogClose, LinearLayout dialogContainer,
      View dialogOverlay, FrameLayout dialogRoot, TextView dialogTitle, ImageView gestureDialogPic,
      ImageView gestureDialogVideo, LinearLayout optionRecordVideo, TextView optionRecordVideoText,
      LinearLayout optionTakePhoto, TextView optionTakePhotoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogBlurBackground = dialogBlurBackground;
    this.dialogClose = dialogClose;
    this.dialogContainer = dialogContainer;
    this.dialogOverlay = dialogOverlay;
    this.dialogRoot = dialogRoot;
    this.dialogTitle = dialogTitle;
    this.gestureDialogPic = gestureDialogPic;
    this.gestureDialogVideo = gestureDialogVideo;
    this.optionRecordVideo = optionRecordVideo;
    this.optionRecordVideoText = optionRecordVideoText;
    this.optionTakePhoto = optionTakePhoto;
    this.optionTakePhotoText = optionTakePhotoText;
  }

  /**
   * Delegates with a null component. The DataBindingUtil.getDefaultComponent() call comes first here and in the other
   * non-deprecated entry points, but not in the deprecated ones.
   */
  public static DialogGestureOptionBinding bind(@NonNull View view) {
      DataBindingUtil.getDefaultComponent();
      return bind(view, null);
  }
  @NonNull
  public static DialogGestureOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static DialogGestureOptionBinding bind(@NonNull View view, @Nullable Object component) {
      // Casts the result of ViewDataBinding.bind for this layout id. The cast holds only if the
      // runtime maps that layout to a subclass of this type.
      return (DialogGestureOptionBinding)bind(component, view, AppResources.layout.dialog_gesture_option);
  }
  @Deprecated
  @NonNull
  public static DialogGestureOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      // inflateInternal inflates this layout with the given root and attach flag, and returns the
      // binding the runtime creates for it.
      return (DialogGestureOptionBinding)inflateInternal(inflater, AppResources.layout.dialog_gesture_option, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGestureOptionBinding inflate(@NonNull LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, (Object) null);
  }

  @Deprecated
  @NonNull
  public static DialogGestureOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
      // Inflates with no parent and an attach flag of false, so the returned root is not attached
      // and gets no layout params from a parent.
      return (DialogGestureOptionBinding)inflateInternal(inflater, AppResources.layout.dialog_gesture_option, null, false, component);
  }
}
