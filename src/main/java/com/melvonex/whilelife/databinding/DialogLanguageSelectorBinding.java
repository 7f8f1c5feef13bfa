/*
 * Holds typed references to the language selector dialog layout: a title label, a cancel label and
 * a RecyclerView for the list, under a ConstraintLayout root. inflate creates the tree and passes
 * it to bind. bind resolves the three children by id and throws on the first missing one.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.AppResources;

public final class DialogLanguageSelectorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCancelBtn;

  @NonNull
  public final TextView dialogTitleTv;

  @NonNull
  public final RecyclerView langListRv;

  private DialogLanguageSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogCancelBtn, @NonNull TextView dialogTitleTv,
      @NonNull RecyclerView langListRv) {
    this.rootView = rootView;
    this.dialogCancelBtn = dialogCancelBtn;
    this.dialogTitleTv = dialogTitleTv;
    this.langListRv = langListRv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so the parent only gives layout params. A true attachToParent
    // adds it explicitly and then requires a non-null parent.
    View root = inflater.inflate(AppResources.layout.dialog_language_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup exits with id naming the failed view. The block ends in a return, so the throw
    // runs only on failure.
    missingId: {
      id = AppResources.id.dialog_cancel_btn;
      TextView dialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelBtn == null) {
        break missingId;
      }

      id = AppResources.id.dialog_title_tv;
      TextView dialogTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTv == null) {
        break missingId;
      }

      id = AppResources.id.lang_list_rv;
      RecyclerView langListRv = ViewBindings.findChildViewById(rootView, id);
      if (langListRv == null) {
        break missingId;
      }

      // Unlike the other dialog holders, this one needs a ConstraintLayout as the top view, and
      // any other root type fails this cast.
      return new DialogLanguageSelectorBinding((ConstraintLayout) rootView, dialogCancelBtn,
          dialogTitleTv, langListRv);
    }
    // Example: a missing dialog_title_tv leaves id at that value after dialog_cancel_btn has
    // resolved, and lang_list_rv is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
