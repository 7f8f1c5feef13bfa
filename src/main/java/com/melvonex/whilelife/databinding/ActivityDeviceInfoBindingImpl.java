/*
 * Concrete data binding for layout R.layout.l. sViewsWithIds gives eleven view ids slots 1 to 11,
 * mapBindings fills a 12-slot array from the root, and the private constructor passes the slots to
 * ActivityDeviceInfoBinding in its parameter order. A single dirty flag, set by invalidateAll in
 * the constructor and cleared by executeBindings, is all the binding state; no variables or fields
 * are bound.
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

public class ActivityDeviceInfoBindingImpl extends ActivityDeviceInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 stays reserved for the root view.
        sViewsWithIds.put(R.id.ka, 1);
        sViewsWithIds.put(R.id.vb, 2);
        sViewsWithIds.put(R.id.ja, 3);
        sViewsWithIds.put(R.id.Ba, 4);
        sViewsWithIds.put(R.id.Aa, 5);
        sViewsWithIds.put(R.id.pa, 6);
        sViewsWithIds.put(R.id.oa, 7);
        sViewsWithIds.put(R.id.Ma, 8);
        sViewsWithIds.put(R.id.La, 9);
        sViewsWithIds.put(R.id.Ga, 10);
        sViewsWithIds.put(R.id.Fa, 11);
    }
    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1;
    @SuppressWarnings("unchecked")
    public ActivityDeviceInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Size 12 covers root slot 0 plus slots 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceInfoBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Argument order follows the superclass parameters: titleTv from slot 3 (ja), toolbar from
        // slot 1 (ka), tvMacAddressLabel from slot 8 (Ma).
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            );
        // Root LinearLayout at slot 0; its tag is cleared before setRootTag records this binding
        // on root.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit in use; any nonzero value means a bind is pending.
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
        // Reports success for any id while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever requests a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the pending flag; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
