/*
 * Binds the activity_image_preview layout to typed view fields in two steps: the public
 * constructor walks the view tree once with mapBindings, and the private constructor casts each
 * slot to its widget type and hands the views to the base class. The static id table decides which
 * slot each view lands in, and slot 0 is always the root. The only state is one dirty flag:
 * invalidateAll sets it, requestRebind schedules executeBindings, and executeBindings clears it,
 * all under the instance lock.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

/**
 * Concrete binding for activity_image_preview. It has no variables and no observed fields, so a rebind only clears
 * the dirty flag.
 */
public class ActivityImagePreviewBindingImpl extends ActivityImagePreviewBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers are indices into the array that mapBindings returns. They run from 1 to 18 with
    // no gaps, so the size passed to mapBindings (19) must stay one more than the highest slot,
    // because slot 0 holds the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.btn_delete, 1);
    sViewsWithIds.put(AppResources.id.btn_download, 2);
    sViewsWithIds.put(AppResources.id.btn_mute, 3);
    sViewsWithIds.put(AppResources.id.image_preview_back_iv, 4);
    sViewsWithIds.put(AppResources.id.image_preview_date, 5);
    sViewsWithIds.put(AppResources.id.image_preview_time, 6);
    sViewsWithIds.put(AppResources.id.image_preview_title_container, 7);
    sViewsWithIds.put(AppResources.id.iv_video_control, 8);
    sViewsWithIds.put(AppResources.id.ll_video_progress_bar, 9);
    sViewsWithIds.put(AppResources.id.menu_container, 10);
    sViewsWithIds.put(AppResources.id.tv_current_time, 11);
    sViewsWithIds.put(AppResources.id.tv_delete, 12);
    sViewsWithIds.put(AppResources.id.tv_download, 13);
    sViewsWithIds.put(AppResources.id.tv_share, 14);
    sViewsWithIds.put(AppResources.id.tv_total_time, 15);
    sViewsWithIds.put(AppResources.id.video_control_container, 16);
    sViewsWithIds.put(AppResources.id.video_progress_bar, 17);
    sViewsWithIds.put(AppResources.id.view_pager2, 18);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityImagePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Walks root once and fills 19 entries. A listed id that is absent from the inflated layout
    // leaves its slot null, and the casts below pass that null on unchanged.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private ActivityImagePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order. The root at
    // bindings[0] goes in the eleventh view position, between slots 10 and 11, so the same
    // ConstraintLayout is also held by mboundView0. A view whose widget type differs from its cast
    // throws ClassCastException here. The 0 means no local fields are observed.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.SeekBar) bindings[17]
        , (androidx.viewpager2.widget.ViewPager2) bindings[18]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag once mapping has used it. setRootTag then attaches this binding
    // to root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last, so the first rebind is requested only after every field above is assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only bit this binding uses. It replaces the all-ones start value that the field
      // initializer sets before the constructor body runs.
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings for later instead of running it now, so several calls made before
    // it runs lead to a single rebind.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flag under the same lock that invalidateAll and executeBindings use to write it.
    // It is therefore true from construction until the first executeBindings runs.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored for any id, yet every id is reported as accepted.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so a field change never marks this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole rebind. After this, hasPendingBindings returns false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
