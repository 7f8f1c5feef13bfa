/*
 * Gives typed access to the four views of one media preview page, found by id under a FrameLayout
 * root, without data binding. inflate creates the views and then hands the root to bind. bind
 * looks up each view, fails fast if any is missing, and only then builds the holder, so a returned
 * instance always has all four views.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.melvonex.whilelife.R;
import com.melvonex.whilelife.view.ZoomableImageView;

/**
 * Typed handles for item_image_preview: one page of the media preview (a zoomable image, or a video
 * with its cover and play button).
 */
public final class ItemImagePreviewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View itemBgView;

    @NonNull
    public final ZoomableImageView ivImage;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final StyledPlayerView playerView;

    /**
     * Private, so bind is the only way to get an instance, and bind checks every view before
     * calling this.
     */
    private ItemImagePreviewBinding(@NonNull FrameLayout rootView, @NonNull View itemBgView,
            @NonNull ZoomableImageView ivImage, @NonNull ImageView ivPlay, @NonNull StyledPlayerView playerView) {
        this.rootView = rootView;
        this.itemBgView = itemBgView;
        this.ivImage = ivImage;
        this.ivPlay = ivPlay;
        this.playerView = playerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so parent can still supply layout parameters.
        // Attaching happens separately below.
        View root = inflater.inflate(R.layout.item_image_preview, parent, false);
        if (attachToParent) {
            // Assumes parent is non-null whenever attachToParent is true; a null parent here
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImagePreviewBinding bind(@NonNull View rootView) {
        // Each lookup searches below rootView and returns null when no view carries the id.
        View itemBgView = ViewBindings.findChildViewById(rootView, R.id.item_bg_view);
        ZoomableImageView ivImage = ViewBindings.findChildViewById(rootView, R.id.iv_image);
        ImageView ivPlay = ViewBindings.findChildViewById(rootView, R.id.iv_play);
        StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.player_view);
        if (itemBgView == null || ivImage == null || ivPlay == null || playerView == null) {
            // A missing view fails here, naming the layout, instead of leaving a null in a field
            // marked non-null.
            throw new NullPointerException("Missing required view in item_image_preview");
        }
        // The cast requires the root of item_image_preview to be a FrameLayout; any other root
        // class throws ClassCastException.
        return new ItemImagePreviewBinding((FrameLayout) rootView, itemBgView, ivImage, ivPlay, playerView);
    }
}
