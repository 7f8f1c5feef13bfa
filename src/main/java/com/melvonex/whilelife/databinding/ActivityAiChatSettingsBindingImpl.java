/*
 * Provides the concrete binding for the AI chat settings layout. A static table gives each view
 * that has an id a slot, mapBindings fills a 17-slot array from the view tree, and the private
 * constructor passes those slots to the parent's fields. The layout has no variables or observed
 * fields, so the dirty flag is the only state. invalidateAll sets the flag, executeBindings clears
 * it, and hasPendingBindings reads it, each under the instance lock.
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

public class ActivityAiChatSettingsBindingImpl extends ActivityAiChatSettingsBinding {
  @Nullable

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable

  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is reserved for the root layout, so the ids start at 1. The highest slot, 16, is why
    // mapBindings is asked for 17 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.cl_title_bar, 1);
    sViewsWithIds.put(AppResources.id.iv_back, 2);
    sViewsWithIds.put(AppResources.id.tv_title, 3);
    sViewsWithIds.put(AppResources.id.cl_hd_image_setting, 4);
    sViewsWithIds.put(AppResources.id.tv_hd_image_title, 5);
    sViewsWithIds.put(AppResources.id.switch_hd_image, 6);
    sViewsWithIds.put(AppResources.id.tv_hd_image_desc, 7);
    sViewsWithIds.put(AppResources.id.cl_language_voice_container, 8);
    sViewsWithIds.put(AppResources.id.cl_language_setting, 9);
    sViewsWithIds.put(AppResources.id.tv_language_title, 10);
    sViewsWithIds.put(AppResources.id.tv_language_value, 11);
    sViewsWithIds.put(AppResources.id.iv_language_arrow, 12);
    sViewsWithIds.put(AppResources.id.divider, 13);
    sViewsWithIds.put(AppResources.id.cl_voice_setting, 14);
    sViewsWithIds.put(AppResources.id.tv_voice_title, 15);
    sViewsWithIds.put(AppResources.id.iv_voice_arrow, 16);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityAiChatSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private ActivityAiChatSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are read in the parent's parameter order, not in slot order. For example, the
    // first argument, clHdImageSetting, reads slot 4, which the table assigns to
    // cl_hd_image_setting. The local field count is 0 because nothing is observed.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
        , (android.view.View) bindings[13]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[15]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears any tag left on the root layout once it has been mapped into slot 0.
    this.mboundView0.setTag(null);
    // Records this binding on the root view so that later bind calls on that view can return it.
    setRootTag(root);
    // Marks the binding dirty and schedules a first pass of executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because there are no variables whose changes need separate flags.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variableId but stores nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so no field change can require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is the whole pass, because there are no expressions to write into the
        // views.
        mDirtyFlags = 0;
    }
  }
}
