/*
 * Wraps view_recording_bottom_bar, whose root is a ConstraintLayout rather than a LinearLayout,
 * and exposes five child views as non-null final fields. Both inflate overloads build the tree and
 * delegate to bind. bind looks up each child by ID in order and builds the binding only when all
 * five are found; otherwise it throws naming the first missing one.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonex.whilelife.AppResources;

public final class ViewRecordingBottomBarBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout, which is also the return type of getRoot, so callers get the root
     * without casting.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton recordingBarCancel;

    @NonNull
    public final ImageButton recordingBarConfirm;

    @NonNull
    public final TextView recordingBarHint;

    @NonNull
    public final LinearLayout recordingBarPill;

    /**
     * Plain View, so bind accepts any view class under this ID without a cast.
     */
    @NonNull
    public final View recordingBarWave;

    /**
     * Private. bind is the only caller and passes the views in this parameter order.
     */
    private ViewRecordingBottomBarBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageButton recordingBarCancel,
        @NonNull ImageButton recordingBarConfirm,
        @NonNull TextView recordingBarHint,
        @NonNull LinearLayout recordingBarPill,
        @NonNull View recordingBarWave
    ) {
        this.rootView = rootView;
        this.recordingBarCancel = recordingBarCancel;
        this.recordingBarConfirm = recordingBarConfirm;
        this.recordingBarHint = recordingBarHint;
        this.recordingBarPill = recordingBarPill;
        this.recordingBarWave = recordingBarWave;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRecordingBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRecordingBottomBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is always detached. With attachToParent true the root is added below, which
        // needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.view_recording_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRecordingBottomBarBinding bind(@NonNull View rootView) {
        // Records the ID of the lookup in progress, so a break leaves the missing ID for the
        // message.
        int id;
        missingId: {
            id = AppResources.id.recording_bar_cancel;
            // Because of the ImageButton casts, a view of another class under these IDs throws
            // ClassCastException rather than the NullPointerException below.
            ImageButton recordingBarCancel = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (recordingBarCancel == null) {
                break missingId;
            }

            id = AppResources.id.recording_bar_confirm;
            ImageButton recordingBarConfirm = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (recordingBarConfirm == null) {
                break missingId;
            }

            id = AppResources.id.recording_bar_hint;
            TextView recordingBarHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingBarHint == null) {
                break missingId;
            }

            id = AppResources.id.recording_bar_pill;
            LinearLayout recordingBarPill = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (recordingBarPill == null) {
                break missingId;
            }

            id = AppResources.id.recording_bar_wave;
            View recordingBarWave = ViewBindings.findChildViewById(rootView, id);
            if (recordingBarWave == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all lookups pass. Any other root
            // class throws ClassCastException here.
            return new ViewRecordingBottomBarBinding((ConstraintLayout) rootView, recordingBarCancel,
                    recordingBarConfirm, recordingBarHint, recordingBarPill, recordingBarWave);
        }
        // Example: if recording_bar_hint is present but recording_bar_pill is absent, id stays at
        // the recording_bar_pill ID, and the message ends in package:id/recording_bar_pill.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
