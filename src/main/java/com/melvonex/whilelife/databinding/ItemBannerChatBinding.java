/*
 * Wraps an inflated chat banner row whose LinearLayout root contains a single TextView, exposed as
 * chatExampleText. The inflate overloads funnel into bind, which looks that child up by id and
 * either returns the binding or throws a NullPointerException naming the id.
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

public final class ItemBannerChatBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatExampleText;

  private ItemBannerChatBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chatExampleText) {
    this.rootView = rootView;
    this.chatExampleText = chatExampleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params; attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(AppResources.layout.item_banner_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = AppResources.id.chat_example_text;
      TextView chatExampleText = ViewBindings.findChildViewById(rootView, id);
      if (chatExampleText == null) {
        break missingId;
      }

      // Reached only when chatExampleText was found; the root must also be a LinearLayout or the
      // cast throws ClassCastException.
      return new ItemBannerChatBinding((LinearLayout) rootView, chatExampleText);
    }
    // With a single lookup in the block, id here always holds chat_example_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
