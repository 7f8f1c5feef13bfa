/*
 * Wraps popup_chat_menu, exposing six child views (three ImageViews, three TextViews) as non-null
 * final fields and the root LinearLayout through getRoot. Both inflate overloads create the tree
 * and pass it to bind, the single path to the private constructor. bind verifies all six IDs in
 * order before building the binding.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvonex.whilelife.AppResources;

public final class PopupChatMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivChatCopy;

    @NonNull
    public final ImageView ivChatDel;

    @NonNull
    public final ImageView ivChatMultiSel;

    @NonNull
    public final TextView tvCopy;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvMultiSelect;

    /**
     * Private. bind passes the views by position in this parameter order, so swapping two
     * ImageView parameters would compile and quietly mix up the fields.
     */
    private PopupChatMenuBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView ivChatCopy,
        @NonNull ImageView ivChatDel,
        @NonNull ImageView ivChatMultiSel,
        @NonNull TextView tvCopy,
        @NonNull TextView tvDelete,
        @NonNull TextView tvMultiSelect
    ) {
        this.rootView = rootView;
        this.ivChatCopy = ivChatCopy;
        this.ivChatDel = ivChatDel;
        this.ivChatMultiSel = ivChatMultiSel;
        this.tvCopy = tvCopy;
        this.tvDelete = tvDelete;
        this.tvMultiSelect = tvMultiSelect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupChatMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupChatMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and the addView below does the attaching. A null
        // parent is therefore allowed only when attachToParent is false.
        View root = inflater.inflate(AppResources.layout.popup_chat_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupChatMenuBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. After a break it names the view that was
        // missing.
        int id;
        missingId: {
            id = AppResources.id.iv_chat_copy;
            // Lookups run top to bottom and the first null ends the block, so later IDs are never
            // checked once one fails.
            ImageView ivChatCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivChatCopy == null) {
                break missingId;
            }

            id = AppResources.id.iv_chat_del;
            ImageView ivChatDel = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivChatDel == null) {
                break missingId;
            }

            id = AppResources.id.iv_chat_multi_sel;
            ImageView ivChatMultiSel = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivChatMultiSel == null) {
                break missingId;
            }

            id = AppResources.id.tv_copy;
            TextView tvCopy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCopy == null) {
                break missingId;
            }

            id = AppResources.id.tv_delete;
            TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = AppResources.id.tv_multi_select;
            TextView tvMultiSelect = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMultiSelect == null) {
                break missingId;
            }

            // Reached only when all six views were found. The root cast throws ClassCastException
            // if the layout's root is not a LinearLayout.
            return new PopupChatMenuBinding((LinearLayout) rootView, ivChatCopy, ivChatDel, ivChatMultiSel,
                    tvCopy, tvDelete, tvMultiSelect);
        }
        // Example: if tv_copy is absent, the block breaks at that check, id equals the tv_copy ID,
        // and the message ends in package:id/tv_copy.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
