/*
 * Declares typed references to the eighteen views with ids on the audio transcription screen, plus
 * the static methods that inflate or bind its layout through ViewDataBinding. Calls without a
 * component argument invoke DataBindingUtil.getDefaultComponent(), discard its result, and pass
 * null to the deprecated overloads that take a component. Those overloads do the actual work with
 * the layout id. ActivityAudioTransBindingImpl fills every final field once through the protected
 * constructor.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityAudioTransBinding extends ViewDataBinding {
  @NonNull
  public final TextView albumImportBtn;

  @NonNull
  public final ImageView albumLoaderIv;

  @NonNull
  public final TextView albumPicHintTv;

  /**
   * Typed as a ConstraintLayout, not as a progress widget; the ProgressBar itself is
   * audioProgressBar.
   */
  @NonNull
  public final ConstraintLayout audioImportProgress;

  @NonNull
  public final TextView audioImportProgressText;

  @NonNull
  public final ProgressBar audioProgressBar;

  @NonNull
  public final LinearLayout audioRecordContainer;

  @NonNull
  public final ImageView audioRecordIv;

  @NonNull
  public final TextView audioRecordText;

  @NonNull
  public final ImageView audioTransBackIv;

  @NonNull
  public final LinearLayout audioTransMain;

  @NonNull
  public final RecyclerView audioTransRecycler;

  @NonNull
  public final TextView audioTransTitle;

  /**
   * This field and audioTransTitle point to separate views, with the ids audio_trans_title_tv and
   * audio_trans_title.
   */
  @NonNull
  public final TextView audioTransTitleTv;

  @NonNull
  public final TextView audioTvImportFileTip;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ConstraintLayout llImportAudioLayout;

  @NonNull
  public final FrameLayout recordingBottomOverlay;

  /**
   * The arguments are matched by position, so this order must stay aligned with the subclass's
   * super call. _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ActivityAudioTransBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView albumImportBtn, ImageView albumLoaderIv, TextView albumPicHintTv,
      ConstraintLayout audioImportProgress, TextView audioImportProgressText,
      ProgressBar audioProgressBar, LinearLayout audioRecordContainer, ImageView audioRecordIv,
      TextView audioRecordText, ImageView audioTransBackIv, LinearLayout audioTransMain,
      RecyclerView audioTransRecycler, TextView audioTransTitle, TextView audioTransTitleTv,
      TextView audioTvImportFileTip, TextView emptyView, ConstraintLayout llImportAudioLayout,
      FrameLayout recordingBottomOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumImportBtn = albumImportBtn;
    this.albumLoaderIv = albumLoaderIv;
    this.albumPicHintTv = albumPicHintTv;
    this.audioImportProgress = audioImportProgress;
    this.audioImportProgressText = audioImportProgressText;
    this.audioProgressBar = audioProgressBar;
    this.audioRecordContainer = audioRecordContainer;
    this.audioRecordIv = audioRecordIv;
    this.audioRecordText = audioRecordText;
    this.audioTransBackIv = audioTransBackIv;
    this.audioTransMain = audioTransMain;
    this.audioTransRecycler = audioTransRecycler;
    this.audioTransTitle = audioTransTitle;
    this.audioTransTitleTv = audioTransTitleTv;
    this.audioTvImportFileTip = audioTvImportFileTip;
    this.emptyView = emptyView;
    this.llImportAudioLayout = llImportAudioLayout;
    this.recordingBottomOverlay = recordingBottomOverlay;
  }

  @NonNull
  public static ActivityAudioTransBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to the two-argument overload, so the layout is inflated with no parent and is not
    // attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityAudioTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Forwards a null component after the default component's value is dropped.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static ActivityAudioTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent, the layout params of the layout's root element are not applied, and the
    // result is never attached.
    return ViewDataBinding.<ActivityAudioTransBinding>inflateInternal(inflater, AppResources.layout.activity_audio_trans, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityAudioTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the new layout is added under root during inflation.
    return ViewDataBinding.<ActivityAudioTransBinding>inflateInternal(inflater, AppResources.layout.activity_audio_trans, root, attachToRoot, bindingComponent);
  }

  public static ActivityAudioTransBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // The default component's value is discarded here as well, so the two-argument bind receives
    // null.
    return bind(view, null);
  }

  @Deprecated
  public static ActivityAudioTransBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an already inflated view by looking up the binding registered for this layout id. The
    // cast assumes that lookup yields this type.
    return (ActivityAudioTransBinding)bind(bindingComponent, view, AppResources.layout.activity_audio_trans);
  }
}
