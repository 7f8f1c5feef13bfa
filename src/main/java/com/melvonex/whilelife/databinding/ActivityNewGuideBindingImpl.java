/*
 * Fills the ten view fields of ActivityNewGuideBinding from one pass of
 * ViewDataBinding.mapBindings over the root. sViewsWithIds fixes which id lands in which array
 * slot, and the private constructor casts each slot to its field. No variables are bound, so the
 * only state is mDirtyFlags, set by invalidateAll under synchronized(this) and cleared by
 * executeBindings.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

public class ActivityNewGuideBindingImpl extends ActivityNewGuideBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts, so mapBindings receives null for them.
    sIncludes = null;
    // Slot 0 stays for the root LinearLayout. For example, id ka goes to slot 1, passed on as
    // toolbar, and id b1 goes to slot 10, passed as contentAi.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.ka, 1);
    sViewsWithIds.put(AppResources.id.vb, 2);
    sViewsWithIds.put(AppResources.id.T9, 3);
    sViewsWithIds.put(AppResources.id.Y9, 4);
    sViewsWithIds.put(AppResources.id.Q9, 5);
    sViewsWithIds.put(AppResources.id.E9, 6);
    sViewsWithIds.put(AppResources.id.e1, 7);
    sViewsWithIds.put(AppResources.id.c1, 8);
    sViewsWithIds.put(AppResources.id.f1, 9);
    sViewsWithIds.put(AppResources.id.b1, 10);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags;

  public ActivityNewGuideBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 is the array size: the root plus the ten mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ActivityNewGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[9]
        , (androidx.core.widget.NestedScrollView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        );
    // Set to all ones first; invalidateAll then replaces it with 0x1 and requests a rebind.
    this.mDirtyFlags = -1L;
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true until executeBindings resets the flags to zero.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts every variable id without storing it.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Reports that no observed field change needs a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
