/*
 * Concrete data binding for layout R.layout.j: maps eleven view ids to array slots, has
 * mapBindings fill a 12-slot array from the inflated tree, then passes typed slots to
 * ActivityChangePhoneBinding's constructor in its parameter order. No variables or observable
 * fields exist, so the single dirty flag only records whether the scheduled executeBindings pass
 * has run.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.R;

public class ActivityChangePhoneBindingImpl extends ActivityChangePhoneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run 1 to 11; slot 0 is the root, so mapBindings needs 12 entries.
        sViewsWithIds.put(R.id.T5, 1);
        sViewsWithIds.put(R.id.yd, 2);
        sViewsWithIds.put(R.id.yc, 3);
        sViewsWithIds.put(R.id.U6, 4);
        sViewsWithIds.put(R.id.S6, 5);
        sViewsWithIds.put(R.id.f6, 6);
        sViewsWithIds.put(R.id.Ub, 7);
        sViewsWithIds.put(R.id.z2, 8);
        sViewsWithIds.put(R.id.A2, 9);
        sViewsWithIds.put(R.id.hc, 10);
        sViewsWithIds.put(R.id.n0, 11);
    }
    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1;
    @SuppressWarnings("unchecked")
    public ActivityChangePhoneBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 12 is the highest slot, 11, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityChangePhoneBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow the superclass parameter order: btnChangePhone comes from slot 11 (id
        // n0), etPhone from slot 8 (z2), tvTitle from slot 2 (yd).
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[11]
            , (EditText) bindings[8]
            , (EditText) bindings[9]
            , (ImageView) bindings[1]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // The root LinearLayout in slot 0 is kept privately; its tag is cleared before setRootTag
        // attaches this binding to root.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit used.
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
        // Ignores the id and value and reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: nothing is observed, so no field change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole bind pass; hasPendingBindings returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
