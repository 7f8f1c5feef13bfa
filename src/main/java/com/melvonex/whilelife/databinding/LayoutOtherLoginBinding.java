/*
 * Binds a layout with a RelativeLayout root to an image view, a LinearLayout and a text view
 * beneath it. Both inflate overloads converge on bind. bind checks the three ids in order and
 * builds the holder only when each one resolves; otherwise it reports the first missing id in a
 * NullPointerException.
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

import com.melvonex.whilelife.AppResources;

public final class LayoutOtherLoginBinding {

  /**
   * Not exposed as a public field; getRoot and getRootLayout both return it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAlipayLogin;

  @NonNull
  public final LinearLayout llOtherLoginTitle;

  @NonNull
  public final TextView tvOtherLogin;

  private LayoutOtherLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAlipayLogin, @NonNull LinearLayout llOtherLoginTitle,
      @NonNull TextView tvOtherLogin) {
    this.rootView = rootView;
    this.ivAlipayLogin = ivAlipayLogin;
    this.llOtherLoginTitle = llOtherLoginTitle;
    this.tvOtherLogin = tvOtherLogin;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutOtherLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOtherLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets parent shape the root's layout params while the
    // addView below does the attaching, so the result stays the layout root.
    View root = inflater.inflate(AppResources.layout.f1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOtherLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.M5;
      ImageView ivAlipayLogin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAlipayLogin == null) {
        break missingId;
      }

      id = AppResources.id.L7;
      // If this lookup fails, id has already moved from the first id to this one, so the message
      // names this view.
      LinearLayout llOtherLoginTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llOtherLoginTitle == null) {
        break missingId;
      }

      id = AppResources.id.Jc;
      TextView tvOtherLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      return new LayoutOtherLoginBinding((RelativeLayout) rootView, ivAlipayLogin, llOtherLoginTitle,
          tvOtherLogin);
    }
    // Only breaks reach here; the resource name of the last assigned id is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
