/*
 * Binds the activity_key_guide layout: the public constructor maps the tree into six slots, and
 * the private constructor casts slots 1 to 5 into the base class's view fields. Slot 0 is the root
 * ConstraintLayout, which is kept in mboundView0 and does not go to the base class. A single dirty
 * flag tracks whether a rebind is pending, and the construct, invalidate, schedule and clear cycle
 * runs under the instance lock.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

/**
 * Concrete binding for activity_key_guide. It has no variables and no observed fields, so a rebind only clears
 * the dirty flag.
 */
public class ActivityKeyGuideBindingImpl extends ActivityKeyGuideBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to the array slot its view fills. Slot 0 is reserved for the root, so the five
    // ids use 1 to 5, and mapBindings is asked for 6 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.guide_finish_tv, 1);
    sViewsWithIds.put(AppResources.id.guide_next_tv, 2);
    sViewsWithIds.put(AppResources.id.guide_start_close, 3);
    sViewsWithIds.put(AppResources.id.rl_next, 4);
    sViewsWithIds.put(AppResources.id.view_pager, 5);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityKeyGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A listed id that is missing from the inflated tree leaves a null slot, which is passed on
    // without a check.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityKeyGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Here the argument order matches the slot order 1 to 5. A view of another widget type fails
    // its cast with ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.RelativeLayout) bindings[4]
        , (androidx.viewpager2.widget.ViewPager2) bindings[5]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag after mapping has read it. setRootTag then records this binding
    // on root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Called after all fields are set, so the first scheduled rebind sees a complete binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the all-ones initial value. 0x1 is the only bit that is ever set.
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of calling it, so repeated invalidations before it runs
    // produce one rebind.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // The flag is read under the lock its writers use, so the answer stays true until
    // executeBindings has cleared it.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables, so every id is reported as accepted and the value is ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resets the flag, and hasPendingBindings turns false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
