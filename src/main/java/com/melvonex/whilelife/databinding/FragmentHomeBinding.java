/*
 * Binds the home layout, whose LinearLayout root holds a FrameLayout container; inflate builds the
 * tree, and bind checks that the container exists before returning the binding.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class FragmentHomeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLlRoot;

  @NonNull
  public final FrameLayout statusFragmentContainer;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainLlRoot,
      @NonNull FrameLayout statusFragmentContainer) {
    this.rootView = rootView;
    this.mainLlRoot = mainLlRoot;
    this.statusFragmentContainer = statusFragmentContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, parent must be non-null because the
    // root is added to it explicitly.
    View root = inflater.inflate(AppResources.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself fills the mainLlRoot field, so that field and getRoot return the same
      // object. No lookup is needed, and a root that is not a LinearLayout fails this cast.
      LinearLayout mainLlRoot = (LinearLayout) rootView;

      // The only required child; if it is absent, the error path below reports its resource name
      // in a NullPointerException.
      id = AppResources.id.status_fragment_container;
      FrameLayout statusFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusFragmentContainer == null) {
        break missingId;
      }

      return new FragmentHomeBinding((LinearLayout) rootView, mainLlRoot, statusFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
