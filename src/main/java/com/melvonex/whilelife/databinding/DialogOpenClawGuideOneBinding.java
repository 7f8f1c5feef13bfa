/*
 * Binds the dialog_open_claw_guide_one layout: a ConstraintLayout root containing a next-button
 * text view, a guide LinearLayout and three title text views. inflate creates the view tree and
 * always finishes in bind. bind checks that the five children exist and stores them in final
 * public fields. A layout missing any of those ids cannot produce an instance, because bind throws
 * instead of returning.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.R;

public final class DialogOpenClawGuideOneBinding {
  /**
   * The private root, exposed by getRoot. The caller adds it to a dialog or container unless
   * inflate was asked to attach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final LinearLayout llGuide;

  @NonNull
  public final TextView titleGuide;

  @NonNull
  public final TextView titleMain;

  @NonNull
  public final TextView titleSub;

  private DialogOpenClawGuideOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnNext, @NonNull LinearLayout llGuide, @NonNull TextView titleGuide,
      @NonNull TextView titleMain, @NonNull TextView titleSub) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.llGuide = llGuide;
    this.titleGuide = titleGuide;
    this.titleMain = titleMain;
    this.titleSub = titleSub;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenClawGuideOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenClawGuideOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding by hand afterwards means bind always sees the
    // root itself, not the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.dialog_open_claw_guide_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenClawGuideOneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order; if both ll_guide and title_sub are absent, only ll_guide is
    // reported, since the first break skips the rest.
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      // A root that is not a ConstraintLayout fails this cast with ClassCastException even when
      // every child was found.
      return new DialogOpenClawGuideOneBinding((ConstraintLayout) rootView, btnNext, llGuide,
          titleGuide, titleMain, titleSub);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
