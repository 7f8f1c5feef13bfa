/*
 * Holds typed references to the views of the activity_audio_trans_detail layout, so callers reach
 * each one without repeated lookups. The inflate overloads build the view tree from that layout
 * and hand its root to bind. bind looks up each required child by id and builds the holder only
 * when every lookup succeeds; otherwise it throws, naming the id that was missing. The root must
 * be a ConstraintLayout, and it is exposed both through getRoot and through the parent field. Once
 * built, an instance never changes, and no method here alters any view's state.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.R;
import com.melvonex.whilelife.view.AudioVisualizerView;

public final class ActivityAudioTransDetailBinding {
  /**
   * Root of the inflated tree. It is private, reached through getRoot, and is the same object as
   * the public parent field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnTranscript;

  @NonNull
  public final ImageView detailBackIv;

  @NonNull
  public final TextView detailDisclaimerTv;

  @NonNull
  public final TextView detailDurationTv;

  @NonNull
  public final ImageView detailMoreBtn;

  @NonNull
  public final TextView detailOriginalLabelTv;

  @NonNull
  public final TextView detailOriginalLangBtn;

  @NonNull
  public final TextView detailOriginalNameDesc;

  @NonNull
  public final ImageView detailPlayBtn;

  @NonNull
  public final CardView detailPlayerCard;

  @NonNull
  public final TextView detailPositionTv;

  @NonNull
  public final TextView detailTargetLabelTv;

  @NonNull
  public final TextView detailTargetLangBtn;

  @NonNull
  public final TextView detailTargetNameDesc;

  @NonNull
  public final TextView detailTitleTv;

  @NonNull
  public final CardView detailTranscriptCard;

  @NonNull
  public final RecyclerView detailTranscriptRv;

  @NonNull
  public final TextView detailTranscriptTitleTv;

  /**
   * The app's own view type. If the layout puts a different view class under this id, bind fails
   * with a ClassCastException at the assignment rather than with the missing-view error.
   */
  @NonNull
  public final AudioVisualizerView detailVisualizerView;

  @NonNull
  public final ImageView imageO;

  @NonNull
  public final ImageView imageTarget;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it always refers to the
   * same view as getRoot().
   */
  @NonNull
  public final ConstraintLayout parent;

  /**
   * A ConstraintLayout found under the id title. It is a child of the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout title;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private ActivityAudioTransDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnTranscript, @NonNull ImageView detailBackIv,
      @NonNull TextView detailDisclaimerTv, @NonNull TextView detailDurationTv,
      @NonNull ImageView detailMoreBtn, @NonNull TextView detailOriginalLabelTv,
      @NonNull TextView detailOriginalLangBtn, @NonNull TextView detailOriginalNameDesc,
      @NonNull ImageView detailPlayBtn, @NonNull CardView detailPlayerCard,
      @NonNull TextView detailPositionTv, @NonNull TextView detailTargetLabelTv,
      @NonNull TextView detailTargetLangBtn, @NonNull TextView detailTargetNameDesc,
      @NonNull TextView detailTitleTv, @NonNull CardView detailTranscriptCard,
      @NonNull RecyclerView detailTranscriptRv, @NonNull TextView detailTranscriptTitleTv,
      @NonNull AudioVisualizerView detailVisualizerView, @NonNull ImageView imageO,
      @NonNull ImageView imageTarget, @NonNull ConstraintLayout parent,
      @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.btnTranscript = btnTranscript;
    this.detailBackIv = detailBackIv;
    this.detailDisclaimerTv = detailDisclaimerTv;
    this.detailDurationTv = detailDurationTv;
    this.detailMoreBtn = detailMoreBtn;
    this.detailOriginalLabelTv = detailOriginalLabelTv;
    this.detailOriginalLangBtn = detailOriginalLangBtn;
    this.detailOriginalNameDesc = detailOriginalNameDesc;
    this.detailPlayBtn = detailPlayBtn;
    this.detailPlayerCard = detailPlayerCard;
    this.detailPositionTv = detailPositionTv;
    this.detailTargetLabelTv = detailTargetLabelTv;
    this.detailTargetLangBtn = detailTargetLangBtn;
    this.detailTargetNameDesc = detailTargetNameDesc;
    this.detailTitleTv = detailTitleTv;
    this.detailTranscriptCard = detailTranscriptCard;
    this.detailTranscriptRv = detailTranscriptRv;
    this.detailTranscriptTitleTv = detailTranscriptTitleTv;
    this.detailVisualizerView = detailVisualizerView;
    this.imageO = imageO;
    this.imageTarget = imageTarget;
    this.parent = parent;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioTransDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioTransDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, even when attaching. The parent then serves only to produce
    // the root's layout params, the view is added explicitly below, and bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_audio_trans_detail, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here, so attaching
    // needs a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioTransDetailBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still holds the id that failed,
    // which the code after the block turns into a name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw. Lookups run in a fixed order and stop at the first missing view, so only that one is
    // reported. For example, if detail_play_btn is absent, id is left at R.id.detail_play_btn and
    // the later views are never searched.
    missingId: {
      id = R.id.btn_transcript;
      AppCompatButton btnTranscript = ViewBindings.findChildViewById(rootView, id);
      if (btnTranscript == null) {
        break missingId;
      }

      id = R.id.detail_back_iv;
      ImageView detailBackIv = ViewBindings.findChildViewById(rootView, id);
      if (detailBackIv == null) {
        break missingId;
      }

      id = R.id.detail_disclaimer_tv;
      TextView detailDisclaimerTv = ViewBindings.findChildViewById(rootView, id);
      if (detailDisclaimerTv == null) {
        break missingId;
      }

      id = R.id.detail_duration_tv;
      TextView detailDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (detailDurationTv == null) {
        break missingId;
      }

      id = R.id.detail_more_btn;
      ImageView detailMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailMoreBtn == null) {
        break missingId;
      }

      id = R.id.detail_original_label_tv;
      TextView detailOriginalLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (detailOriginalLabelTv == null) {
        break missingId;
      }

      id = R.id.detail_original_lang_btn;
      TextView detailOriginalLangBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailOriginalLangBtn == null) {
        break missingId;
      }

      id = R.id.detail_original_name_desc;
      TextView detailOriginalNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (detailOriginalNameDesc == null) {
        break missingId;
      }

      id = R.id.detail_play_btn;
      ImageView detailPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayBtn == null) {
        break missingId;
      }

      id = R.id.detail_player_card;
      CardView detailPlayerCard = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayerCard == null) {
        break missingId;
      }

      id = R.id.detail_position_tv;
      TextView detailPositionTv = ViewBindings.findChildViewById(rootView, id);
      if (detailPositionTv == null) {
        break missingId;
      }

      id = R.id.detail_target_label_tv;
      TextView detailTargetLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (detailTargetLabelTv == null) {
        break missingId;
      }

      id = R.id.detail_target_lang_btn;
      TextView detailTargetLangBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailTargetLangBtn == null) {
        break missingId;
      }

      id = R.id.detail_target_name_desc;
      TextView detailTargetNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (detailTargetNameDesc == null) {
        break missingId;
      }

      id = R.id.detail_title_tv;
      TextView detailTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (detailTitleTv == null) {
        break missingId;
      }

      id = R.id.detail_transcript_card;
      CardView detailTranscriptCard = ViewBindings.findChildViewById(rootView, id);
      if (detailTranscriptCard == null) {
        break missingId;
      }

      id = R.id.detail_transcript_rv;
      RecyclerView detailTranscriptRv = ViewBindings.findChildViewById(rootView, id);
      if (detailTranscriptRv == null) {
        break missingId;
      }

      id = R.id.detail_transcript_title_tv;
      TextView detailTranscriptTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (detailTranscriptTitleTv == null) {
        break missingId;
      }

      id = R.id.detail_visualizer_view;
      AudioVisualizerView detailVisualizerView = ViewBindings.findChildViewById(rootView, id);
      if (detailVisualizerView == null) {
        break missingId;
      }

      id = R.id.image_o;
      ImageView imageO = ViewBindings.findChildViewById(rootView, id);
      if (imageO == null) {
        break missingId;
      }

      id = R.id.image_target;
      ImageView imageTarget = ViewBindings.findChildViewById(rootView, id);
      if (imageTarget == null) {
        break missingId;
      }

      // The root itself, not a child. If the root is not a ConstraintLayout, this cast throws a
      // ClassCastException instead of the missing-view error.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so the root field and the parent field end
      // up as the same object.
      return new ActivityAudioTransDetailBinding((ConstraintLayout) rootView, btnTranscript,
          detailBackIv, detailDisclaimerTv, detailDurationTv, detailMoreBtn, detailOriginalLabelTv,
          detailOriginalLangBtn, detailOriginalNameDesc, detailPlayBtn, detailPlayerCard,
          detailPositionTv, detailTargetLabelTv, detailTargetLangBtn, detailTargetNameDesc,
          detailTitleTv, detailTranscriptCard, detailTranscriptRv, detailTranscriptTitleTv,
          detailVisualizerView, imageO, imageTarget, parent, title);
    }
    // Reached only after a break. getResourceName gives the full package:type/entry form, so the
    // message identifies exactly which declared id could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
