/*
 * Binds item_guide_page, one page of the guide: the public constructor maps the view tree into
 * fifteen slots, and the private constructor casts slots 1 to 14 to their widget types and hands
 * them to the base class in slot order. Two slots hold app views, CustomLottieView at slot 6 and
 * GradientTextView at slot 7, so changing those views in the layout means changing these casts
 * too. The root LinearLayout at slot 0 stays in mboundView0. A dirty flag under the instance lock
 * records whether a rebind is pending.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

/**
 * Concrete binding for item_guide_page. It has no variables and no observed fields, so a rebind only clears
 * the dirty flag.
 */
public class ItemGuidePageBindingImpl extends ItemGuidePageBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The ids fill slots 1 to 14 without gaps. The count passed to mapBindings (15) must stay one
    // more than the highest slot, because slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.ai_chat_banner_container, 1);
    sViewsWithIds.put(AppResources.id.guide_description, 2);
    sViewsWithIds.put(AppResources.id.guide_extra_hint, 3);
    sViewsWithIds.put(AppResources.id.guide_image, 4);
    sViewsWithIds.put(AppResources.id.guide_indicator, 5);
    sViewsWithIds.put(AppResources.id.guide_lottie_view, 6);
    sViewsWithIds.put(AppResources.id.guide_subtitle, 7);
    sViewsWithIds.put(AppResources.id.guide_title, 8);
    sViewsWithIds.put(AppResources.id.guide_title_icon, 9);
    sViewsWithIds.put(AppResources.id.item_guide_describe_iv, 10);
    sViewsWithIds.put(AppResources.id.item_guide_describe_tv, 11);
    sViewsWithIds.put(AppResources.id.item_guide_title_container, 12);
    sViewsWithIds.put(AppResources.id.item_guide_video_stop_describe_tv, 13);
    sViewsWithIds.put(AppResources.id.item_guide_video_stop_iv, 14);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemGuidePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Walks root once. A listed id that is absent from this page's tree leaves a null slot, and
    // the constructor passes that null on.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private ItemGuidePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow slot order 1 to 14. A view whose class does not match its cast, such as a
    // plain view where CustomLottieView or GradientTextView is expected, throws ClassCastException
    // when the page is bound.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (com.melvonex.whilelife.view.lottieview.CustomLottieView) bindings[6]
        , (com.melvonex.whilelife.view.GradientTextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[14]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's layout tag after mapping has read it. setRootTag then attaches this
    // binding to root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Comes after every assignment, so the first requested rebind sees a fully built binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only bit that is used. It overwrites the all-ones initial value from the field
      // initializer.
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of running it, so repeated calls before it runs collapse
    // into one rebind.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads under the lock that invalidateAll and executeBindings take. It reports true from
    // construction until the first rebind clears the flag.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables to keep, so every id is answered as accepted and the value is
    // dropped.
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
      // Clearing the flag is the entire rebind, and it stays clear until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
