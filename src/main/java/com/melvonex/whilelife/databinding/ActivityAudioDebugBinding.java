/*
 * Holds direct references to the audio debug screen's views, found by id under a LinearLayout
 * root, without data binding. inflate always inflates without attaching, then adds the view to the
 * parent itself when asked. bind looks up six views in a fixed order, stops at the first one that
 * is missing, and throws with that view's resource name.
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
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.AppResources;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAudioDebugBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLocalAudioFiles;

  @NonNull
  public final RecyclerView rvServerAudioFiles;

  @NonNull
  public final TabLayout tabLayoutAudio;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvNoAudio;

  private ActivityAudioDebugBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLocalAudioFiles, @NonNull RecyclerView rvServerAudioFiles,
      @NonNull TabLayout tabLayoutAudio, @NonNull ImageView tvBack, @NonNull TextView tvDesc,
      @NonNull TextView tvNoAudio) {
    this.rootView = rootView;
    this.rvLocalAudioFiles = rvLocalAudioFiles;
    this.rvServerAudioFiles = rvServerAudioFiles;
    this.tabLayoutAudio = tabLayoutAudio;
    this.tvBack = tvBack;
    this.tvDesc = tvDesc;
    this.tvNoAudio = tvNoAudio;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params and the addView below does
    // the attaching. A null parent with attachToParent true throws a NullPointerException at that
    // addView.
    View root = inflater.inflate(AppResources.layout.activity_audio_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioDebugBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the view that was not found.
    missingId: {
      id = AppResources.id.rv_local_audio_files;
      // findChildViewById searches the root's descendants, and a null result exits the labeled
      // block.
      RecyclerView rvLocalAudioFiles = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvLocalAudioFiles == null) {
        break missingId;
      }

      id = AppResources.id.rv_server_audio_files;
      RecyclerView rvServerAudioFiles = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvServerAudioFiles == null) {
        break missingId;
      }

      id = AppResources.id.tab_layout_audio;
      TabLayout tabLayoutAudio = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutAudio == null) {
        break missingId;
      }

      id = AppResources.id.tv_back;
      ImageView tvBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = AppResources.id.tv_desc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = AppResources.id.tv_no_audio;
      TextView tvNoAudio = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoAudio == null) {
        break missingId;
      }

      // Reached only when all six views exist. The cast throws a ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityAudioDebugBinding((LinearLayout) rootView, rvLocalAudioFiles,
          rvServerAudioFiles, tabLayoutAudio, tvBack, tvDesc, tvNoAudio);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, a missing tv_desc yields a name ending in id/tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
