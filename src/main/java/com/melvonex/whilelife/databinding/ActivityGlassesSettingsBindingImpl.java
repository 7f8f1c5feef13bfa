/*
 * Concrete binding for activity_glasses_settings. It locates the 21 id-bearing views and the root
 * in one tree walk, passes them to the parent, and tracks a dirty-flag word. mapBindings fills an
 * array using the static id-to-index table, and the private constructor casts each slot into the
 * parent's constructor argument of the same type. setVariable stores nothing and onFieldChange
 * never reports a change, so binding only sets and clears the flag and never writes into the
 * views.
 */
package com.melvonex.whilelife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityGlassesSettingsBindingImpl extends ActivityGlassesSettingsBinding  {

    /**
     * Null, so no included layouts are turned into nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to an array index; for example, glasses_setting_unbind maps to 20, so
     * bindings[20] becomes the RelativeLayout passed as glassesSettingUnbind.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Indexes start at 1 because slot 0 belongs to the root.
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.toolbar, 1);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.tv_back, 2);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.title_tv, 3);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.mac_address_layout, 4);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.mac_address_tv, 5);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.mac_address_value_tv, 6);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.glasses_setting_guide, 7);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.newbie_guide_tv, 8);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_setting, 9);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.gesture_settings_tv, 10);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.ll_wear_detection, 11);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.tv_wear_detection, 12);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.firmware_check_update, 13);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.firmware_upgrade_tv, 14);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.firmware_version_tv, 15);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.ll_device_info, 16);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.tv_device_info, 17);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.recover_setting, 18);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.factory_reset_tv, 19);
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.glasses_setting_unbind, 20);
        // The highest index is 21, so the array needs 22 slots.
        sViewsWithIds.put(com.melvonex.whilelife.AppResources.id.unbind_tv, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityGlassesSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 22 covers the root at 0 plus indexes 1 to 21 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityGlassesSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not the index order; for
        // example, factoryResetTv comes first from bindings[19]. A new view needs both a table
        // entry and an argument at the matching position, and the leading 0 means no observed
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[21]
            );
        // Slot 0 is the root LinearLayout, which has no id entry.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag word with 0x1 and schedules a rebind, so
        // hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the lock shared with hasPendingBindings and executeBindings;
        // requestRebind is called after releasing it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag word means pending.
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
