/*
 * Gives the gesture option dialog a concrete binding. It maps the layout's views into a slot
 * array, hands them to the abstract parent's fields, and tracks a dirty flag. It binds no
 * variables and no observable fields, so a rebind only clears the flag. invalidateAll sets the
 * flag and schedules a rebind, executeBindings resets it to zero, and hasPendingBindings reports
 * whether it is non-zero.
 */
package com.melvonex.whilelife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;

public class DialogGestureOptionBindingImpl extends DialogGestureOptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is left out
        // here, and the constructor reads it as dialogRoot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(AppResources.id.dialog_blur_background, 1);
        sViewsWithIds.put(AppResources.id.dialog_overlay, 2);
        sViewsWithIds.put(AppResources.id.dialog_container, 3);
        sViewsWithIds.put(AppResources.id.dialog_title, 4);
        sViewsWithIds.put(AppResources.id.dialog_close, 5);
        sViewsWithIds.put(AppResources.id.option_take_photo, 6);
        sViewsWithIds.put(AppResources.id.option_take_photo_text, 7);
        sViewsWithIds.put(AppResources.id.gesture_dialog_pic, 8);
        sViewsWithIds.put(AppResources.id.option_record_video, 9);
        sViewsWithIds.put(AppResources.id.option_record_video_text, 10);
        sViewsWithIds.put(AppResources.id.gesture_dialog_video, 11);
    }
    /**
     * Starts at -1, so every bit is set and hasPendingBindings is true before the first
     * invalidateAll, which narrows it to 1.
     */
    private long mDirtyFlags = -1L;
    public DialogGestureOptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the root at 0 plus the eleven ids above at slots 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogGestureOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.dialogRoot.setTag(null);
        setRootTag(root);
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
            // Any non-zero value, including the initial -1, means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Stores nothing: both arguments are ignored and true is returned for any id.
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
}
