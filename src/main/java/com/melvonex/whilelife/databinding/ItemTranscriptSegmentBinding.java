/*
 * Binds a row layout with a LinearLayout root to three text views found beneath it. inflate
 * creates the view tree and hands it to bind. bind fetches each text view by id in order, then
 * either returns a holder with all three or throws a NullPointerException naming the first id it
 * could not find.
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

public final class ItemTranscriptSegmentBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemSegmentOriginal;

  @NonNull
  public final TextView itemSegmentTime;

  @NonNull
  public final TextView itemSegmentTranslated;

  private ItemTranscriptSegmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemSegmentOriginal, @NonNull TextView itemSegmentTime,
      @NonNull TextView itemSegmentTranslated) {
    this.rootView = rootView;
    this.itemSegmentOriginal = itemSegmentOriginal;
    this.itemSegmentTime = itemSegmentTime;
    this.itemSegmentTranslated = itemSegmentTranslated;
  }

  @NonNull
  public View getRoot() {
    // Delegates to getRootLayout, so the View getter and the LinearLayout getter return the same
    // object.
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemTranscriptSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it carries no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranscriptSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.Y0, parent, false);
    if (attachToParent) {
      // Attaching by addView instead of through inflate keeps root as the inflated layout rather
      // than the parent, which is the view bind must receive.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranscriptSegmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.y5;
      // If a view with this id is not a TextView, the cast throws ClassCastException before the
      // null check runs.
      TextView itemSegmentOriginal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemSegmentOriginal == null) {
        break missingId;
      }

      id = AppResources.id.z5;
      TextView itemSegmentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemSegmentTime == null) {
        break missingId;
      }

      id = AppResources.id.A5;
      TextView itemSegmentTranslated = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemSegmentTranslated == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemTranscriptSegmentBinding((LinearLayout) rootView, itemSegmentOriginal,
          itemSegmentTime, itemSegmentTranslated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
