/*
 * Wraps the adapter_album layout so callers get its root FrameLayout and two ImageViews as final
 * fields. Both inflate overloads end in bind, which finds each child by ID once and fails on the
 * first one that is missing.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.R;

public final class AdapterAlbumBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView checkIcon;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final FrameLayout mainLlRoot;

    private AdapterAlbumBinding(@NonNull FrameLayout rootView, @NonNull ImageView checkIcon,
            @NonNull ImageView imageView, @NonNull FrameLayout mainLlRoot) {
        this.rootView = rootView;
        this.checkIcon = checkIcon;
        this.imageView = imageView;
        this.mainLlRoot = mainLlRoot;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so the parent only supplies layout params; attaching happens below, and
        // attachToParent true with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.adapter_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterAlbumBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block with id still set to the ID being searched,
        // which the error message then reports.
        missingId: {
            id = R.id.check_icon;
            ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkIcon == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            // No lookup here: the root itself is this view, so mainLlRoot and getRoot return the
            // same FrameLayout.
            FrameLayout mainLlRoot = (FrameLayout) rootView;

            return new AdapterAlbumBinding((FrameLayout) rootView, checkIcon, imageView,
                    mainLlRoot);
        }
        // Example: check_icon found but imageView missing leaves id as R.id.imageView, so the
        // message ends with a name like package:id/imageView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
