/*
 * Wraps the adapter_album_image layout, holding its RelativeLayout root, a check ImageView, a
 * RoundCornerImageView and a TextView. Callers inflate through either overload or pass an existing
 * root to bind; bind searches each child by ID in turn and throws NullPointerException for the
 * first one missing.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.R;
import com.melvonex.whilelife.view.RoundCornerImageView;

public final class AdapterAlbumImageBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCheck;

    /**
     * bind casts the iv_image view to RoundCornerImageView, so the layout must declare that class
     * or a subclass there or a ClassCastException is thrown.
     */
    @NonNull
    public final RoundCornerImageView ivImage;

    @NonNull
    public final RelativeLayout mainLlRoot;

    @NonNull
    public final TextView tvVideoTime;

    private AdapterAlbumImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheck,
            @NonNull RoundCornerImageView ivImage, @NonNull RelativeLayout mainLlRoot,
            @NonNull TextView tvVideoTime) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.ivImage = ivImage;
        this.mainLlRoot = mainLlRoot;
        this.tvVideoTime = tvVideoTime;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterAlbumImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterAlbumImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the parent's layout params on the root; attaching,
        // when asked, happens on the next step and needs a non-null parent.
        View root = inflater.inflate(R.layout.adapter_album_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterAlbumImageBinding bind(@NonNull View rootView) {
        int id;
        // Children are checked as iv_check, iv_image, tv_video_time; if both iv_image and
        // tv_video_time were absent, only iv_image would be reported, because the block is left at
        // the first null.
        missingId: {
            id = R.id.iv_check;
            ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.iv_image;
            RoundCornerImageView ivImage = (RoundCornerImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }
            // mainLlRoot is the root view itself, cast rather than searched for, so it is the same
            // object getRoot returns.
            RelativeLayout mainLlRoot = (RelativeLayout) rootView;

            id = R.id.tv_video_time;
            TextView tvVideoTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTime == null) {
                break missingId;
            }

            return new AdapterAlbumImageBinding((RelativeLayout) rootView, ivCheck, ivImage,
                    mainLlRoot, tvVideoTime);
        }
        // id still holds the failed lookup's ID, resolved here to its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
