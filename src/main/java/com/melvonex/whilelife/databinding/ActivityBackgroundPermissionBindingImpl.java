/*
 * Builds the data-binding object for a 27-view layout, finding each view once and handing typed
 * references to the superclass. The static table sViewsWithIds gives each resource id a slot. The
 * public constructor has mapBindings walk the inflated tree into a 27-slot array, and the private
 * constructor casts those slots into the superclass fields. A single dirty flag tracks whether a
 * rebind is pending: the constructor sets it through invalidateAll, and executeBindings clears it
 * without touching any view, since the class binds no variables or observed fields.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.R;

public class ActivityBackgroundPermissionBindingImpl extends ActivityBackgroundPermissionBinding  {

    /**
     * Null, so mapBindings resolves no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view resource id to its slot in the bindings array; slot 0 is left for the
        // root, so slots run 1 to 26 and the array needs 27 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ka, 1);
        sViewsWithIds.put(R.id.vb, 2);
        sViewsWithIds.put(R.id.ja, 3);
        sViewsWithIds.put(R.id.k1, 4);
        sViewsWithIds.put(R.id.T, 5);
        sViewsWithIds.put(R.id.S, 6);
        sViewsWithIds.put(R.id.r7, 7);
        sViewsWithIds.put(R.id.l0, 8);
        sViewsWithIds.put(R.id.e5, 9);
        sViewsWithIds.put(R.id.m0, 10);
        sViewsWithIds.put(R.id.N, 11);
        sViewsWithIds.put(R.id.M, 12);
        sViewsWithIds.put(R.id.q7, 13);
        sViewsWithIds.put(R.id.j0, 14);
        sViewsWithIds.put(R.id.d5, 15);
        sViewsWithIds.put(R.id.k0, 16);
        sViewsWithIds.put(R.id.sb, 17);
        sViewsWithIds.put(R.id.O5, 18);
        sViewsWithIds.put(R.id.tb, 19);
        sViewsWithIds.put(R.id.P5, 20);
        sViewsWithIds.put(R.id.L, 21);
        sViewsWithIds.put(R.id.K, 22);
        sViewsWithIds.put(R.id.wb, 23);
        sViewsWithIds.put(R.id.U5, 24);
        sViewsWithIds.put(R.id.xb, 25);
        sViewsWithIds.put(R.id.V5, 26);
    }
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1 and
     * executeBindings resets it to 0. Read and written only under this object's monitor.
     */
    private long mDirtyFlags = -1;
    @SuppressWarnings("unchecked")
    public ActivityBackgroundPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is one more than the highest slot in sViewsWithIds; a smaller size would index past
        // the array end when mapBindings stores slot 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityBackgroundPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields. Arguments follow the superclass constructor's parameter
        // order, not slot order: for example bindings[22] is the first argument and bindings[21]
        // the second.
        super(bindingComponent, root, 0
            , (TextView) bindings[22]
            , (TextView) bindings[21]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            , (ImageView) bindings[15]
            , (ImageView) bindings[9]
            , (ImageView) bindings[18]
            , (ImageView) bindings[20]
            , (ImageView) bindings[24]
            , (ImageView) bindings[26]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            , (ImageView) bindings[2]
            , (TextView) bindings[23]
            , (TextView) bindings[25]
            );
        // Slot 0 is the root LinearLayout; its tag is cleared before setRootTag records this
        // binding on the root.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first executeBindings pass, so
        // hasPendingBindings reports true until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings rather than running it immediately.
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
        // Accepts any variableId and value, stores nothing and reports true, so every set looks
        // successful to callers.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so every call falls through
        // and reports no change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the dirty flag; there are no binding expressions, so no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
