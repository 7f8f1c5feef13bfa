/*
 * Abstract data-binding type for the activity_image_preview layout. It exposes nineteen views,
 * among them a ViewPager2, a SeekBar and several containers, as public final fields set once by
 * the protected constructor. Static factories end in ViewDataBinding's inflateInternal, or its
 * static three-argument bind, called with this layout id, and cast the result. Factories without a
 * component forward null to the deprecated overloads that do the work.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityImagePreviewBinding extends ViewDataBinding {
  /**
   * btnDelete and btnDownload are LinearLayout containers rather than Button widgets, so code
   * holding them has only View and ViewGroup methods.
   */
  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnDownload;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final ImageView imagePreviewBackIv;

  @NonNull
  public final TextView imagePreviewDate;

  @NonNull
  public final TextView imagePreviewTime;

  @NonNull
  public final RelativeLayout imagePreviewTitleContainer;

  @NonNull
  public final ImageView ivVideoControl;

  @NonNull
  public final LinearLayout llVideoProgressBar;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final LinearLayout videoControlContainer;

  @NonNull
  public final SeekBar videoProgressBar;

  /**
   * A ViewPager2 from androidx.viewpager2 shows no pages until an adapter is set on it.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Parameters are positional and many share a type (seven TextViews, five LinearLayouts, three
   * ImageViews), so a subclass that swaps two of the same type compiles and binds the wrong view.
   */
  protected ActivityImagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnDelete, LinearLayout btnDownload, ImageView btnMute,
      ImageView imagePreviewBackIv, TextView imagePreviewDate, TextView imagePreviewTime,
      RelativeLayout imagePreviewTitleContainer, ImageView ivVideoControl,
      LinearLayout llVideoProgressBar, LinearLayout menuContainer, ConstraintLayout rootLayout,
      TextView tvCurrentTime, TextView tvDelete, TextView tvDownload, TextView tvShare,
      TextView tvTotalTime, LinearLayout videoControlContainer, SeekBar videoProgressBar,
      ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.btnMute = btnMute;
    this.imagePreviewBackIv = imagePreviewBackIv;
    this.imagePreviewDate = imagePreviewDate;
    this.imagePreviewTime = imagePreviewTime;
    this.imagePreviewTitleContainer = imagePreviewTitleContainer;
    this.ivVideoControl = ivVideoControl;
    this.llVideoProgressBar = llVideoProgressBar;
    this.menuContainer = menuContainer;
    this.rootLayout = rootLayout;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDelete = tvDelete;
    this.tvDownload = tvDownload;
    this.tvShare = tvShare;
    this.tvTotalTime = tvTotalTime;
    this.videoControlContainer = videoControlContainer;
    this.videoProgressBar = videoProgressBar;
    this.viewPager2 = viewPager2;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to inflate(inflater, component) with a null component: inflated with no parent and
    // not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Forwards root and attachToRoot unchanged, with a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the binding created for this layout id is of another
    // type.
    return (ActivityImagePreviewBinding)inflateInternal(inflater, AppResources.layout.activity_image_preview, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent null and attachToRoot false, so the caller must place the returned root itself.
    return (ActivityImagePreviewBinding)inflateInternal(inflater, AppResources.layout.activity_image_preview, null, false, component);
  }

  public static ActivityImagePreviewBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to bind(View, Object) with a null component.
    return bind(view, null);
  }

  @Deprecated
  public static ActivityImagePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the view against this layout id through the static bind(Object, View, int) inherited
    // from ViewDataBinding.
    return (ActivityImagePreviewBinding)bind(component, view, AppResources.layout.activity_image_preview);
  }
}
