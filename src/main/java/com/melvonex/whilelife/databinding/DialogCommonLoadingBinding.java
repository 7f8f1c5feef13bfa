/*
 * Holds typed references to the loading dialog layout: an animation view of type CustomLottieView
 * and a message label. inflate builds the tree and passes it to bind. bind resolves the two
 * children by id and throws on the first missing one.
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

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.lottieview.CustomLottieView;

public final class DialogCommonLoadingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLottieView lottieView;

  @NonNull
  public final TextView tvMessage;

  private DialogCommonLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLottieView lottieView, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so the parent only provides layout params. A true
    // attachToParent adds the view by hand and needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.dialog_common_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = AppResources.id.lottie_view;
      CustomLottieView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The message is looked up under the id tvMessage, not tv_message as in the confirm dialog,
      // so the layout must declare that exact id.
      id = AppResources.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogCommonLoadingBinding((LinearLayout) rootView, lottieView, tvMessage);
    }
    // Reached only when a lookup failed. For example, a missing lottie_view leaves id at that
    // value, and tvMessage is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
