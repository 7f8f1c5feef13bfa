/*
 * Builds the concrete binding in two steps. The public constructor has ViewDataBinding.mapBindings
 * scan the root into an array, with sViewsWithIds deciding which id lands in which slot. The
 * private constructor then casts those slots into the parent's view fields. No variables are
 * bound, so the only state is mDirtyFlags, guarded by synchronized(this), which invalidateAll sets
 * and executeBindings clears.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

public class ActivityLoginBgEmailLayoutBindingImpl extends ActivityLoginBgEmailLayoutBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts, so mapBindings receives null for them.
    sIncludes = null;
    // Slot 0 is kept for the root, so ids map to slots 1 to 11. For example, id T5 goes to slot 1,
    // which the constructor passes on as ivBack, and id v0 goes to slot 8, passed as btnLogin.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.T5, 1);
    sViewsWithIds.put(AppResources.id.yd, 2);
    sViewsWithIds.put(AppResources.id.yc, 3);
    sViewsWithIds.put(AppResources.id.y2, 4);
    sViewsWithIds.put(AppResources.id.d6, 5);
    sViewsWithIds.put(AppResources.id.A2, 6);
    sViewsWithIds.put(AppResources.id.hc, 7);
    sViewsWithIds.put(AppResources.id.v0, 8);
    sViewsWithIds.put(AppResources.id.P6, 9);
    sViewsWithIds.put(AppResources.id.H0, 10);
    sViewsWithIds.put(AppResources.id.nb, 11);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags;

  public ActivityLoginBgEmailLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 is the array size: the root plus the eleven mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ActivityLoginBgEmailLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatButton) bindings[8]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.EditText) bindings[4]
        , (android.widget.EditText) bindings[6]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // Starts with every bit set; invalidateAll below narrows it to the single bit 0x1.
    this.mDirtyFlags = -1L;
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so a first executeBindings pass follows.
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
      // True from construction or invalidateAll until executeBindings resets the flags to zero.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
