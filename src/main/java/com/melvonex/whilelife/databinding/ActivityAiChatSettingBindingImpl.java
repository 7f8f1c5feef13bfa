/*
 * Concrete binding for the AI chat settings layout: it maps the layout's views into slots once and
 * passes them up to the abstract parent. Binding passes only clear a dirty flag, because nothing
 * in the class is bound to data. The public constructor produces the slot array via mapBindings,
 * and the private one casts the slots, tags the root and invalidates to schedule the first pass.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

public class ActivityAiChatSettingBindingImpl extends ActivityAiChatSettingBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Puts the view ids in slots 1 to 14, keeping slot 0 for the ConstraintLayout root, which
    // means 15 entries in total.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.title_bar, 1);
    sViewsWithIds.put(AppResources.id.ai_chat_setting_back_iv, 2);
    sViewsWithIds.put(AppResources.id.title_tv, 3);
    sViewsWithIds.put(AppResources.id.hd_image_layout, 4);
    sViewsWithIds.put(AppResources.id.hd_image_title_tv, 5);
    sViewsWithIds.put(AppResources.id.hd_image_switch, 6);
    sViewsWithIds.put(AppResources.id.hd_image_desc_tv, 7);
    sViewsWithIds.put(AppResources.id.language_layout, 8);
    sViewsWithIds.put(AppResources.id.language_title_tv, 9);
    sViewsWithIds.put(AppResources.id.language_value_tv, 10);
    sViewsWithIds.put(AppResources.id.language_arrow_iv, 11);
    sViewsWithIds.put(AppResources.id.voice_layout, 12);
    sViewsWithIds.put(AppResources.id.voice_title_tv, 13);
    sViewsWithIds.put(AppResources.id.voice_value_tv, 14);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityAiChatSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Keep 15 equal to the highest slot plus one; mapBindings must fill the array before the
    // private constructor reads it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ActivityAiChatSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each index comes from sViewsWithIds: ai_chat_setting_back_iv sits at slot 2, so bindings[2]
    // is the first view argument. hd_image_switch sits at slot 6 and is cast to Switch. A wrong
    // index throws ClassCastException or swaps same-typed views. The 0 declares no observed local
    // fields.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.Switch) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Runs after mapBindings has located the views, so clearing the root's tag does not disturb
    // the lookup.
    this.mboundView0.setTag(null);
    // Stores this binding on the root so the binding can be retrieved from that view.
    setRootTag(root);
    // Overwrites the all-ones value that the field initializer set after super returned, leaving
    // 0x1 and a requested rebind.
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
    // Accepts any variable id and keeps nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so a field change never forces a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The pass only resets the flag; hasPendingBindings stays false until invalidateAll sets it
      // again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
