/*
 * Wraps the adapter_loading layout, holding its LinearLayout root, an avatar ImageView, a
 * FrameLayout and a CustomLottieView. Either inflate overload produces the view and passes it to
 * bind, which searches each of the three children by ID from the root and throws
 * NullPointerException naming the first that is absent.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.R;
import com.melvonex.whilelife.view.lottieview.CustomLottieView;

public final class AdapterLoadingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAnswerAvatar;

    /**
     * lottieContainer and lottieLoading are looked up separately from the root, so each must carry
     * its own ID in the layout.
     */
    @NonNull
    public final FrameLayout lottieContainer;

    @NonNull
    public final CustomLottieView lottieLoading;

    private AdapterLoadingBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivAnswerAvatar, @NonNull FrameLayout lottieContainer,
            @NonNull CustomLottieView lottieLoading) {
        this.rootView = rootView;
        this.ivAnswerAvatar = ivAnswerAvatar;
        this.lottieContainer = lottieContainer;
        this.lottieLoading = lottieLoading;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced off here so the parent only supplies layout params; with attachToParent
        // true, parent must be non-null for addView below.
        View root = inflater.inflate(R.layout.adapter_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterLoadingBinding bind(@NonNull View rootView) {
        int id;
        // Order of lookup is iv_answer_avatar, lottie_container, lottie_loading; a null at any
        // step breaks out with id naming that child.
        missingId: {
            id = R.id.iv_answer_avatar;
            ImageView ivAnswerAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAnswerAvatar == null) {
                break missingId;
            }

            id = R.id.lottie_container;
            FrameLayout lottieContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (lottieContainer == null) {
                break missingId;
            }

            id = R.id.lottie_loading;
            CustomLottieView lottieLoading = (CustomLottieView) ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all three children are found, so a wrong
            // root type surfaces as ClassCastException at this point.
            return new AdapterLoadingBinding((LinearLayout) rootView, ivAnswerAvatar,
                    lottieContainer, lottieLoading);
        }
        // Example: if only lottie_loading is missing, id equals R.id.lottie_loading and the
        // message ends with its package:id/lottie_loading name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
