/*
 * Holds typed references to the twenty-one views of the fragment_aichat layout under a
 * LinearLayout root. Several of the bound views are themselves containers (ConstraintLayout,
 * FrameLayout, LinearLayout) that sit below that root alongside the others. The two inflate
 * methods build the layout and route its root through bind, and bind can also be called on a root
 * created elsewhere. bind searches for each view by id in one fixed sequence and constructs the
 * binding only when all are present, so any field read after construction is non-null. The first
 * view that cannot be found stops the process with a NullPointerException naming its id.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.AudioPlayingAnimationView;
import com.melvonex.whilelife.view.GradientTextView;

public final class FragmentAichatBinding {
  /**
   * The LinearLayout returned by getRoot; it is distinct from mainLlRoot, which is typed as a
   * ConstraintLayout and so cannot be this same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioPlayingAnimationView aichatAudio;

  @NonNull
  public final ConstraintLayout clChatTop;

  @NonNull
  public final ImageView icChatConnected;

  @NonNull
  public final ImageView icChatDel;

  @NonNull
  public final ImageView icChatIcon;

  @NonNull
  public final ImageView ivChatMultiBack;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final LinearLayout layoutBottomHint;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final FrameLayout layoutSuggestions;

  @NonNull
  public final ConstraintLayout mainLlRoot;

  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final TextView tvBottomHint;

  @NonNull
  public final TextView tvBottomIntentHint;

  @NonNull
  public final TextView tvBottomIntentTryAgain;

  @NonNull
  public final TextView tvChatMultiMsg;

  @NonNull
  public final TextView tvChatName;

  @NonNull
  public final TextView tvChatStatus;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final GradientTextView tvSuggestion;

  /**
   * Takes the root plus the twenty-one resolved children in field order; it is private, so bind is
   * the only caller and each argument has already passed its null check.
   */
  private FragmentAichatBinding(@NonNull LinearLayout rootView,
      @NonNull AudioPlayingAnimationView aichatAudio, @NonNull ConstraintLayout clChatTop,
      @NonNull ImageView icChatConnected, @NonNull ImageView icChatDel,
      @NonNull ImageView icChatIcon, @NonNull ImageView ivChatMultiBack,
      @NonNull ImageView ivEmptyIcon, @NonNull LinearLayout layoutBottomHint,
      @NonNull ConstraintLayout layoutEmpty, @NonNull FrameLayout layoutSuggestions,
      @NonNull ConstraintLayout mainLlRoot, @NonNull RecyclerView rcView,
      @NonNull TextView tvBottomHint, @NonNull TextView tvBottomIntentHint,
      @NonNull TextView tvBottomIntentTryAgain, @NonNull TextView tvChatMultiMsg,
      @NonNull TextView tvChatName, @NonNull TextView tvChatStatus, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvEmptyTitle, @NonNull GradientTextView tvSuggestion) {
    this.rootView = rootView;
    this.aichatAudio = aichatAudio;
    this.clChatTop = clChatTop;
    this.icChatConnected = icChatConnected;
    this.icChatDel = icChatDel;
    this.icChatIcon = icChatIcon;
    this.ivChatMultiBack = ivChatMultiBack;
    this.ivEmptyIcon = ivEmptyIcon;
    this.layoutBottomHint = layoutBottomHint;
    this.layoutEmpty = layoutEmpty;
    this.layoutSuggestions = layoutSuggestions;
    this.mainLlRoot = mainLlRoot;
    this.rcView = rcView;
    this.tvBottomHint = tvBottomHint;
    this.tvBottomIntentHint = tvBottomIntentHint;
    this.tvBottomIntentTryAgain = tvBottomIntentTryAgain;
    this.tvChatMultiMsg = tvChatMultiMsg;
    this.tvChatName = tvChatName;
    this.tvChatStatus = tvChatStatus;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvSuggestion = tvSuggestion;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance on every call; the LinearLayout type follows from the cast in
    // bind.
    return rootView;
  }

  @NonNull
  public static FragmentAichatBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so root gets no container layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAichatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent serves only as a source of
    // layout params here, and attachment is handled by addView below.
    View root = inflater.inflate(AppResources.layout.fragment_aichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so an inflated layout lacking a required view fails the same
    // way as a root passed in directly.
    return bind(root);
  }

  @NonNull
  public static FragmentAichatBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. With twenty-one views, a missing
    // tv_chat_status means seventeen lookups succeeded first, id holds the tv_chat_status id at
    // the break, and the last three views are never searched for.
    missingId: {
      id = AppResources.id.aichat_audio;
      AudioPlayingAnimationView aichatAudio = ViewBindings.findChildViewById(rootView, id);
      // This is the first check; if it fails, id still holds aichat_audio and no other view has
      // been searched.
      if (aichatAudio == null) {
        break missingId;
      }

      id = AppResources.id.cl_chat_top;
      ConstraintLayout clChatTop = ViewBindings.findChildViewById(rootView, id);
      if (clChatTop == null) {
        break missingId;
      }

      id = AppResources.id.ic_chat_connected;
      ImageView icChatConnected = ViewBindings.findChildViewById(rootView, id);
      if (icChatConnected == null) {
        break missingId;
      }

      id = AppResources.id.ic_chat_del;
      ImageView icChatDel = ViewBindings.findChildViewById(rootView, id);
      if (icChatDel == null) {
        break missingId;
      }

      id = AppResources.id.ic_chat_icon;
      ImageView icChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (icChatIcon == null) {
        break missingId;
      }

      id = AppResources.id.iv_chat_multi_back;
      ImageView ivChatMultiBack = ViewBindings.findChildViewById(rootView, id);
      if (ivChatMultiBack == null) {
        break missingId;
      }

      id = AppResources.id.iv_empty_icon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = AppResources.id.layout_bottom_hint;
      LinearLayout layoutBottomHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomHint == null) {
        break missingId;
      }

      id = AppResources.id.layout_empty;
      ConstraintLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = AppResources.id.layout_suggestions;
      FrameLayout layoutSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestions == null) {
        break missingId;
      }

      id = AppResources.id.main_ll_root;
      // Found below the root like every other entry, and its ConstraintLayout type is enforced by
      // the generic assignment, so a view of another class under this id throws ClassCastException
      // here.
      ConstraintLayout mainLlRoot = ViewBindings.findChildViewById(rootView, id);
      if (mainLlRoot == null) {
        break missingId;
      }

      id = AppResources.id.rc_view;
      RecyclerView rcView = ViewBindings.findChildViewById(rootView, id);
      if (rcView == null) {
        break missingId;
      }

      id = AppResources.id.tv_bottom_hint;
      TextView tvBottomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_bottom_intent_hint;
      TextView tvBottomIntentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomIntentHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_bottom_intent_try_again;
      TextView tvBottomIntentTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomIntentTryAgain == null) {
        break missingId;
      }

      id = AppResources.id.tv_chat_multi_msg;
      TextView tvChatMultiMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvChatMultiMsg == null) {
        break missingId;
      }

      id = AppResources.id.tv_chat_name;
      TextView tvChatName = ViewBindings.findChildViewById(rootView, id);
      if (tvChatName == null) {
        break missingId;
      }

      id = AppResources.id.tv_chat_status;
      TextView tvChatStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvChatStatus == null) {
        break missingId;
      }

      id = AppResources.id.tv_empty_desc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = AppResources.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_suggestion;
      // GradientTextView is the declared type, so the view found under tv_suggestion must be of
      // that class or a subclass for this assignment to succeed.
      GradientTextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // Every child is non-null here, but the cast still requires the supplied root to be a
      // LinearLayout; otherwise ClassCastException is thrown instead of the missing-view
      // exception.
      return new FragmentAichatBinding((LinearLayout) rootView, aichatAudio, clChatTop,
          icChatConnected, icChatDel, icChatIcon, ivChatMultiBack, ivEmptyIcon, layoutBottomHint,
          layoutEmpty, layoutSuggestions, mainLlRoot, rcView, tvBottomHint, tvBottomIntentHint,
          tvBottomIntentTryAgain, tvChatMultiMsg, tvChatName, tvChatStatus, tvEmptyDesc,
          tvEmptyTitle, tvSuggestion);
    }
    // Reached only through a break, with id naming the first view that failed; getResourceName
    // converts it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
