/*
 * Binds the disconnected home layout: a LinearLayout root with four text views and one
 * LinearLayout child. inflate builds the view tree and passes it to bind, which looks up the five
 * children by id in order. If one is missing, bind throws a NullPointerException naming the first
 * one missing, so a returned binding always has every field set.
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

public final class FragmentHomeDisconnectedBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView homeTitleText;

  @NonNull
  public final TextView homeTvAddGlasses;

  @NonNull
  public final TextView homeTvSubtitle;

  @NonNull
  public final LinearLayout llConnectDevice;

  @NonNull
  public final TextView pairYourA;

  private FragmentHomeDisconnectedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView homeTitleText, @NonNull TextView homeTvAddGlasses,
      @NonNull TextView homeTvSubtitle, @NonNull LinearLayout llConnectDevice,
      @NonNull TextView pairYourA) {
    this.rootView = rootView;
    this.homeTitleText = homeTitleText;
    this.homeTvAddGlasses = homeTvAddGlasses;
    this.homeTvSubtitle = homeTvSubtitle;
    this.llConnectDevice = llConnectDevice;
    this.pairYourA = pairYourA;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeDisconnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeDisconnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. With attachToParent true, the parent, which must then
    // be non-null, receives the root through addView, and the returned binding still wraps the
    // layout root.
    View root = inflater.inflate(AppResources.layout.fragment_home_disconnected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeDisconnectedBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the block is left early it holds the id that failed. For
    // example, if only ll_connect_device is absent, the first three lookups succeed and the
    // message names that id.
    int id;
    missingId: {
      id = AppResources.id.home_title_text;
      TextView homeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleText == null) {
        break missingId;
      }

      id = AppResources.id.home_tv_add_glasses;
      TextView homeTvAddGlasses = ViewBindings.findChildViewById(rootView, id);
      if (homeTvAddGlasses == null) {
        break missingId;
      }

      id = AppResources.id.home_tv_subtitle;
      TextView homeTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTvSubtitle == null) {
        break missingId;
      }

      id = AppResources.id.ll_connect_device;
      LinearLayout llConnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (llConnectDevice == null) {
        break missingId;
      }

      id = AppResources.id.pair_your_a;
      TextView pairYourA = ViewBindings.findChildViewById(rootView, id);
      if (pairYourA == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the constructor keeps it for getRoot and stores the five
      // children as public fields.
      return new FragmentHomeDisconnectedBinding((LinearLayout) rootView, homeTitleText,
          homeTvAddGlasses, homeTvSubtitle, llConnectDevice, pairYourA);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
