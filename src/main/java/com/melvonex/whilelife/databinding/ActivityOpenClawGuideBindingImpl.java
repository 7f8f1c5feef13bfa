/*
 * Binds a layout made of a root LinearLayout, a toolbar, a back control, a title and twenty guide
 * text views, none of which take bound values. The public constructor has mapBindings walk the
 * inflated hierarchy into a 24-slot array, and the private constructor hands those views to the
 * superclass in its parameter order. Only a dirty flag is tracked: invalidateAll sets it and asks
 * for a rebind, executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;

public class ActivityOpenClawGuideBindingImpl extends ActivityOpenClawGuideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.id.toolbar, 1);
        sViewsWithIds.put(AppResources.id.back, 2);
        sViewsWithIds.put(AppResources.id.title_tv, 3);
        sViewsWithIds.put(AppResources.id.guide_text_1, 4);
        sViewsWithIds.put(AppResources.id.guide_text_2, 5);
        sViewsWithIds.put(AppResources.id.guide_text_3, 6);
        sViewsWithIds.put(AppResources.id.guide_text_4, 7);
        sViewsWithIds.put(AppResources.id.guide_text_5, 8);
        sViewsWithIds.put(AppResources.id.guide_text_6, 9);
        sViewsWithIds.put(AppResources.id.guide_text_7, 10);
        sViewsWithIds.put(AppResources.id.guide_text_8, 11);
        sViewsWithIds.put(AppResources.id.guide_text_9, 12);
        sViewsWithIds.put(AppResources.id.guide_text_10, 13);
        sViewsWithIds.put(AppResources.id.guide_text_11, 14);
        sViewsWithIds.put(AppResources.id.guide_text_12, 15);
        sViewsWithIds.put(AppResources.id.guide_text_13, 16);
        sViewsWithIds.put(AppResources.id.guide_text_14, 17);
        sViewsWithIds.put(AppResources.id.guide_text_15, 18);
        sViewsWithIds.put(AppResources.id.guide_text_16, 19);
        sViewsWithIds.put(AppResources.id.guide_text_17, 20);
        sViewsWithIds.put(AppResources.id.guide_text_18, 21);
        sViewsWithIds.put(AppResources.id.guide_text_19, 22);
        sViewsWithIds.put(AppResources.id.guide_text_20, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set (-1L); the constructor's invalidateAll narrows it to 0x1, and 0
     * means no rebind is pending. Every read and write happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    public ActivityOpenClawGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 24 is the root in slot 0 plus the 23 id'd views in slots 1 to 23, and it
        // must stay above the highest slot listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityOpenClawGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument picks a slot by number, so the order here must match the superclass
        // constructor's parameters; a view whose type differs from its cast throws
        // ClassCastException during construction. localFieldCount is 0 because no observable
        // fields are bound.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the root LinearLayout carried once the mapping above has found it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so the binding can later be found again from that
        // view.
        setRootTag(root);
        // Starting dirty means the first scheduled pass runs executeBindings once and leaves the
        // flag at 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so a flag set here is seen
        // by a pass running on another thread.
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
        // The layout declares no variables, so nothing is stored; any id and value give true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change notification never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, the only work is resetting the flag, after which
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
