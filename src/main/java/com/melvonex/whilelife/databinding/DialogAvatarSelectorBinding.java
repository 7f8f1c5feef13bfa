/*
 * Wraps the dialog_avatar_selector layout, holding its LinearLayout root, three TextViews used as
 * choices, a close ImageView and a title TextView. Either inflate overload passes the inflated
 * view to bind, which looks up the five children by ID in order and throws NullPointerException
 * for the first one absent, so a returned binding has no null fields.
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

import com.melvonex.whilelife.R;

public final class DialogAvatarSelectorBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * btnAlbum, btnCamera and btnCancel are plain TextViews; the binding attaches no listeners, so
     * click handling is set up by the caller.
     */
    @NonNull
    public final TextView btnAlbum;

    @NonNull
    public final TextView btnCamera;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvTitle;

    private DialogAvatarSelectorBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnAlbum, @NonNull TextView btnCamera, @NonNull TextView btnCancel,
            @NonNull ImageView ivClose, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnAlbum = btnAlbum;
        this.btnCamera = btnCamera;
        this.btnCancel = btnCancel;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAvatarSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is supplied, so the root's layout_ attributes are not applied as layout params
        // during inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAvatarSelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept out of the inflater call and done below only when requested, which
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_avatar_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAvatarSelectorBinding bind(@NonNull View rootView) {
        int id;
        // The order is btn_album, btn_camera, btn_cancel, iv_close, tv_title; only the first
        // missing ID is reported even if several are absent.
        missingId: {
            id = R.id.btn_album;
            TextView btnAlbum = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnAlbum == null) {
                break missingId;
            }

            id = R.id.btn_camera;
            TextView btnCamera = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCamera == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // All five children are non-null here; the root is cast to LinearLayout, which throws
            // ClassCastException for any other root type.
            return new DialogAvatarSelectorBinding((LinearLayout) rootView, btnAlbum, btnCamera,
                    btnCancel, ivClose, tvTitle);
        }
        // Example: btn_album and btn_camera found but btn_cancel missing leaves id as
        // R.id.btn_cancel, giving a message ending in package:id/btn_cancel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
