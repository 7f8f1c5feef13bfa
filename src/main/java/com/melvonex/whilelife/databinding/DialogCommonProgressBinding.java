/*
 * Holds typed references to the progress dialog layout: an animation view, a ProgressBar, a
 * progress label and a tip label. inflate creates the tree and passes it to bind, which resolves
 * the four children by id in a fixed order. The first absent child aborts binding with an
 * exception naming its resource. Otherwise all four are stored in an immutable holder.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.lottieview.CustomLottieView;

public final class DialogCommonProgressBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLottieView lottieView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvTip;

  private DialogCommonProgressBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLottieView lottieView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvProgressText, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.progressBar = progressBar;
    this.tvProgressText = tvProgressText;
    this.tvTip = tvTip;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached. When attachToParent is true it is added afterwards, so
    // parent must not be null in that case.
    View root = inflater.inflate(AppResources.layout.dialog_common_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still naming that view. Because the block ends in a return,
    // the throw below runs only after a failure.
    missingId: {
      id = AppResources.id.lottie_view;
      CustomLottieView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = AppResources.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = AppResources.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = AppResources.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The layout's top view must be a LinearLayout for this cast to succeed.
      return new DialogCommonProgressBinding((LinearLayout) rootView, lottieView, progressBar,
          tvProgressText, tvTip);
    }
    // Example: if progress_bar is absent, lottie_view resolves, id stays at progress_bar, and the
    // two labels are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
