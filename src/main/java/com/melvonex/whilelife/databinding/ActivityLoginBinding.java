/*
 * Resolves the four text views of layout B under a LinearLayout root and exposes them as final
 * fields. inflate always inflates with attachToRoot false and, when asked, adds the result to the
 * parent itself. It then goes through bind, the only place the views are looked up.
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

public final class ActivityLoginBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvOnelogin;

  @NonNull
  public final TextView tvPhonelogin;

  @NonNull
  public final TextView tvThirdlogin;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLogin,
      @NonNull TextView tvOnelogin, @NonNull TextView tvPhonelogin, @NonNull TextView tvThirdlogin) {
    this.rootView = rootView;
    this.tvLogin = tvLogin;
    this.tvOnelogin = tvOnelogin;
    this.tvPhonelogin = tvPhonelogin;
    this.tvThirdlogin = tvThirdlogin;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching lets the inflater use it for layout parameters;
    // attachment is handled just below.
    View root = inflater.inflate(AppResources.layout.B, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Lookups run in field order and stop at the first missing view.
    missingId: {
      id = AppResources.id.tc;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = AppResources.id.Gc;
      TextView tvOnelogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOnelogin == null) {
        break missingId;
      }

      id = AppResources.id.Qc;
      TextView tvPhonelogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonelogin == null) {
        break missingId;
      }

      id = AppResources.id.wd;
      TextView tvThirdlogin = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdlogin == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, tvLogin, tvOnelogin, tvPhonelogin,
          tvThirdlogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tvOnelogin is absent, id is still Gc when the block exits, and the message
    // carries the resource name for Gc.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
