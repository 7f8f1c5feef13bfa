/*
 * Provides the concrete binding for the layout, which declares no variables and no binding
 * expressions. A static table maps view IDs to slots, mapBindings fills an array of views from the
 * root using that table, and the constructor passes the slots to the parent's fields. A single
 * dirty-flag field, read and written only inside synchronized(this), records whether a rebind is
 * pending. executeBindings has nothing to evaluate, so invalidateAll and rebinding only set and
 * clear that flag.
 */
package com.melvonex.whilelife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;

public class ActivityOpenClawBindingImpl extends ActivityOpenClawBinding {
  /**
   * Null because the layout has no included sub-layouts to map.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps each view ID to a slot from 1 to 14. Slot 0 is left for the root view, which is why
    // mapBindings is asked for 15 slots.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(AppResources.id.N7, 1);
    sViewsWithIds.put(AppResources.id.a7, 2);
    sViewsWithIds.put(AppResources.id.i0, 3);
    sViewsWithIds.put(AppResources.id.h0, 4);
    sViewsWithIds.put(AppResources.id.O7, 5);
    sViewsWithIds.put(AppResources.id.yd, 6);
    sViewsWithIds.put(AppResources.id.X6, 7);
    sViewsWithIds.put(AppResources.id.Ya, 8);
    sViewsWithIds.put(AppResources.id.J9, 9);
    sViewsWithIds.put(AppResources.id.bb, 10);
    sViewsWithIds.put(AppResources.id.sd, 11);
    sViewsWithIds.put(AppResources.id.M7, 12);
    sViewsWithIds.put(AppResources.id.w0, 13);
    sViewsWithIds.put(AppResources.id.oe, 14);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityOpenClawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Fills the slot array from the view tree using sViewsWithIds, then hands it to the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ActivityOpenClawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable local fields. Each cast slot must line up with the parent constructor's
    // parameter order. For example, btnBack receives bindings[4], the slot put under the fifth ID
    // in the static table.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[13]
        , (android.view.View) bindings[7]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (android.view.View) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[6]
        , (android.webkit.WebView) bindings[14]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag once mapping has read it, so the view keeps no leftover tag.
    this.mboundView0.setTag(null);
    // Associates this binding with the root view, so a later bind on the same root can find it.
    setRootTag(root);
    // Runs after the field initializers, so it replaces the all-ones start value with 0x1 and
    // schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough because there are no variables, so a single flag stands for
        // "everything is invalid".
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means a rebind is still pending; the check stays inside the lock so it
        // agrees with invalidateAll and executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so nothing is stored and the method reports true for every
    // variableId.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a change can never require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is the whole rebind, because there are no expressions to evaluate.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
