/*
 * Maps a fixed set of child views of the mine fragment layout into a bindings array and passes
 * them to the FragmentMineBinding superclass, keeping the outer LinearLayout as its own field. The
 * static id table decides which array slot each view lands in, and the constructor then reads the
 * slots by index, so the two must agree. Binding state is a single dirty-flag word guarded by this
 * object's lock. invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it,
 * with no expressions evaluated in between.
 */
package com.melvonex.whilelife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout is mapped with no included layouts.
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 19 hold the id-carrying children; slot 0 is left for the root LinearLayout
        // that the constructor reads into mboundView0.
        sViewsWithIds.put(AppResources.id.indicator, 1);
        sViewsWithIds.put(AppResources.id.battery, 2);
        sViewsWithIds.put(AppResources.id.bluetooth, 3);
        sViewsWithIds.put(AppResources.id.category, 4);
        sViewsWithIds.put(AppResources.id.defaultEntry, 5);
        sViewsWithIds.put(AppResources.id.file, 6);
        sViewsWithIds.put(AppResources.id.hArrow, 7);
        sViewsWithIds.put(AppResources.id.nearSightDegree, 8);
        sViewsWithIds.put(AppResources.id.wearSeeView, 9);
        sViewsWithIds.put(AppResources.id.readSeeView, 10);
        sViewsWithIds.put(AppResources.id.laterVersion, 11);
        sViewsWithIds.put(AppResources.id.signLaw, 12);
        sViewsWithIds.put(AppResources.id.tvDeviceQuery, 13);
        sViewsWithIds.put(AppResources.id.status, 14);
        sViewsWithIds.put(AppResources.id.privacyAgreement, 15);
        sViewsWithIds.put(AppResources.id.now, 16);
        sViewsWithIds.put(AppResources.id.nowVersion, 17);
        sViewsWithIds.put(AppResources.id.productLevel, 18);
        sViewsWithIds.put(AppResources.id.serviceAgreement, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 20 is one slot for the root plus the 19 ids in the table, so it must
        // stay one above the highest index registered there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields. The casts pick slots in the superclass
        // constructor's parameter order, not table order: for example, the first ImageView comes
        // from slot 3, the bluetooth id.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag drops the layout marker left on the root view during mapping.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be looked up again from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The write happens under the lock because a long write is not guaranteed atomic
                // and executeBindings clears the same field.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are cleared; there are no binding expressions to apply, so the views
            // keep whatever values they already hold.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
