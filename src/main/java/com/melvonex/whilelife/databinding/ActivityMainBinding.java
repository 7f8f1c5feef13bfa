/*
 * Looks up a bottom bar, a FragmentContainerView and four tab views inside the LinearLayout root
 * of layout D, failing fast if any is absent. Both inflate overloads end in bind. The
 * three-argument inflate never lets the inflater attach and adds the root to the parent itself
 * only when asked.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.melvonex.whilelife.AppResources;

public final class ActivityMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final LinearLayout tabAichat;

  @NonNull
  public final LinearLayout tabAlbum;

  @NonNull
  public final LinearLayout tabHome;

  @NonNull
  public final LinearLayout tabMine;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull FragmentContainerView container, @NonNull LinearLayout tabAichat,
      @NonNull LinearLayout tabAlbum, @NonNull LinearLayout tabHome, @NonNull LinearLayout tabMine) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.container = container;
    this.tabAichat = tabAichat;
    this.tabAlbum = tabAlbum;
    this.tabHome = tabHome;
    this.tabMine = tabMine;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters, so bind always receives the
    // inflated root itself.
    View root = inflater.inflate(AppResources.layout.D, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so breaking out leaves id pointing at the first
    // view not found.
    missingId: {
      id = AppResources.id.U;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = AppResources.id.a1;
      // The view type comes from the assignment target, so a view with this id but of another
      // class fails here with ClassCastException rather than reaching the missing-view path.
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AppResources.id.R9;
      LinearLayout tabAichat = ViewBindings.findChildViewById(rootView, id);
      if (tabAichat == null) {
        break missingId;
      }

      id = AppResources.id.S9;
      LinearLayout tabAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tabAlbum == null) {
        break missingId;
      }

      id = AppResources.id.V9;
      LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = AppResources.id.X9;
      LinearLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, bottomBar, container, tabAichat,
          tabAlbum, tabHome, tabMine);
    }
    // For example, with bottomBar and container found but tabAichat missing, id is R9 here and the
    // exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
