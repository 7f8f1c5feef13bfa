/*
 * Holds the root of the chat bottom spacer layout, which has no child views to bind, so binding
 * only checks the root and stores it.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class ItemChatBottomSpaceBinding {
  @NonNull
  private final View rootView;

  private ItemChatBottomSpaceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBottomSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBottomSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent supplies layout params while the attach flag stays
    // false until the explicit addView.
    View root = inflater.inflate(AppResources.layout.item_chat_bottom_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBottomSpaceBinding bind(@NonNull View rootView) {
    // No id lookups happen, so the only failure is a null root, reported with the message rootView
    // rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemChatBottomSpaceBinding(rootView);
  }
}
