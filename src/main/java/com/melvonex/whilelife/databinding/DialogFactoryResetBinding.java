/*
 * Holds typed references to the factory-reset dialog layout: title, message, cancel and confirm
 * controls, and a RelativeLayout, an ImageView and a label whose ids end in ClearSD. inflate
 * creates the tree and passes it to bind, and bind can also wrap an existing tree. bind resolves
 * all seven children by id in a fixed order. It builds the holder only when none is missing, and
 * otherwise throws with the first missing view's resource name.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.melvonex.whilelife.AppResources;

public final class DialogFactoryResetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final ImageView imageClearSD;

  /**
   * bind looks this view up separately from imageClearSD and tvClearSD, so it never checks that
   * those two sit inside this layout.
   */
  @NonNull
  public final RelativeLayout rlClearSD;

  @NonNull
  public final TextView tvClearSD;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogFactoryResetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull AppCompatButton btnConfirm, @NonNull ImageView imageClearSD,
      @NonNull RelativeLayout rlClearSD, @NonNull TextView tvClearSD, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.imageClearSD = imageClearSD;
    this.rlClearSD = rlClearSD;
    this.tvClearSD = tvClearSD;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFactoryResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFactoryResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent only shapes layout params. A true
    // attachToParent adds the view explicitly and requires a non-null parent.
    View root = inflater.inflate(AppResources.layout.dialog_factory_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFactoryResetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup exits this block with id left at the failed view's id. The block ends in a
    // return, so execution reaches the throw only after a failure.
    missingId: {
      id = AppResources.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResources.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = AppResources.id.imageClearSD;
      ImageView imageClearSD = ViewBindings.findChildViewById(rootView, id);
      if (imageClearSD == null) {
        break missingId;
      }

      id = AppResources.id.rlClearSD;
      RelativeLayout rlClearSD = ViewBindings.findChildViewById(rootView, id);
      if (rlClearSD == null) {
        break missingId;
      }

      id = AppResources.id.tvClearSD;
      TextView tvClearSD = ViewBindings.findChildViewById(rootView, id);
      if (tvClearSD == null) {
        break missingId;
      }

      id = AppResources.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout.
      return new DialogFactoryResetBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          imageClearSD, rlClearSD, tvClearSD, tvMessage, tvTitle);
    }
    // Example: if rlClearSD is missing, the four views before it resolve, id stays at rlClearSD,
    // and tvClearSD, tv_message and tv_title are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
