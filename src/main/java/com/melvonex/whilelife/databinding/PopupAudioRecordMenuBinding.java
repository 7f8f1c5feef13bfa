/*
 * Wraps the popup_audio_record_menu layout, whose root must be a LinearLayout, and exposes four of
 * its child views as non-null final fields. The inflate overloads create the view tree and hand it
 * to bind. bind looks up each child by ID in order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvonex.whilelife.AppResources;

public final class PopupAudioRecordMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout menuDelete;

    @NonNull
    public final LinearLayout menuRename;

    @NonNull
    public final TextView tvMenuDelete;

    @NonNull
    public final TextView tvMenuRename;

    /**
     * Reached only from bind, after all four lookups have succeeded.
     */
    private PopupAudioRecordMenuBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout menuDelete,
        @NonNull LinearLayout menuRename,
        @NonNull TextView tvMenuDelete,
        @NonNull TextView tvMenuRename
    ) {
        this.rootView = rootView;
        this.menuDelete = menuDelete;
        this.menuRename = menuRename;
        this.tvMenuDelete = tvMenuDelete;
        this.tvMenuRename = tvMenuRename;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupAudioRecordMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupAudioRecordMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only the root's layout parameters, and attaching is done separately
        // below. So attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(AppResources.layout.popup_audio_record_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupAudioRecordMenuBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up, so the throw after the block can report which view was
        // missing.
        int id;
        missingId: {
            id = AppResources.id.menu_delete;
            // Lookups run in this order and the first null ends the block, so later IDs are not
            // checked once one fails.
            LinearLayout menuDelete = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (menuDelete == null) {
                break missingId;
            }

            id = AppResources.id.menu_rename;
            LinearLayout menuRename = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (menuRename == null) {
                break missingId;
            }

            id = AppResources.id.tv_menu_delete;
            TextView tvMenuDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMenuDelete == null) {
                break missingId;
            }

            id = AppResources.id.tv_menu_rename;
            TextView tvMenuRename = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMenuRename == null) {
                break missingId;
            }

            // The root cast happens only after every child is found. A root of another type fails
            // here with ClassCastException.
            return new PopupAudioRecordMenuBinding((LinearLayout) rootView, menuDelete, menuRename, tvMenuDelete,
                    tvMenuRename);
        }
        // Example: if menu_delete is found but menu_rename is not, id still holds the menu_rename
        // ID, and getResourceName turns it into the package:id/menu_rename text of the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
