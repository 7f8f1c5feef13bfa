/*
 * Inflates a fixed layout resource and resolves its required child views by ID into public final
 * fields, so callers get typed references without their own lookups. Callers use either inflate
 * overload, which inflates the layout and hands the root to bind, or call bind directly on an
 * already inflated root. bind looks up each ID in a fixed order and stops at the first one that is
 * absent. Instances come only from bind, which calls the private constructor after every lookup
 * has succeeded, so a successfully built binding never holds a null field.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvonex.whilelife.AppResources;

public final class ActivityOneWayTranslationBinding implements ViewBinding {
  /**
   * The same object as oneWayRoot; getRoot returns it, and it is what an activity would pass to
   * setContentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView imageO;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final ImageView imageStartAnim;

  @NonNull
  public final RelativeLayout llRecord;

  @NonNull
  public final ImageView oneWayBack;

  @NonNull
  public final TextView oneWayDisclaimerTv;

  @NonNull
  public final ImageView oneWayHistoryBtn;

  @NonNull
  public final LinearLayout oneWayLangLayout;

  @NonNull
  public final TextView oneWayLangSource;

  @NonNull
  public final TextView oneWayLangSourceDesc;

  @NonNull
  public final TextView oneWayLangTarget;

  @NonNull
  public final TextView oneWayLangTargetDesc;

  @NonNull
  public final LinearLayout oneWayLangTargetLayout;

  @NonNull
  public final RecyclerView oneWayRecycler;

  /**
   * Not found by ID: bind casts the root view itself, so this always refers to the same instance
   * as rootView.
   */
  @NonNull
  public final LinearLayout oneWayRoot;

  @NonNull
  public final ImageButton oneWaySwapLangs;

  @NonNull
  public final ImageView oneWayTipsAnim;

  @NonNull
  public final TextView oneWayTipsContent;

  @NonNull
  public final ImageView oneWayTipsIcon;

  @NonNull
  public final RelativeLayout oneWayTipsLayout;

  @NonNull
  public final TextView oneWayTitleTv;

  @NonNull
  public final RelativeLayout rlStart;

  @NonNull
  public final TextView tvRecordStatus;

  /**
   * Private so that only bind can build an instance, after all required lookups have succeeded.
   */
  private ActivityOneWayTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image1, @NonNull ImageView imageO, @NonNull ImageView imageStart,
      @NonNull ImageView imageStartAnim, @NonNull RelativeLayout llRecord,
      @NonNull ImageView oneWayBack, @NonNull TextView oneWayDisclaimerTv,
      @NonNull ImageView oneWayHistoryBtn, @NonNull LinearLayout oneWayLangLayout,
      @NonNull TextView oneWayLangSource, @NonNull TextView oneWayLangSourceDesc,
      @NonNull TextView oneWayLangTarget, @NonNull TextView oneWayLangTargetDesc,
      @NonNull LinearLayout oneWayLangTargetLayout, @NonNull RecyclerView oneWayRecycler,
      @NonNull LinearLayout oneWayRoot, @NonNull ImageButton oneWaySwapLangs,
      @NonNull ImageView oneWayTipsAnim, @NonNull TextView oneWayTipsContent,
      @NonNull ImageView oneWayTipsIcon, @NonNull RelativeLayout oneWayTipsLayout,
      @NonNull TextView oneWayTitleTv, @NonNull RelativeLayout rlStart,
      @NonNull TextView tvRecordStatus) {
    this.rootView = rootView;
    this.image1 = image1;
    this.imageO = imageO;
    this.imageStart = imageStart;
    this.imageStartAnim = imageStartAnim;
    this.llRecord = llRecord;
    this.oneWayBack = oneWayBack;
    this.oneWayDisclaimerTv = oneWayDisclaimerTv;
    this.oneWayHistoryBtn = oneWayHistoryBtn;
    this.oneWayLangLayout = oneWayLangLayout;
    this.oneWayLangSource = oneWayLangSource;
    this.oneWayLangSourceDesc = oneWayLangSourceDesc;
    this.oneWayLangTarget = oneWayLangTarget;
    this.oneWayLangTargetDesc = oneWayLangTargetDesc;
    this.oneWayLangTargetLayout = oneWayLangTargetLayout;
    this.oneWayRecycler = oneWayRecycler;
    this.oneWayRoot = oneWayRoot;
    this.oneWaySwapLangs = oneWaySwapLangs;
    this.oneWayTipsAnim = oneWayTipsAnim;
    this.oneWayTipsContent = oneWayTipsContent;
    this.oneWayTipsIcon = oneWayTipsIcon;
    this.oneWayTipsLayout = oneWayTipsLayout;
    this.oneWayTitleTv = oneWayTitleTv;
    this.rlStart = rlStart;
    this.tvRecordStatus = tvRecordStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOneWayTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated view is left detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOneWayTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and then adds the view by hand. The parent is still
    // passed so the inflater can build matching LayoutParams. With attachToParent true and a null
    // parent, the addView call below throws NullPointerException.
    View root = inflater.inflate(AppResources.layout.F, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional attach, so the returned binding wraps the same root that was added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOneWayTranslationBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it therefore still names the view that
    // could not be found, which the error message below relies on.
    int id;
    // A null from any lookup breaks out of this labelled block, skipping the constructor call and
    // falling through to the throw. Lookups run in the order written, so only the first missing
    // view is reported.
    missingId: {
      id = AppResources.id.N4;
      // Searches the views beneath rootView for the ID. A view that exists but has a different
      // class fails at the cast with ClassCastException, not with the missing-view error.
      ImageView image1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = AppResources.id.R4;
      ImageView imageO = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageO == null) {
        break missingId;
      }

      id = AppResources.id.T4;
      ImageView imageStart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = AppResources.id.U4;
      ImageView imageStartAnim = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageStartAnim == null) {
        break missingId;
      }

      id = AppResources.id.i7;
      RelativeLayout llRecord = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = AppResources.id.i8;
      ImageView oneWayBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayBack == null) {
        break missingId;
      }

      id = AppResources.id.j8;
      TextView oneWayDisclaimerTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayDisclaimerTv == null) {
        break missingId;
      }

      id = AppResources.id.k8;
      ImageView oneWayHistoryBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayHistoryBtn == null) {
        break missingId;
      }

      id = AppResources.id.l8;
      LinearLayout oneWayLangLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (oneWayLangLayout == null) {
        break missingId;
      }

      id = AppResources.id.m8;
      TextView oneWayLangSource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayLangSource == null) {
        break missingId;
      }

      id = AppResources.id.n8;
      TextView oneWayLangSourceDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayLangSourceDesc == null) {
        break missingId;
      }

      id = AppResources.id.o8;
      TextView oneWayLangTarget = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayLangTarget == null) {
        break missingId;
      }

      id = AppResources.id.p8;
      TextView oneWayLangTargetDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayLangTargetDesc == null) {
        break missingId;
      }

      id = AppResources.id.q8;
      LinearLayout oneWayLangTargetLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (oneWayLangTargetLayout == null) {
        break missingId;
      }

      id = AppResources.id.r8;
      RecyclerView oneWayRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayRecycler == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, and only after all
      // earlier lookups have passed.
      LinearLayout oneWayRoot = (LinearLayout) rootView;

      id = AppResources.id.v8;
      ImageButton oneWaySwapLangs = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (oneWaySwapLangs == null) {
        break missingId;
      }

      id = AppResources.id.w8;
      ImageView oneWayTipsAnim = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayTipsAnim == null) {
        break missingId;
      }

      id = AppResources.id.x8;
      TextView oneWayTipsContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayTipsContent == null) {
        break missingId;
      }

      id = AppResources.id.y8;
      ImageView oneWayTipsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayTipsIcon == null) {
        break missingId;
      }

      id = AppResources.id.z8;
      RelativeLayout oneWayTipsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (oneWayTipsLayout == null) {
        break missingId;
      }

      id = AppResources.id.A8;
      TextView oneWayTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (oneWayTitleTv == null) {
        break missingId;
      }

      id = AppResources.id.t9;
      RelativeLayout rlStart = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlStart == null) {
        break missingId;
      }

      id = AppResources.id.Va;
      TextView tvRecordStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      // The root is cast and passed twice, once as rootView and once as oneWayRoot, so both fields
      // hold the same view.
      return new ActivityOneWayTranslationBinding((LinearLayout) rootView, image1, imageO,
          imageStart, imageStartAnim, llRecord, oneWayBack, oneWayDisclaimerTv, oneWayHistoryBtn,
          oneWayLangLayout, oneWayLangSource, oneWayLangSourceDesc, oneWayLangTarget,
          oneWayLangTargetDesc, oneWayLangTargetLayout, oneWayRecycler, oneWayRoot, oneWaySwapLangs,
          oneWayTipsAnim, oneWayTipsContent, oneWayTipsIcon, oneWayTipsLayout, oneWayTitleTv,
          rlStart, tvRecordStatus);
    }
    // Converts the numeric ID into its full "package:type/entry" resource name for the message. If
    // imageO was the missing view, id still holds that lookup's ID at this point.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException rather than a checked exception, so
    // callers need no catch clause for it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
