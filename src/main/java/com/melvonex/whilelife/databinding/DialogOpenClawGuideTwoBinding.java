/*
 * Binds the dialog_open_claw_guide_two layout, a ConstraintLayout root with seven required
 * children: five text views, one image view and a guide LinearLayout. Callers get an instance from
 * either inflate overload or from bind on an existing tree. bind finds each child by id in a fixed
 * order and stops at the first one that is absent. The resulting fields are final and set once in
 * the private constructor, so they keep pointing at the views found at bind time.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.R;

public final class DialogOpenClawGuideTwoBinding {
  /**
   * Private root view, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView imageCopy;

  @NonNull
  public final LinearLayout llGuide;

  @NonNull
  public final TextView titleGuide;

  @NonNull
  public final TextView titleMain;

  @NonNull
  public final TextView titleSub;

  @NonNull
  public final TextView tvMore;

  private DialogOpenClawGuideTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnNext, @NonNull ImageView imageCopy, @NonNull LinearLayout llGuide,
      @NonNull TextView titleGuide, @NonNull TextView titleMain, @NonNull TextView titleSub,
      @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imageCopy = imageCopy;
    this.llGuide = llGuide;
    this.titleGuide = titleGuide;
    this.titleMain = titleMain;
    this.titleSub = titleSub;
    this.tvMore = tvMore;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenClawGuideTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenClawGuideTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the root is added with a
    // direct addView call after inflation.
    View root = inflater.inflate(R.layout.dialog_open_claw_guide_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenClawGuideTwoBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if btn_next is present but image_copy is not, id equals R.id.image_copy at the
    // break. The message then names image_copy, and ll_guide through tv_more are never searched.
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.image_copy;
      // The generic lookup takes its type from this local, so a view with this id that is not an
      // ImageView throws ClassCastException rather than returning null.
      ImageView imageCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageCopy == null) {
        break missingId;
      }

      id = R.id.ll_guide;
      LinearLayout llGuide = ViewBindings.findChildViewById(rootView, id);
      if (llGuide == null) {
        break missingId;
      }

      id = R.id.title_guide;
      TextView titleGuide = ViewBindings.findChildViewById(rootView, id);
      if (titleGuide == null) {
        break missingId;
      }

      id = R.id.title_main;
      TextView titleMain = ViewBindings.findChildViewById(rootView, id);
      if (titleMain == null) {
        break missingId;
      }

      id = R.id.title_sub;
      TextView titleSub = ViewBindings.findChildViewById(rootView, id);
      if (titleSub == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root fails here after all seven
      // lookups have succeeded.
      return new DialogOpenClawGuideTwoBinding((ConstraintLayout) rootView, btnNext, imageCopy,
          llGuide, titleGuide, titleMain, titleSub, tvMore);
    }
    // Converts the numeric id left by the break into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
