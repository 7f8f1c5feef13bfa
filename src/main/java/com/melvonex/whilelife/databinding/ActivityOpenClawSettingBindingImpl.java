/*
 * Concrete binding for the settings layout: mapBindings fills a 10-slot array with the root
 * LinearLayout and nine id'd views, and the private constructor passes eight LinearLayout or
 * TextView casts plus the toolbar to the superclass. With no variables or observed fields, binding
 * work is limited to setting and clearing a dirty flag under this object's lock.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;

public class ActivityOpenClawSettingBindingImpl extends ActivityOpenClawSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Resource id to slot; for example, ll_check_id gets slot 6 and tv_check_id gets slot 7,
        // which become llCheckId and tvCheckId in the constructor.
        sViewsWithIds.put(AppResources.id.toolbar, 1);
        sViewsWithIds.put(AppResources.id.back, 2);
        sViewsWithIds.put(AppResources.id.title_tv, 3);
        sViewsWithIds.put(AppResources.id.ll_human_design_editor, 4);
        sViewsWithIds.put(AppResources.id.tv_human_design_editor, 5);
        sViewsWithIds.put(AppResources.id.ll_check_id, 6);
        sViewsWithIds.put(AppResources.id.tv_check_id, 7);
        sViewsWithIds.put(AppResources.id.ll_guide, 8);
        sViewsWithIds.put(AppResources.id.tv_guide, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * -1L before construction, 0x1 after invalidateAll, and 0 once executeBindings has run;
     * hasPendingBindings is true whenever it is nonzero.
     */
    private long mDirtyFlags = -1L;
    public ActivityOpenClawSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root in slot 0 and the nine ids mapped above in slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityOpenClawSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots appear in the superclass parameter order; for example, llGuide takes bindings[8]
        // and tvGuide takes bindings[9].
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view for later lookup from that view.
        setRootTag(root);
        // Ensures one executeBindings pass after construction.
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
        // No variables exist, so the value is dropped and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag set by invalidateAll; there are no bound expressions to recompute.
            mDirtyFlags = 0;
        }
    }

}
