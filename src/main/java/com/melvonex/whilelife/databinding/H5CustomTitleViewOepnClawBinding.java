/*
 * Wraps a variant of the H5 title bar layout that adds a status line, status text, a sub-title
 * line and a tips text to the base set of title views. The root LinearLayout doubles as the title
 * container, and every other view is found by id inside bind, which both inflate overloads call.
 * Sixteen lookups run in a fixed order; the first one that returns null stops the search and leads
 * to a NullPointerException naming that id. The binding object is created only when all sixteen
 * succeed.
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

import com.melvonex.whilelife.AppResources;

public final class H5CustomTitleViewOepnClawBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnBackContainer;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout btnCloseContainer;

  @NonNull
  public final LinearLayout btnMore;

  @NonNull
  public final View divider;

  @NonNull
  public final View h5HDividerIntitle;

  @NonNull
  public final View lineStatus;

  @NonNull
  public final LinearLayout llLeftButtons;

  @NonNull
  public final LinearLayout llRightMenus;

  /**
   * Refers to the root view itself, not to a looked-up child.
   */
  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final LinearLayout llTitleContent;

  @NonNull
  public final View subTitleLine;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores references; every argument is expected non-null, which bind ensures by checking
   * each lookup before calling here.
   */
  private H5CustomTitleViewOepnClawBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull LinearLayout btnBackContainer,
      @NonNull ImageView btnClose, @NonNull LinearLayout btnCloseContainer,
      @NonNull LinearLayout btnMore, @NonNull View divider, @NonNull View h5HDividerIntitle,
      @NonNull View lineStatus, @NonNull LinearLayout llLeftButtons,
      @NonNull LinearLayout llRightMenus, @NonNull LinearLayout llTitleContainer,
      @NonNull LinearLayout llTitleContent, @NonNull View subTitleLine, @NonNull TextView tvStatus,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackContainer = btnBackContainer;
    this.btnClose = btnClose;
    this.btnCloseContainer = btnCloseContainer;
    this.btnMore = btnMore;
    this.divider = divider;
    this.h5HDividerIntitle = h5HDividerIntitle;
    this.lineStatus = lineStatus;
    this.llLeftButtons = llLeftButtons;
    this.llRightMenus = llRightMenus;
    this.llTitleContainer = llTitleContainer;
    this.llTitleContent = llTitleContent;
    this.subTitleLine = subTitleLine;
    this.tvStatus = tvStatus;
    this.tvSubtitle = tvSubtitle;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static H5CustomTitleViewOepnClawBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static H5CustomTitleViewOepnClawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. With attachToParent true the root is added afterwards, and a null
    // parent then fails at addView.
    View root = inflater.inflate(AppResources.layout.h5_custom_title_view_oepn_claw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static H5CustomTitleViewOepnClawBinding bind(@NonNull View rootView) {
    // On the first missing child, the id last tried is reported.
    int id;
    // Each break keeps id at the lookup that failed. For example, with line_status absent, the
    // seven earlier lookups succeed, the search stops there and the message names line_status.
    missingId: {
      id = AppResources.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResources.id.btn_back_container;
      LinearLayout btnBackContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnBackContainer == null) {
        break missingId;
      }

      id = AppResources.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = AppResources.id.btn_close_container;
      LinearLayout btnCloseContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseContainer == null) {
        break missingId;
      }

      id = AppResources.id.btn_more;
      LinearLayout btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = AppResources.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = AppResources.id.h5_h_divider_intitle;
      View h5HDividerIntitle = ViewBindings.findChildViewById(rootView, id);
      if (h5HDividerIntitle == null) {
        break missingId;
      }

      // Beyond the ids H5CustomTitleViewBinding checks, this class also requires line_status,
      // sub_title_line, tv_status and tv_tips.
      id = AppResources.id.line_status;
      View lineStatus = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus == null) {
        break missingId;
      }

      id = AppResources.id.ll_left_buttons;
      LinearLayout llLeftButtons = ViewBindings.findChildViewById(rootView, id);
      if (llLeftButtons == null) {
        break missingId;
      }

      id = AppResources.id.ll_right_menus;
      LinearLayout llRightMenus = ViewBindings.findChildViewById(rootView, id);
      if (llRightMenus == null) {
        break missingId;
      }

      // No lookup is made here because the root is the title container. id still holds
      // ll_right_menus, and the cast throws ClassCastException for a root that is not a
      // LinearLayout.
      LinearLayout llTitleContainer = (LinearLayout) rootView;

      id = AppResources.id.ll_title_content;
      LinearLayout llTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContent == null) {
        break missingId;
      }

      id = AppResources.id.sub_title_line;
      View subTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLine == null) {
        break missingId;
      }

      id = AppResources.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = AppResources.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and llTitleContainer receive the same object.
      return new H5CustomTitleViewOepnClawBinding((LinearLayout) rootView, btnBack, btnBackContainer,
          btnClose, btnCloseContainer, btnMore, divider, h5HDividerIntitle, lineStatus,
          llLeftButtons, llRightMenus, llTitleContainer, llTitleContent, subTitleLine, tvStatus,
          tvSubtitle, tvTips, tvTitle);
    }
    // The name of the last attempted id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
