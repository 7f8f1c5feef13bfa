/*
 * Wraps update_dialog, exposing six child views as non-null final fields, with the root
 * LinearLayout returned by getRoot. The inflate overloads build the tree and delegate to bind,
 * which looks up each child by ID in declaration order. A missing child aborts with a
 * NullPointerException naming it, so a binding exists only when all six are present.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.melvonex.whilelife.AppResources;

public final class UpdateDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView updateCancelTv;

    /**
     * bind casts the found view to AppCompatButton, so the layout element must be that class or a
     * subclass, or a ClassCastException is thrown.
     */
    @NonNull
    public final AppCompatButton updateConfirmTv;

    @NonNull
    public final ImageView updateIconIv;

    @NonNull
    public final LinearLayout updateLlBottom;

    @NonNull
    public final TextView updateMsgTv;

    @NonNull
    public final TextView updateTitleTv;

    /**
     * Private. Only bind calls it, after every lookup has returned non-null.
     */
    private UpdateDialogBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView updateCancelTv,
        @NonNull AppCompatButton updateConfirmTv,
        @NonNull ImageView updateIconIv,
        @NonNull LinearLayout updateLlBottom,
        @NonNull TextView updateMsgTv,
        @NonNull TextView updateTitleTv
    ) {
        this.rootView = rootView;
        this.updateCancelTv = updateCancelTv;
        this.updateConfirmTv = updateConfirmTv;
        this.updateIconIv = updateIconIv;
        this.updateLlBottom = updateLlBottom;
        this.updateMsgTv = updateMsgTv;
        this.updateTitleTv = updateTitleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout parameters here. Attaching happens through addView
        // below, which needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.update_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpdateDialogBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so a failed lookup leaves its own ID here for the error
        // message.
        int id;
        missingId: {
            id = AppResources.id.update_cancel_tv;
            TextView updateCancelTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateCancelTv == null) {
                break missingId;
            }

            id = AppResources.id.update_confirm_tv;
            // If a view is found under this ID but has another class, the cast throws
            // ClassCastException instead of reaching the null check.
            AppCompatButton updateConfirmTv = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (updateConfirmTv == null) {
                break missingId;
            }

            id = AppResources.id.update_icon_iv;
            ImageView updateIconIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (updateIconIv == null) {
                break missingId;
            }

            id = AppResources.id.update_ll_bottom;
            LinearLayout updateLlBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (updateLlBottom == null) {
                break missingId;
            }

            id = AppResources.id.update_msg_tv;
            TextView updateMsgTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateMsgTv == null) {
                break missingId;
            }

            id = AppResources.id.update_title_tv;
            TextView updateTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateTitleTv == null) {
                break missingId;
            }

            // The root cast happens after all lookups. A root that is not a LinearLayout throws
            // ClassCastException.
            return new UpdateDialogBinding((LinearLayout) rootView, updateCancelTv, updateConfirmTv, updateIconIv,
                    updateLlBottom, updateMsgTv, updateTitleTv);
        }
        // Example: if update_msg_tv is missing, the first four lookups pass, the fifth breaks, and
        // the message ends with package:id/update_msg_tv.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
