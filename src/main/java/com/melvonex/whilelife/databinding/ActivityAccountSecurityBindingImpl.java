/*
 * Concrete binding for the account security layout: it resolves the layout's views into a slot
 * array once and passes them to the abstract parent. Its rebind logic only tracks and clears a
 * dirty flag, since it has no variables or observed fields. The public constructor calls
 * mapBindings, and the private constructor casts the slots and finishes by invalidating, which
 * requests the first binding pass.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

public class ActivityAccountSecurityBindingImpl extends ActivityAccountSecurityBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Assigns slots 1 to 15 to the view ids and leaves slot 0 for the root, so the array size must
    // be 16.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.toolbar, 1);
    sViewsWithIds.put(AppResources.id.tv_back, 2);
    sViewsWithIds.put(AppResources.id.tv_title, 3);
    sViewsWithIds.put(AppResources.id.tv_nickname_label, 4);
    sViewsWithIds.put(AppResources.id.tv_nickname, 5);
    sViewsWithIds.put(AppResources.id.iv_nickname_right, 6);
    sViewsWithIds.put(AppResources.id.tv_avatar_label, 7);
    sViewsWithIds.put(AppResources.id.iv_avatar, 8);
    sViewsWithIds.put(AppResources.id.iv_avatar_right, 9);
    sViewsWithIds.put(AppResources.id.tv_phone_label, 10);
    sViewsWithIds.put(AppResources.id.tv_phone, 11);
    sViewsWithIds.put(AppResources.id.iv_phone_right, 12);
    sViewsWithIds.put(AppResources.id.rl_logout, 13);
    sViewsWithIds.put(AppResources.id.tv_logout, 14);
    sViewsWithIds.put(AppResources.id.tv_unregister, 15);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ActivityAccountSecurityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 16 must exceed the largest slot in sViewsWithIds by one, or mapBindings has no room for
    // the last view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private ActivityAccountSecurityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Indices come from sViewsWithIds: iv_avatar was put at slot 8, so the first view argument,
    // ivAvatar, is bindings[8]. A mismatched index either throws ClassCastException or swaps two
    // same-typed views unnoticed. The 0 declares no observed local fields.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.RelativeLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[15]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag only after mapBindings has used the layout to locate the views.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so it can be retrieved from the root later.
    setRootTag(root);
    // The dirty field was set to all ones once super returned; this call lowers it to 0x1 and
    // requests a rebind.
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ignores the value and returns true for any variable id.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting the flag is the entire binding pass, and it leaves hasPendingBindings false
      // until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
