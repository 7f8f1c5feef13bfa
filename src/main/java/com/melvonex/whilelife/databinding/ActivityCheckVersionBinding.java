/*
 * Holds the views of layout R.layout.k, whose root must be a ConstraintLayout, using plain view
 * binding with no data-binding runtime. inflate builds the layout and hands the result to bind,
 * which looks up twelve child views by id in a fixed order and passes them with the root to the
 * private constructor. If any lookup returns null, bind stops at that view and throws a
 * NullPointerException naming the resource id, so a layout that lacks one of these ids fails at
 * binding time rather than later.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.R;

public final class ActivityCheckVersionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnUpgradeNow;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvNewVersionTip;

  @NonNull
  public final TextView tvReleaseDate;

  @NonNull
  public final TextView tvUpdateDesc;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final TextView tvViewMore;

  @NonNull
  public final TextView updateDescTitleTv;

  /**
   * Private: instances come only from bind, which has already checked each view for null.
   */
  private ActivityCheckVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnUpgradeNow, @NonNull ImageView ivAppIcon, @NonNull TextView titleTv,
      @NonNull LinearLayout toolbar, @NonNull ImageView tvBack, @NonNull TextView tvFileSize,
      @NonNull TextView tvNewVersionTip, @NonNull TextView tvReleaseDate,
      @NonNull TextView tvUpdateDesc, @NonNull TextView tvVersionName, @NonNull TextView tvViewMore,
      @NonNull TextView updateDescTitleTv) {
    this.rootView = rootView;
    this.btnUpgradeNow = btnUpgradeNow;
    this.ivAppIcon = ivAppIcon;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
    this.tvFileSize = tvFileSize;
    this.tvNewVersionTip = tvNewVersionTip;
    this.tvReleaseDate = tvReleaseDate;
    this.tvUpdateDesc = tvUpdateDesc;
    this.tvVersionName = tvVersionName;
    this.tvViewMore = tvViewMore;
    this.updateDescTitleTv = updateDescTitleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root rather than the
    // parent, then adds it by hand; with attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.k, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckVersionBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a failed lookup it names the missing view.
    int id;
    // Labeled block: each break skips the constructor call and falls through to the error path
    // below.
    missingId: {
      id = R.id.g0;
      // findChildViewById searches below rootView; the cast throws ClassCastException if the view
      // found under this id is of another type.
      AppCompatButton btnUpgradeNow = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeNow == null) {
        break missingId;
      }

      id = R.id.C5;
      ImageView ivAppIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.ja;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.ka;
      LinearLayout toolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vb;
      ImageView tvBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.Ea;
      TextView tvFileSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.Qa;
      TextView tvNewVersionTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersionTip == null) {
        break missingId;
      }

      id = R.id.Wa;
      TextView tvReleaseDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseDate == null) {
        break missingId;
      }

      id = R.id.eb;
      TextView tvUpdateDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDesc == null) {
        break missingId;
      }

      id = R.id.fb;
      TextView tvVersionName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.gb;
      TextView tvViewMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvViewMore == null) {
        break missingId;
      }

      id = R.id.Rd;
      TextView updateDescTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateDescTitleTv == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; rootView must itself be a ConstraintLayout
      // or this cast throws.
      return new ActivityCheckVersionBinding((ConstraintLayout) rootView, btnUpgradeNow, ivAppIcon,
          titleTv, toolbar, tvBack, tvFileSize, tvNewVersionTip, tvReleaseDate, tvUpdateDesc,
          tvVersionName, tvViewMore, updateDescTitleTv);
    }
    // Turns the id into its full resource name for the message; an id with no resource name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
