/*
 * Binds an item layout with a ConstraintLayout root to three text views, one of them held as
 * btnSelect. Callers obtain it from either inflate overload, or by passing an existing root to
 * bind. bind finds the views by id and throws a NullPointerException naming the first id that is
 * absent.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.AppResources;

public final class ItemVoiceToneBinding {

  /**
   * Read through getRootLayout as a ConstraintLayout, or through getRoot as a plain View; both
   * return this object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSelect;

  @NonNull
  public final TextView tvVoiceName;

  @NonNull
  public final TextView tvVoiceType;

  private ItemVoiceToneBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSelect,
      @NonNull TextView tvVoiceName, @NonNull TextView tvVoiceType) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.tvVoiceName = tvVoiceName;
    this.tvVoiceType = tvVoiceType;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceToneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceToneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout params while leaving
    // attachment to addView, so bind still receives the root.
    View root = inflater.inflate(AppResources.layout.b1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceToneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.z0;
      // btnSelect is typed as TextView, so the layout must give this id a TextView or a subclass;
      // otherwise the cast throws ClassCastException.
      TextView btnSelect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = AppResources.id.Jd;
      TextView tvVoiceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceName == null) {
        break missingId;
      }

      id = AppResources.id.Ld;
      TextView tvVoiceType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceType == null) {
        break missingId;
      }

      return new ItemVoiceToneBinding((ConstraintLayout) rootView, btnSelect, tvVoiceName,
          tvVoiceType);
    }
    // Only a break from the block arrives here, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
