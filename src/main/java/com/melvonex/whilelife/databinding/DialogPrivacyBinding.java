/*
 * Binds the dialog_privacy layout: a LinearLayout root with an agree AppCompatButton, a disagree
 * Button, a logo image view and three text views. inflate builds the tree and always ends in bind.
 * bind looks up the six children in order and stores them in final public fields. A single missing
 * child makes bind throw, so every field of an instance refers to a view that was found.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.melvonex.whilelife.R;

public final class DialogPrivacyBinding {
  /**
   * Private root, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAgree;

  @NonNull
  public final Button btnDisagree;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvAgreementHint;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPermission;

  private DialogPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAgree, @NonNull Button btnDisagree, @NonNull ImageView ivLogo,
      @NonNull TextView tvAgreementHint, @NonNull TextView tvContent,
      @NonNull TextView tvPermission) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.ivLogo = ivLogo;
    this.tvAgreementHint = tvAgreementHint;
    this.tvContent = tvContent;
    this.tvPermission = tvPermission;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then adding by hand, lets bind receive the root itself; with
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_agree;
      // The local's type decides the cast: a btn_agree view that is not an AppCompatButton throws
      // ClassCastException rather than breaking out.
      AppCompatButton btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_disagree;
      // btn_disagree only needs to be a Button, so an AppCompatButton with that id also satisfies
      // it.
      Button btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_agreement_hint;
      TextView tvAgreementHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementHint == null) {
        break missingId;
      }

      // This id is named tvContent in camel case, unlike the snake-case ids around it, so the
      // layout must use that exact name.
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      TextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws after all six lookups
      // succeed.
      return new DialogPrivacyBinding((LinearLayout) rootView, btnAgree, btnDisagree, ivLogo,
          tvAgreementHint, tvContent, tvPermission);
    }
    // id holds the first absent view's id; for example, a layout lacking only iv_logo yields a
    // message naming iv_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
