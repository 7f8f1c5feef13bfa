/*
 * Concrete binding for the activity_global_login layout. A static table maps each view id to a
 * slot index. The public constructor has mapBindings fill a 19-slot array from the root. The
 * private constructor casts those slots into the parent's fields and keeps slot 0 as the root
 * LinearLayout. No binding expressions are declared, so the dirty-flag cycle is minimal:
 * invalidateAll sets one bit and requests a rebind, executeBindings only clears the flags, and
 * hasPendingBindings reports whether any bit is set.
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

public class ActivityGlobalLoginBindingImpl extends ActivityGlobalLoginBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each index here must match the cast in the private constructor; for example, btn_sign_in
    // goes to slot 10, which is cast to AppCompatButton and passed as btnSignIn.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.iv_logo_error, 1);
    sViewsWithIds.put(AppResources.id.layout_phone_input, 2);
    sViewsWithIds.put(AppResources.id.layout_country_selector, 3);
    sViewsWithIds.put(AppResources.id.iv_country_flag, 4);
    sViewsWithIds.put(AppResources.id.tv_country_code, 5);
    sViewsWithIds.put(AppResources.id.et_phone, 6);
    sViewsWithIds.put(AppResources.id.layout_code_input, 7);
    sViewsWithIds.put(AppResources.id.et_verification_code, 8);
    sViewsWithIds.put(AppResources.id.tv_get_code, 9);
    sViewsWithIds.put(AppResources.id.btn_sign_in, 10);
    sViewsWithIds.put(AppResources.id.layout_agreement, 11);
    sViewsWithIds.put(AppResources.id.cb_agreement, 12);
    sViewsWithIds.put(AppResources.id.tv_agreement_content, 13);
    sViewsWithIds.put(AppResources.id.iv_divider_left, 14);
    sViewsWithIds.put(AppResources.id.tv_other_login, 15);
    sViewsWithIds.put(AppResources.id.iv_divider_right, 16);
    sViewsWithIds.put(AppResources.id.layout_social_login, 17);
    sViewsWithIds.put(AppResources.id.iv_email_login, 18);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ActivityGlobalLoginBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 19 slots are index 0 for the root plus indices 1 through 18 from the table; an id given
    // a higher index would need this count raised.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private ActivityGlobalLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields means nothing observable is tracked, which matches onFieldChange returning
    // false.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatButton) bindings[10]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.EditText) bindings[6]
        , (android.widget.EditText) bindings[8]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[15]
        );
    // Slot 0 holds the root view, so the layout's root must be a LinearLayout or this cast throws.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so that a first binding pass is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit stands for the whole binding because there are no variables to track separately.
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
    // Reports true for any variable id without storing the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole pass; there is nothing to write to the views.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
