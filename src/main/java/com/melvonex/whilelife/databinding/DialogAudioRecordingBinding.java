/*
 * Wraps the dialog_audio_recording layout, holding its LinearLayout root and six children: a
 * Chronometer, two ImageViews, a RelativeLayout, a TextView and a WaveformView. Either inflate
 * overload feeds the inflated view to bind, which finds the six children by ID in a fixed order
 * and throws NullPointerException naming the first that is missing, so every field of a returned
 * binding is set.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.R;
import com.melvonex.whilelife.view.WaveformView;

public final class DialogAudioRecordingBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the Chronometer from the layout; the binding neither starts nor stops it, so timing
     * is driven entirely by the caller.
     */
    @NonNull
    public final Chronometer chronometer;

    @NonNull
    public final ImageView imageEnd;

    @NonNull
    public final ImageView imageTip;

    @NonNull
    public final RelativeLayout rlTip;

    @NonNull
    public final TextView textTip;

    /**
     * The field name differs from its ID: bind finds this view under R.id.waveform, and the view
     * there must be a WaveformView or the cast throws.
     */
    @NonNull
    public final WaveformView waveformView;

    private DialogAudioRecordingBinding(@NonNull LinearLayout rootView,
            @NonNull Chronometer chronometer, @NonNull ImageView imageEnd,
            @NonNull ImageView imageTip, @NonNull RelativeLayout rlTip, @NonNull TextView textTip,
            @NonNull WaveformView waveformView) {
        this.rootView = rootView;
        this.chronometer = chronometer;
        this.imageEnd = imageEnd;
        this.imageTip = imageTip;
        this.rlTip = rlTip;
        this.textTip = textTip;
        this.waveformView = waveformView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAudioRecordingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes produce no layout params, leaving sizing
        // to whoever adds the view later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAudioRecordingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so parent only informs layout params; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_audio_recording, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAudioRecordingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run chronometer, image_end, image_tip, rl_tip, text_tip, waveform; the block is
        // left at the first null with id set to that ID.
        missingId: {
            id = R.id.chronometer;
            Chronometer chronometer = (Chronometer) ViewBindings.findChildViewById(rootView, id);
            if (chronometer == null) {
                break missingId;
            }

            id = R.id.image_end;
            ImageView imageEnd = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageEnd == null) {
                break missingId;
            }

            id = R.id.image_tip;
            ImageView imageTip = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageTip == null) {
                break missingId;
            }

            id = R.id.rl_tip;
            RelativeLayout rlTip = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlTip == null) {
                break missingId;
            }

            id = R.id.text_tip;
            TextView textTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTip == null) {
                break missingId;
            }

            id = R.id.waveform;
            WaveformView waveformView = (WaveformView) ViewBindings.findChildViewById(rootView, id);
            if (waveformView == null) {
                break missingId;
            }

            // Reached only when all six were found; the root must be a LinearLayout or the cast
            // throws ClassCastException.
            return new DialogAudioRecordingBinding((LinearLayout) rootView, chronometer, imageEnd,
                    imageTip, rlTip, textTip, waveformView);
        }
        // Example: if only waveform is missing, id equals R.id.waveform and the message ends with
        // package:id/waveform, not the field name waveformView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
