/*
 * Binds a dialogue bubble item whose FrameLayout root contains an icon, two LinearLayout
 * containers and two text views for the original and translated text. Callers inflate the layout
 * through either inflate overload, and both end in bind. bind resolves the five children one after
 * another and only then calls the private constructor. Every public field is final and set once,
 * so a binding reflects the view tree as it was when bound. An absent child turns into a
 * NullPointerException whose message carries the resource name of the first id that failed.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class ItemDialogueBubbleBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dialogueBubbleIcon;

  @NonNull
  public final LinearLayout dialogueBubbleInner;

  @NonNull
  public final TextView dialogueBubbleOriginal;

  @NonNull
  public final LinearLayout dialogueBubbleOriginalLayout;

  @NonNull
  public final TextView dialogueBubbleTranslated;

  private ItemDialogueBubbleBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView dialogueBubbleIcon, @NonNull LinearLayout dialogueBubbleInner,
      @NonNull TextView dialogueBubbleOriginal,
      @NonNull LinearLayout dialogueBubbleOriginalLayout,
      @NonNull TextView dialogueBubbleTranslated) {
    this.rootView = rootView;
    this.dialogueBubbleIcon = dialogueBubbleIcon;
    this.dialogueBubbleInner = dialogueBubbleInner;
    this.dialogueBubbleOriginal = dialogueBubbleOriginal;
    this.dialogueBubbleOriginalLayout = dialogueBubbleOriginalLayout;
    this.dialogueBubbleTranslated = dialogueBubbleTranslated;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogueBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogueBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false yields layout params from parent; the attach, if
    // asked for, is the single addView that follows.
    View root = inflater.inflate(AppResources.layout.item_dialogue_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogueBubbleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups go icon, inner, original, original layout, translated. With
      // dialogue_bubble_original_layout missing, three lookups succeed, id is left at that
      // layout's id, and dialogue_bubble_translated is never searched.
      id = AppResources.id.dialogue_bubble_icon;
      ImageView dialogueBubbleIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogueBubbleIcon == null) {
        break missingId;
      }

      id = AppResources.id.dialogue_bubble_inner;
      // findChildViewById is generic, so the declared LinearLayout type decides the cast; a view
      // with this id but another class fails with ClassCastException instead of the missing-view
      // exception.
      LinearLayout dialogueBubbleInner = ViewBindings.findChildViewById(rootView, id);
      if (dialogueBubbleInner == null) {
        break missingId;
      }

      id = AppResources.id.dialogue_bubble_original;
      TextView dialogueBubbleOriginal = ViewBindings.findChildViewById(rootView, id);
      if (dialogueBubbleOriginal == null) {
        break missingId;
      }

      id = AppResources.id.dialogue_bubble_original_layout;
      LinearLayout dialogueBubbleOriginalLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogueBubbleOriginalLayout == null) {
        break missingId;
      }

      id = AppResources.id.dialogue_bubble_translated;
      TextView dialogueBubbleTranslated = ViewBindings.findChildViewById(rootView, id);
      if (dialogueBubbleTranslated == null) {
        break missingId;
      }

      return new ItemDialogueBubbleBinding((FrameLayout) rootView, dialogueBubbleIcon,
          dialogueBubbleInner, dialogueBubbleOriginal, dialogueBubbleOriginalLayout,
          dialogueBubbleTranslated);
    }
    // Resolves the id left by the last assignment into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
