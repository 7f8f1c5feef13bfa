/*
 * Gives typed access to a layout whose root is a LinearLayout with one required FrameLayout child,
 * which callers reach through the container field. The inflate overloads build the tree,
 * optionally attach it to a parent and then call bind. bind throws a NullPointerException naming
 * the id when that child is absent.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class ActivityEndlessSdkTestBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout container;

    private ActivityEndlessSdkTestBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static ActivityEndlessSdkTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEndlessSdkTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params derived from
        // parent; passing true for attachToParent needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.n, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEndlessSdkTestBinding bind(@NonNull View rootView) {
        int id = AppResources.id.a1;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the inflated root is not a LinearLayout.
        return new ActivityEndlessSdkTestBinding((LinearLayout) rootView, container);
    }
}
