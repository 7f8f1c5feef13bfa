/*
 * Binds activity_language_setting: the public constructor maps the tree into seven slots, and the
 * private constructor casts slots 1 to 6 and passes them to the base class in slot order. Slot 0
 * is the root, here a LinearLayout, and it is kept in mboundView0. A single dirty flag under the
 * instance lock tracks a pending rebind: invalidateAll sets it, requestRebind schedules
 * executeBindings, and executeBindings clears it.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

/**
 * Concrete binding for activity_language_setting. It has no variables and no observed fields, so a rebind only clears
 * the dirty flag.
 */
public class ActivityLanguageSettingBindingImpl extends ActivityLanguageSettingBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to its slot in the mapBindings array. Six ids take 1 to 6, so the size passed
    // below is 7, counting the root at slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.iv_back, 1);
    sViewsWithIds.put(AppResources.id.rv_language_list, 2);
    sViewsWithIds.put(AppResources.id.switch_follow_system, 3);
    sViewsWithIds.put(AppResources.id.tv_follow_system, 4);
    sViewsWithIds.put(AppResources.id.tv_other_language_title, 5);
    sViewsWithIds.put(AppResources.id.tv_title, 6);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityLanguageSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A listed id missing from root's tree leaves its slot null, and that null flows into the base
    // field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityLanguageSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order and argument order match. Any widget of a different type than its cast throws
    // ClassCastException here.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's layout tag once mapping is done with it. setRootTag then records this
    // binding on root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Comes after all fields are assigned, so the first scheduled rebind sees them set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the only bit in use, replacing the all-ones value that the field initializer gave.
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings for later, so several invalidations in a row cause one rebind.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Uses the same lock as the writers. The result is true from construction until the first
    // executeBindings.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any id and keeps nothing, because this binding has no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change can mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting the flag is all a rebind does, and hasPendingBindings is false afterwards.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
