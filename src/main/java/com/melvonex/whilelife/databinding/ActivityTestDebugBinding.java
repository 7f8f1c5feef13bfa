/*
 * Wraps the inflated debug screen layout, whose root is a LinearLayout, and exposes eleven of its
 * child views as final fields so callers need no lookups of their own. Callers either inflate
 * through one of the inflate overloads or pass an already inflated view to bind. Both paths end in
 * bind, which looks up each required child by id in a fixed order and only then calls the private
 * constructor. If any child is absent, bind throws instead of returning a partly filled binding,
 * so every public field is non-null once an instance exists.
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

import com.melvonex.whilelife.R;

public final class ActivityTestDebugBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; it is the same view that was passed
   * to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnEnvDefault;

  @NonNull
  public final TextView btnEnvPre;

  @NonNull
  public final TextView btnEnvProd;

  @NonNull
  public final LinearLayout llAudioDebug;

  @NonNull
  public final TextView tvAiFirstTokenTime;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvBtConnectTime;

  @NonNull
  public final TextView tvBtSessionTime;

  @NonNull
  public final TextView tvCurrentEnv;

  @NonNull
  public final TextView tvWsConnectTime;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null here.
   */
  private ActivityTestDebugBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEnvDefault,
      @NonNull TextView btnEnvPre, @NonNull TextView btnEnvProd,
      @NonNull LinearLayout llAudioDebug, @NonNull TextView tvAiFirstTokenTime,
      @NonNull TextView tvAppVersion, @NonNull ImageView tvBack, @NonNull TextView tvBtConnectTime,
      @NonNull TextView tvBtSessionTime, @NonNull TextView tvCurrentEnv,
      @NonNull TextView tvWsConnectTime) {
    this.rootView = rootView;
    this.btnEnvDefault = btnEnvDefault;
    this.btnEnvPre = btnEnvPre;
    this.btnEnvProd = btnEnvProd;
    this.llAudioDebug = llAudioDebug;
    this.tvAiFirstTokenTime = tvAiFirstTokenTime;
    this.tvAppVersion = tvAppVersion;
    this.tvBack = tvBack;
    this.tvBtConnectTime = tvBtConnectTime;
    this.tvBtSessionTime = tvBtSessionTime;
    this.tvCurrentEnv = tvCurrentEnv;
    this.tvWsConnectTime = tvWsConnectTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params from the
    // parent without adding the view. Attaching, when requested, happens in the next step, and
    // parent must then be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_test_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads funnel into bind, so the id checks there also apply to freshly
    // inflated views.
    return bind(root);
  }

  @NonNull
  public static ActivityTestDebugBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is reassigned before each lookup, so at a break it still holds the id that failed. For
    // example, if btnEnvPre is absent, the block exits with id equal to R.id.btnEnvPre, and the
    // view already found for btnEnvDefault is discarded.
    missingId: {
      id = R.id.btnEnvDefault;
      // findChildViewById searches the children of rootView rather than rootView itself. It
      // returns null when nothing matches or when rootView is not a ViewGroup.
      TextView btnEnvDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnEnvDefault == null) {
        break missingId;
      }

      id = R.id.btnEnvPre;
      TextView btnEnvPre = ViewBindings.findChildViewById(rootView, id);
      if (btnEnvPre == null) {
        break missingId;
      }

      id = R.id.btnEnvProd;
      TextView btnEnvProd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnvProd == null) {
        break missingId;
      }

      id = R.id.ll_audio_debug;
      LinearLayout llAudioDebug = ViewBindings.findChildViewById(rootView, id);
      if (llAudioDebug == null) {
        break missingId;
      }

      id = R.id.tvAiFirstTokenTime;
      TextView tvAiFirstTokenTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAiFirstTokenTime == null) {
        break missingId;
      }

      id = R.id.tv_appVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvBack;
      ImageView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvBtConnectTime;
      TextView tvBtConnectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBtConnectTime == null) {
        break missingId;
      }

      id = R.id.tvBtSessionTime;
      TextView tvBtSessionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBtSessionTime == null) {
        break missingId;
      }

      id = R.id.tvCurrentEnv;
      TextView tvCurrentEnv = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentEnv == null) {
        break missingId;
      }

      id = R.id.tvWsConnectTime;
      TextView tvWsConnectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWsConnectTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other type fails with
      // ClassCastException even when every child was found.
      return new ActivityTestDebugBinding((LinearLayout) rootView, btnEnvDefault, btnEnvPre,
          btnEnvProd, llAudioDebug, tvAiFirstTokenTime, tvAppVersion, tvBack, tvBtConnectTime,
          tvBtSessionTime, tvCurrentEnv, tvWsConnectTime);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and it can itself throw if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
