/*
 * Keeps typed references to the nine views of the dialog_user_guide layout so callers reach them
 * without repeated id lookups. Both inflate overloads build the layout from
 * AppResources.layout.dialog_user_guide and pass its root to bind, while bind alone can wrap a
 * view tree that already exists. bind resolves the children in a fixed order and constructs an
 * instance only when none is missing; the first absent view ends the search with an exception
 * naming it. The fields never change after construction.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class DialogUserGuideBinding {
  /**
   * Root of the layout, exposed only through getRoot; it is a LinearLayout because bind casts the
   * supplied root to that class before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dialogUserGuideClose;

  @NonNull
  public final FrameLayout dialogUserGuideConfirm;

  @NonNull
  public final TextView dialogUserGuideGlassesDesc;

  @NonNull
  public final TextView dialogUserGuideGlassesTitle;

  @NonNull
  public final ImageView dialogUserGuideIllustration;

  @NonNull
  public final TextView dialogUserGuidePhoneDesc;

  @NonNull
  public final TextView dialogUserGuidePhoneTitle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvUserGuideTitle;

  private DialogUserGuideBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dialogUserGuideClose, @NonNull FrameLayout dialogUserGuideConfirm,
      @NonNull TextView dialogUserGuideGlassesDesc, @NonNull TextView dialogUserGuideGlassesTitle,
      @NonNull ImageView dialogUserGuideIllustration, @NonNull TextView dialogUserGuidePhoneDesc,
      @NonNull TextView dialogUserGuidePhoneTitle, @NonNull TextView tvConfirm,
      @NonNull TextView tvUserGuideTitle) {
    this.rootView = rootView;
    this.dialogUserGuideClose = dialogUserGuideClose;
    this.dialogUserGuideConfirm = dialogUserGuideConfirm;
    this.dialogUserGuideGlassesDesc = dialogUserGuideGlassesDesc;
    this.dialogUserGuideGlassesTitle = dialogUserGuideGlassesTitle;
    this.dialogUserGuideIllustration = dialogUserGuideIllustration;
    this.dialogUserGuidePhoneDesc = dialogUserGuidePhoneDesc;
    this.dialogUserGuidePhoneTitle = dialogUserGuidePhoneTitle;
    this.tvConfirm = tvConfirm;
    this.tvUserGuideTitle = tvUserGuideTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere; the
    // caller adds getRoot() to the screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching is
    // done below instead, so root is always the layout's own root view, not the parent.
    View root = inflater.inflate(AppResources.layout.dialog_user_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserGuideBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the view that was not found,
    // skipping later lookups and the constructor. For example, if close and confirm resolve but
    // glasses_desc does not, the exception names dialog_user_guide_glasses_desc.
    missingId: {
      id = AppResources.id.dialog_user_guide_close;
      FrameLayout dialogUserGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserGuideClose == null) {
        break missingId;
      }

      id = AppResources.id.dialog_user_guide_confirm;
      FrameLayout dialogUserGuideConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserGuideConfirm == null) {
        break missingId;
      }

      id = AppResources.id.dialog_user_guide_glasses_desc;
      TextView dialogUserGuideGlassesDesc = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserGuideGlassesDesc == null) {
        break missingId;
      }

      id = AppResources.id.dialog_user_guide_glasses_title;
      TextView dialogUserGuideGlassesTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserGuideGlassesTitle == null) {
        break missingId;
      }

      id = AppResources.id.dialog_user_guide_illustration;
      ImageView dialogUserGuideIllustration = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserGuideIllustration == null) {
        break missingId;
      }

      id = AppResources.id.dialog_user_guide_phone_desc;
      TextView dialogUserGuidePhoneDesc = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserGuidePhoneDesc == null) {
        break missingId;
      }

      id = AppResources.id.dialog_user_guide_phone_title;
      TextView dialogUserGuidePhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserGuidePhoneTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = AppResources.id.tv_user_guide_title;
      TextView tvUserGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserGuideTitle == null) {
        break missingId;
      }

      return new DialogUserGuideBinding((LinearLayout) rootView, dialogUserGuideClose,
          dialogUserGuideConfirm, dialogUserGuideGlassesDesc, dialogUserGuideGlassesTitle,
          dialogUserGuideIllustration, dialogUserGuidePhoneDesc, dialogUserGuidePhoneTitle,
          tvConfirm, tvUserGuideTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
