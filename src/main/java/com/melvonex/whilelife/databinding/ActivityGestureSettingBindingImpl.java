/*
 * Concrete binding for activity_gesture_setting. It finds every id-bearing view once, hands them
 * to the abstract parent, and keeps a dirty-flag word for rebind scheduling. A static table maps
 * each view id to a slot in the array that mapBindings fills by walking the inflated tree. The
 * private constructor then casts the array slot by slot into the parent's fields, with slot 0
 * holding the root LinearLayout. setVariable stores nothing and onFieldChange never reports a
 * change, so invalidateAll, hasPendingBindings and executeBindings only raise, test and clear the
 * flag; no view content is written during binding.
 */
package com.melvonex.whilelife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityGestureSettingBindingImpl extends ActivityGestureSettingBinding  {

    /**
     * Null, so mapBindings resolves no included layouts into nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to an index in the bindings array; mapBindings stores each view it finds with
     * one of these ids at that index.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Indexes start at 1 because slot 0 holds the root. For example, tv_back maps to 2, so
        // bindings[2] becomes the ImageView passed as tvBack.
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.toolbar, 1);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.tv_back, 2);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.title_tv, 3);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.tab_touch, 4);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.tab_button, 5);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.scroll_view, 6);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.content_container, 7);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.content_touch, 8);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.music_play_title_tv, 9);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_double_click_tv, 10);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_play_pause_tv, 11);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_triple_click_tv, 12);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_next_track_tv, 13);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_slide_tv, 14);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_volume_tv, 15);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_slide_hint_tv, 16);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.phone_call_title_tv, 17);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_double_click_answer_tv, 18);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_answer_tv, 19);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_long_click_tv, 20);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_reject_tv, 21);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.call_status_title_tv, 22);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_double_click_hangup_tv, 23);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_hangup_tv, 24);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.ai_wake_title_tv, 25);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_long_click_wake_tv, 26);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_wake_voice_tv, 27);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.content_button, 28);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.glasses_power_on_title_tv, 29);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_short_click_action, 30);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_short_click_tv, 31);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.tv_short_click_action, 32);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_click_double_action, 33);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_double_click_btn_tv, 34);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.tv_double_click_action, 35);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_long_3s_tv, 36);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_power_off_tv, 37);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_long_10s_tv, 38);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_factory_reset_tv, 39);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.glasses_power_off_title_tv, 40);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_long_3s_power_tv, 41);
        // The highest index is 42, which is why the array requested below has 43 slots.
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_power_on_tv, 42);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the tree under root once and returns an Object[43]: the root at 0 plus the
     * 42 views found through sViewsWithIds.
     */
    public ActivityGestureSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast relies on the view at that index having the declared class; changing a view's type
     * in the layout without updating the matching cast throws ClassCastException here.
     */
    private ActivityGestureSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's order, not the index order. For example,
        // the first argument, aiWakeTitleTv, comes from bindings[25] (ai_wake_title_tv), and
        // tvBack comes from bindings[2]. A new view therefore needs both a table entry and an
        // argument at the right position. The leading 0 means the base class observes no fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[32]
            );
        // Slot 0 is the root, which has no entry in the id table.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root so the
        // library can find it from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass, so hasPendingBindings is true from
        // construction until executeBindings runs. Before this point the flag word still holds its
        // initializer of all 64 bits set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the object lock that hasPendingBindings and executeBindings
        // also take; requestRebind runs after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag word counts as pending, whether it is the initial all-ones value, the
        // 0x1 from invalidateAll, or any other bit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
