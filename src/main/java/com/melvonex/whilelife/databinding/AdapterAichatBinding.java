/*
 * Binds one chat row layout whose root is a ConstraintLayout. It exposes the answer text and
 * avatar, the query text, picture and card, a checkbox image, a tag label and view, and two time
 * labels. inflate uses the parent only for layout params and then hands the row to bind, which
 * resolves each child by id in a fixed order and throws a NullPointerException naming the first
 * absent id. The root itself is exposed twice without an id lookup: as rootView through getRoot
 * and as mainLlRoot.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvonex.whilelife.R;

public final class AdapterAichatBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final CardView cardQueryPic;

  @NonNull
  public final ImageView ivAnswerAvatar;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final ImageView ivQueryPic;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by searching for a child.
   */
  @NonNull
  public final ConstraintLayout mainLlRoot;

  @NonNull
  public final TextView tagTv;

  /**
   * Typed as a plain View, so bind accepts any view class under that id.
   */
  @NonNull
  public final View tagView;

  @NonNull
  public final TextView tvAnswerTime;

  @NonNull
  public final TextView tvQuery;

  @NonNull
  public final TextView tvQueryTime;

  private AdapterAichatBinding(@NonNull ConstraintLayout rootView, @NonNull TextView answer,
      @NonNull CardView cardQueryPic, @NonNull ImageView ivAnswerAvatar,
      @NonNull ImageView ivCheckbox, @NonNull ImageView ivQueryPic,
      @NonNull ConstraintLayout mainLlRoot, @NonNull TextView tagTv, @NonNull View tagView,
      @NonNull TextView tvAnswerTime, @NonNull TextView tvQuery, @NonNull TextView tvQueryTime) {
    this.rootView = rootView;
    this.answer = answer;
    this.cardQueryPic = cardQueryPic;
    this.ivAnswerAvatar = ivAnswerAvatar;
    this.ivCheckbox = ivCheckbox;
    this.ivQueryPic = ivQueryPic;
    this.mainLlRoot = mainLlRoot;
    this.tagTv = tagTv;
    this.tagView = tagView;
    this.tvAnswerTime = tvAnswerTime;
    this.tvQuery = tvQuery;
    this.tvQueryTime = tvQueryTime;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAichatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAichatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach forced off gives the row the parent's layout params.
    // Attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_aichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAichatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.answer;
      // A failed lookup here leaves id at R.id.answer, so the message names answer even if later
      // views are also absent.
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.card_query_pic;
      CardView cardQueryPic = ViewBindings.findChildViewById(rootView, id);
      if (cardQueryPic == null) {
        break missingId;
      }

      id = R.id.iv_answer_avatar;
      ImageView ivAnswerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswerAvatar == null) {
        break missingId;
      }

      id = R.id.ivCheckbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.iv_query_pic;
      ImageView ivQueryPic = ViewBindings.findChildViewById(rootView, id);
      if (ivQueryPic == null) {
        break missingId;
      }

      // Taken directly because findChildViewById only searches below the root. This cast runs
      // before the later lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before tagTv is checked.
      ConstraintLayout mainLlRoot = (ConstraintLayout) rootView;

      id = R.id.tagTv;
      TextView tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      id = R.id.tagView;
      // Any view type satisfies this lookup, unlike the typed ones above.
      View tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tv_answer_time;
      TextView tvAnswerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerTime == null) {
        break missingId;
      }

      id = R.id.tv_query;
      TextView tvQuery = ViewBindings.findChildViewById(rootView, id);
      if (tvQuery == null) {
        break missingId;
      }

      id = R.id.tv_query_time;
      TextView tvQueryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryTime == null) {
        break missingId;
      }

      // rootView is cast again here; this cast succeeds whenever the one for mainLlRoot did.
      return new AdapterAichatBinding((ConstraintLayout) rootView, answer, cardQueryPic, ivAnswerAvatar,
          ivCheckbox, ivQueryPic, mainLlRoot, tagTv, tagView, tvAnswerTime, tvQuery,
          tvQueryTime);
    }
    // getResourceName gives the full resource name of the failed id for the message, and it throws
    // if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
