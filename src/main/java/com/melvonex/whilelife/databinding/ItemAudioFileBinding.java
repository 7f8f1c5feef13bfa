/*
 * Wraps one audio file list item: a LinearLayout root holding name and size text views. Both
 * inflate overloads end in bind, which requires both text views and otherwise throws a
 * NullPointerException naming the first id not found.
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

public final class ItemAudioFileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioFileName;

  @NonNull
  public final TextView audioFileSize;

  private ItemAudioFileBinding(@NonNull LinearLayout rootView, @NonNull TextView audioFileName,
      @NonNull TextView audioFileSize) {
    this.rootView = rootView;
    this.audioFileName = audioFileName;
    this.audioFileSize = audioFileSize;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation. When attachToParent is true it is added to parent
    // explicitly, which needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.item_audio_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioFileBinding bind(@NonNull View rootView) {
    // On the first missing child, the id last tried is reported.
    int id;
    // If audio_file_name is absent, the search stops there and the size view is never looked up.
    missingId: {
      id = AppResources.id.audio_file_name;
      TextView audioFileName = ViewBindings.findChildViewById(rootView, id);
      if (audioFileName == null) {
        break missingId;
      }

      id = AppResources.id.audio_file_size;
      TextView audioFileSize = ViewBindings.findChildViewById(rootView, id);
      if (audioFileSize == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of a different type throws ClassCastException.
      return new ItemAudioFileBinding((LinearLayout) rootView, audioFileName, audioFileSize);
    }
    // Reports the resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
