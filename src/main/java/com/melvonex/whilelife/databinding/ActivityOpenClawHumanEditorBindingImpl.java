/*
 * Concrete binding for the human editor layout: mapBindings collects the root LinearLayout and
 * nine id'd views into a 10-slot array, and the private constructor passes them to the superclass,
 * each cast to its declared widget type. No variables or observable fields are bound, so the dirty
 * flag only records that a rebind was requested until executeBindings clears it.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;

public class ActivityOpenClawHumanEditorBindingImpl extends ActivityOpenClawHumanEditorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Resource id to slot; for example, edit_desc gets slot 9, which the constructor casts to
        // EditText and passes as editDesc, and back gets slot 2.
        sViewsWithIds.put(AppResources.id.toolbar, 1);
        sViewsWithIds.put(AppResources.id.back, 2);
        sViewsWithIds.put(AppResources.id.title_tv, 3);
        sViewsWithIds.put(AppResources.id.ll_style, 4);
        sViewsWithIds.put(AppResources.id.tv_style, 5);
        sViewsWithIds.put(AppResources.id.tv_style_value, 6);
        sViewsWithIds.put(AppResources.id.ll_desc, 7);
        sViewsWithIds.put(AppResources.id.tv_desc, 8);
        sViewsWithIds.put(AppResources.id.edit_desc, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts at -1L (all bits set); the constructor's invalidateAll makes it 0x1, and
     * executeBindings sets it to 0. All access is under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    public ActivityOpenClawHumanEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 10 is the root in slot 0 plus slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityOpenClawHumanEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass parameters (back, editDesc, llDesc, llStyle,
        // titleTv, toolbar, tvDesc, tvStyle, tvStyleValue), not the slot numbers, so both must
        // change together.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.EditText) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so it can be retrieved from the view later.
        setRootTag(root);
        // Marks the binding dirty so the first rebind pass runs and resets the flag.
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
        // No variables exist in this layout; the value is ignored and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate; resetting the flag makes hasPendingBindings report
            // false.
            mDirtyFlags = 0;
        }
    }

}
