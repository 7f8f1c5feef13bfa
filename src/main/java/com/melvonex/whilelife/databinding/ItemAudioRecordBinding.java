/*
 * Wraps one inflated audio record row, a ConstraintLayout root holding two icons and two text
 * views, so callers reach each child through a final field instead of looking it up again. Both
 * inflate overloads end in bind. bind resolves the four children by id in a fixed order and builds
 * the instance only when every one exists. Otherwise it throws a NullPointerException naming the
 * first id that was absent, and no binding object is created.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.AppResources;

public final class ItemAudioRecordBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemAudioIcon;

  @NonNull
  public final TextView itemAudioMeta;

  @NonNull
  public final ImageView itemAudioRightIcon;

  @NonNull
  public final TextView itemAudioTitle;

  private ItemAudioRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemAudioIcon, @NonNull TextView itemAudioMeta,
      @NonNull ImageView itemAudioRightIcon, @NonNull TextView itemAudioTitle) {
    this.rootView = rootView;
    this.itemAudioIcon = itemAudioIcon;
    this.itemAudioMeta = itemAudioMeta;
    this.itemAudioRightIcon = itemAudioRightIcon;
    this.itemAudioTitle = itemAudioTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets LayoutInflater build the root's layout params
    // from parent but leaves the adding to the next step, so the root is attached at most once.
    View root = inflater.inflate(AppResources.layout.item_audio_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run icon, meta, right icon, title. If only item_audio_right_icon is absent, icon
      // and meta succeed, id is left holding item_audio_right_icon, and the break jumps to the
      // throw, so item_audio_title is never searched.
      id = AppResources.id.item_audio_icon;
      ImageView itemAudioIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemAudioIcon == null) {
        break missingId;
      }

      id = AppResources.id.item_audio_meta;
      TextView itemAudioMeta = ViewBindings.findChildViewById(rootView, id);
      if (itemAudioMeta == null) {
        break missingId;
      }

      id = AppResources.id.item_audio_right_icon;
      ImageView itemAudioRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemAudioRightIcon == null) {
        break missingId;
      }

      id = AppResources.id.item_audio_title;
      TextView itemAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAudioTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all four children were found.
      return new ItemAudioRecordBinding((ConstraintLayout) rootView, itemAudioIcon, itemAudioMeta,
          itemAudioRightIcon, itemAudioTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view the layout lacks rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
