/*
 * Concrete ActivityFeedbackBinding that resolves every view in one pass through
 * ViewDataBinding.mapBindings, using the id-to-index table built in the static block. The
 * resulting array entries are cast to their types and passed to the parent constructor. Pending
 * work is tracked in mDirtyFlags: invalidateAll sets a bit and requests a rebind, and
 * executeBindings clears the word. The only variable accepted is the view model, which setVm
 * stores without touching any view.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.viewmodel.FeedbackViewModel;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to slots in the array that mapBindings fills; slot 0 is kept for the root, so
     * the entries run from 1 to 20 and mapBindings is asked for 21 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first
     * executeBindings; each later read and write happens under the instance lock.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.id.ka, 1);
        sViewsWithIds.put(AppResources.id.vb, 2);
        sViewsWithIds.put(AppResources.id.ja, 3);
        sViewsWithIds.put(AppResources.id.O8, 4);
        sViewsWithIds.put(AppResources.id.Ad, 5);
        sViewsWithIds.put(AppResources.id.zd, 6);
        sViewsWithIds.put(AppResources.id.Cd, 7);
        sViewsWithIds.put(AppResources.id.Dd, 8);
        sViewsWithIds.put(AppResources.id.Bd, 9);
        sViewsWithIds.put(AppResources.id.N8, 10);
        sViewsWithIds.put(AppResources.id.x2, 11);
        sViewsWithIds.put(AppResources.id.Fb, 12);
        sViewsWithIds.put(AppResources.id.c5, 13);
        sViewsWithIds.put(AppResources.id.z9, 14);
        sViewsWithIds.put(AppResources.id.Z0, 15);
        sViewsWithIds.put(AppResources.id.w2, 16);
        sViewsWithIds.put(AppResources.id.I0, 17);
        sViewsWithIds.put(AppResources.id.F9, 18);
        sViewsWithIds.put(AppResources.id.rd, 19);
        sViewsWithIds.put(AppResources.id.G6, 20);
    }

    public ActivityFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The table decides each view's slot; for example, the id mapped to 1 ends up in
        // bindings[1], which the private constructor casts to LinearLayout and stores as toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root itself, cast here to ScrollView. The 0 passed first means no
        // observable fields are tracked, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Clears any tag on the root view before setRootTag ties this binding to it.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is recognised and routed to setVm; any other id returns false, so the
        // caller learns the variable was not set.
        if (2 == variableId) {
            setVm((FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable FeedbackViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the only work done here, so hasPendingBindings returns false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
