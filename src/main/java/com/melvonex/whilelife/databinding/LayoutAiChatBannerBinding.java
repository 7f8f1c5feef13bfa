/*
 * Binds a layout with a LinearLayout root to a ViewPager2 and a PagerIndicatorView beneath it.
 * inflate builds the tree, optionally adds it to a parent and calls bind. bind fetches both views
 * in order and returns a holder only when both exist.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.PagerIndicatorView;

public final class LayoutAiChatBannerBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 aiChatBanner;

  @NonNull
  public final PagerIndicatorView bannerIndicator;

  private LayoutAiChatBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 aiChatBanner, @NonNull PagerIndicatorView bannerIndicator) {
    this.rootView = rootView;
    this.aiChatBanner = aiChatBanner;
    this.bannerIndicator = bannerIndicator;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, widened to View.
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutAiChatBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiChatBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params;
    // if attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(AppResources.layout.c1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiChatBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.b;
      ViewPager2 aiChatBanner = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (aiChatBanner == null) {
        break missingId;
      }

      id = AppResources.id.O;
      // Reached only when the pager was found; a missing indicator leaves id at this second value
      // for the message below.
      PagerIndicatorView bannerIndicator = (PagerIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      return new LayoutAiChatBannerBinding((LinearLayout) rootView, aiChatBanner, bannerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
