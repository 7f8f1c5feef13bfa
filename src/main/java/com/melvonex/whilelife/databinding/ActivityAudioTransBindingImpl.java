/*
 * Fills ActivityAudioTransBinding's fields from an inflated audio transcription layout. A static
 * id-to-slot table and mapBindings produce a 19-slot array. Its entries are cast and handed to the
 * parent constructor, and slot 0 becomes the root ConstraintLayout. With no variables or observed
 * fields, the only state is mDirtyFlags. invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reads it, each under the instance lock.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;

public class ActivityAudioTransBindingImpl extends ActivityAudioTransBinding {
  @Nullable

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable

  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is left for the root, so the 18 ids take slots 1 to 18 and mapBindings is asked for
    // 19 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.audio_trans_main, 1);
    sViewsWithIds.put(AppResources.id.audio_trans_back_iv, 2);
    sViewsWithIds.put(AppResources.id.audio_trans_title_tv, 3);
    sViewsWithIds.put(AppResources.id.ll_import_audio_layout, 4);
    sViewsWithIds.put(AppResources.id.album_loader_iv, 5);
    sViewsWithIds.put(AppResources.id.audio_tv_import_file_tip, 6);
    sViewsWithIds.put(AppResources.id.album_pic_hint_tv, 7);
    sViewsWithIds.put(AppResources.id.audio_import_progress, 8);
    sViewsWithIds.put(AppResources.id.audio_import_progress_text, 9);
    sViewsWithIds.put(AppResources.id.audio_progress_bar, 10);
    sViewsWithIds.put(AppResources.id.album_import_btn, 11);
    sViewsWithIds.put(AppResources.id.audio_trans_title, 12);
    sViewsWithIds.put(AppResources.id.audio_trans_recycler, 13);
    sViewsWithIds.put(AppResources.id.empty_view, 14);
    sViewsWithIds.put(AppResources.id.recording_bottom_overlay, 15);
    sViewsWithIds.put(AppResources.id.audio_record_container, 16);
    sViewsWithIds.put(AppResources.id.audio_record_iv, 17);
    sViewsWithIds.put(AppResources.id.audio_record_text, 18);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * The initial value of -1 keeps hasPendingBindings true until the first executeBindings clears
   * it.
   */
  private long mDirtyFlags = -1L;

  public ActivityAudioTransBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private ActivityAudioTransBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are read in parameter order, not slot order. For example, albumImportBtn, first in
    // the parent constructor, reads slot 11, which the table gives to album_import_btn.
    // recordingBottomOverlay, last, reads slot 15.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[11]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ProgressBar) bindings[10]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[15]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Removes any tag left on the root layout once it has been mapped into slot 0.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so that a later bind on the same view finds it.
    setRootTag(root);
    // Sets the dirty bit and schedules the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only one flag bit exists, and setting 0x1 is enough to make hasPendingBindings return
        // true.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Read under the same lock the writers use, so a concurrent set or clear is seen whole.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variableId without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so no change can require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is the whole pass; no view receives a value from here.
        mDirtyFlags = 0;
    }
  }
}
