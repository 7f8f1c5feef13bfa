/*
 * Binds the dialog_permission_guide layout: a LinearLayout root with a cancel text view, a confirm
 * AppCompatButton, a container LinearLayout for permission items, and a title text view. inflate
 * builds the tree and calls bind. bind resolves the four children in order and builds the instance
 * through the private constructor. A missing child stops construction with a NullPointerException
 * that names the absent id.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.melvonex.whilelife.R;

public final class DialogPermissionGuideBinding {
  /**
   * Private root, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final LinearLayout llPermissionItems;

  @NonNull
  public final TextView tvPermissionTitle;

  private DialogPermissionGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull AppCompatButton btnConfirm, @NonNull LinearLayout llPermissionItems,
      @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.llPermissionItems = llPermissionItems;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind receives the root, not the parent;
    // with attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // btn_cancel is read as a TextView, so any TextView subclass with that id satisfies this
      // lookup.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      // Here the local's type narrows the lookup: a view with btn_confirm that is a TextView but
      // not an AppCompatButton throws ClassCastException instead of breaking.
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ll_permission_items;
      // The container is checked only for presence; bind adds nothing to it.
      LinearLayout llPermissionItems = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionItems == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new DialogPermissionGuideBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          llPermissionItems, tvPermissionTitle);
    }
    // id holds the first id whose lookup returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
