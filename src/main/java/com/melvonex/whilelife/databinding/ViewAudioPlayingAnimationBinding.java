/*
 * Wraps view_audio_playing_animation, exposing three plain View fields, one TextView and the root
 * LinearLayout. bind verifies the four child IDs in order before calling the private constructor,
 * so every field is non-null once built. The inflate overloads only create the tree and call bind.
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

public final class ViewAudioPlayingAnimationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so bind does no cast for the three bars and accepts any view class in
     * the layout.
     */
    @NonNull
    public final View bar1;

    @NonNull
    public final View bar2;

    @NonNull
    public final View bar3;

    @NonNull
    public final TextView tvListening;

    /**
     * Private. bind is the only caller, and it runs only after all four lookups succeed.
     */
    private ViewAudioPlayingAnimationBinding(
        @NonNull LinearLayout rootView,
        @NonNull View bar1,
        @NonNull View bar2,
        @NonNull View bar3,
        @NonNull TextView tvListening
    ) {
        this.rootView = rootView;
        this.bar1 = bar1;
        this.bar2 = bar2;
        this.bar3 = bar3;
        this.tvListening = tvListening;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAudioPlayingAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAudioPlayingAnimationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added to parent below only when requested. That path
        // needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.view_audio_playing_animation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAudioPlayingAnimationBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so the error can name the missing one.
        int id;
        missingId: {
            id = AppResources.id.bar1;
            View bar1 = ViewBindings.findChildViewById(rootView, id);
            if (bar1 == null) {
                break missingId;
            }

            id = AppResources.id.bar2;
            View bar2 = ViewBindings.findChildViewById(rootView, id);
            if (bar2 == null) {
                break missingId;
            }

            id = AppResources.id.bar3;
            View bar3 = ViewBindings.findChildViewById(rootView, id);
            if (bar3 == null) {
                break missingId;
            }

            id = AppResources.id.tv_listening;
            // This is the only cast among the child lookups. A view of another class under
            // tv_listening throws ClassCastException rather than the NullPointerException below.
            TextView tvListening = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvListening == null) {
                break missingId;
            }

            // Casting the root is the last step. A root of another class throws ClassCastException
            // here.
            return new ViewAudioPlayingAnimationBinding((LinearLayout) rootView, bar1, bar2, bar3, tvListening);
        }
        // Example: if bar1 and bar2 are found but bar3 is absent, id stays at the bar3 ID, so the
        // message ends in package:id/bar3.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
