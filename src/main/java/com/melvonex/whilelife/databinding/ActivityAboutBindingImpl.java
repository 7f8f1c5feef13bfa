/*
 * Concrete binding for the about layout: it looks up the layout's views once, hands them to the
 * abstract parent, and keeps a dirty flag. Rebinding only clears that flag, because the class has
 * no variables or observed fields to copy into views. The public constructor builds a slot array
 * with mapBindings, and the private one casts each slot to its field's type. Construction ends by
 * marking the binding dirty and requesting a rebind.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

public class ActivityAboutBindingImpl extends ActivityAboutBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to a slot in the bindings array. Slot 0 is reserved for the root, so the
    // ids take slots 1 to 17 and the array needs 18 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.toolbar, 1);
    sViewsWithIds.put(AppResources.id.tv_back, 2);
    sViewsWithIds.put(AppResources.id.tv_title, 3);
    sViewsWithIds.put(AppResources.id.iv_logo, 4);
    sViewsWithIds.put(AppResources.id.tv_app_name, 5);
    sViewsWithIds.put(AppResources.id.tv_version, 6);
    sViewsWithIds.put(AppResources.id.ll_check_update, 7);
    sViewsWithIds.put(AppResources.id.tv_check_update, 8);
    sViewsWithIds.put(AppResources.id.view_new_version_dot, 9);
    sViewsWithIds.put(AppResources.id.update_tips_tv, 10);
    sViewsWithIds.put(AppResources.id.ll_check_author, 11);
    sViewsWithIds.put(AppResources.id.tv_system_permission, 12);
    sViewsWithIds.put(AppResources.id.tv_privacy_agreement, 13);
    sViewsWithIds.put(AppResources.id.tv_service_agreement, 14);
    sViewsWithIds.put(AppResources.id.tv_person_info_manifest, 15);
    sViewsWithIds.put(AppResources.id.tv_person_info_collect, 16);
    sViewsWithIds.put(AppResources.id.tv_icp_license, 17);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ActivityAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 18 must stay one more than the highest slot in sViewsWithIds. mapBindings runs first
    // because its array is what the private constructor passes to super.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private ActivityAboutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The indices follow sViewsWithIds, not parameter order. iv_logo was put at slot 4, so
    // bindings[4] becomes the first view argument, ivLogo. A wrong index throws
    // ClassCastException, or silently swaps two views of the same type. The 0 means no observed
    // local fields.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[10]
        , (android.view.View) bindings[9]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // mapBindings has already read the views, so clearing the root's tag here does not affect the
    // mapping.
    this.mboundView0.setTag(null);
    // Records this binding on the root view so it can later be found from that view.
    setRootTag(root);
    // The field initializer ran when super returned, so this replaces the all-ones value with 0x1
    // and schedules the first executeBindings pass.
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
    // Stores nothing and returns true for every variable id.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, no change notification ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole pass, so hasPendingBindings reports false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
