/*
 * Holds typed references to the views of the album fragment layout, plus an optional
 * AlbumViewModel variable, and offers static factories that either inflate that layout or attach
 * to a view that is already inflated. The inflate overloads all lead to
 * ViewDataBinding.inflateInternal with the album layout id. The bind overloads all lead to
 * ViewDataBinding's bind for the same layout, so every entry point leaves the data-binding library
 * to build the concrete subclass. Subclasses receive every view through the protected constructor
 * and must implement setVm.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.viewmodel.AlbumViewModel;

public abstract class FragmentAlbumBinding extends ViewDataBinding {
  @NonNull
  public final TextView albumAll;

  @NonNull
  public final ImageView albumCancelDeleteIv;

  @NonNull
  public final ImageView albumDeleteIv;

  /**
   * The included empty-state layout is held as its own binding rather than as a plain view, so its
   * children are reached through that object's fields.
   */
  @NonNull
  public final ItemEmpytLayoutBinding albumEmpty;

  @NonNull
  public final TextView albumImportBtn;

  @NonNull
  public final ConstraintLayout albumImportContainer;

  @NonNull
  public final ConstraintLayout albumImportProgress;

  @NonNull
  public final TextView albumImportProgressText;

  @NonNull
  public final ImageView albumLoaderIv;

  @NonNull
  public final TextView albumPic;

  @NonNull
  public final TextView albumPicHintTv;

  @NonNull
  public final TextView albumPicTipsTv;

  @NonNull
  public final ProgressBar albumProgressBar;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final TextView albumVideo;

  @NonNull
  public final LinearLayout mainLlRoot;

  @NonNull
  public final RecyclerView rcView;

  /**
   * Backing field for the vm variable, written by the subclass's setVm and read through getVm; it
   * is null until a view model is set.
   */
  @Bindable
  protected AlbumViewModel mVm;

  /**
   * Stores the views the subclass has already resolved, unchanged. The first three arguments go to
   * ViewDataBinding, where the local field count sizes its table of observed fields.
   */
  protected FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView albumAll, ImageView albumCancelDeleteIv, ImageView albumDeleteIv,
      ItemEmpytLayoutBinding albumEmpty, TextView albumImportBtn,
      ConstraintLayout albumImportContainer, ConstraintLayout albumImportProgress,
      TextView albumImportProgressText, ImageView albumLoaderIv, TextView albumPic,
      TextView albumPicHintTv, TextView albumPicTipsTv, ProgressBar albumProgressBar,
      TextView albumTitle, TextView albumVideo, LinearLayout mainLlRoot, RecyclerView rcView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumAll = albumAll;
    this.albumCancelDeleteIv = albumCancelDeleteIv;
    this.albumDeleteIv = albumDeleteIv;
    this.albumEmpty = albumEmpty;
    this.albumImportBtn = albumImportBtn;
    this.albumImportContainer = albumImportContainer;
    this.albumImportProgress = albumImportProgress;
    this.albumImportProgressText = albumImportProgressText;
    this.albumLoaderIv = albumLoaderIv;
    this.albumPic = albumPic;
    this.albumPicHintTv = albumPicHintTv;
    this.albumPicTipsTv = albumPicTipsTv;
    this.albumProgressBar = albumProgressBar;
    this.albumTitle = albumTitle;
    this.albumVideo = albumVideo;
    this.mainLlRoot = mainLlRoot;
    this.rcView = rcView;
  }

  public abstract void setVm(@Nullable AlbumViewModel vm);

  @Nullable
  public AlbumViewModel getVm() {
    return mVm;
  }

  /**
   * Delegates to the two-argument overload with a null component, so the result has no parent, is
   * not attached, and uses the default binding component.
   */
  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, AppResources.layout.fragment_album, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, AppResources.layout.fragment_album, null, false, component);
  }

  /**
   * Binds an existing view hierarchy instead of inflating one; the view must be the root of the
   * album layout so the library can match it to this binding type.
   */
  public static FragmentAlbumBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the library returns a binding for the album layout id passed here.
    return (FragmentAlbumBinding)bind(component, view, AppResources.layout.fragment_album);
  }
}
