/*
 * Wraps popup_country_code, exposing its root LinearLayout through getRoot and two child
 * LinearLayouts as final fields. bind checks both IDs in order and either builds the binding or
 * throws naming the first missing one. The inflate overloads just create the tree and call bind.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvonex.whilelife.AppResources;

public final class PopupCountryCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemChina;

    @NonNull
    public final LinearLayout itemSouthAfrica;

    private PopupCountryCodeBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout itemChina,
        @NonNull LinearLayout itemSouthAfrica
    ) {
        this.rootView = rootView;
        this.itemChina = itemChina;
        this.itemSouthAfrica = itemSouthAfrica;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly. When attachToParent is true the root is added below,
        // and parent must then be non-null.
        View root = inflater.inflate(AppResources.layout.popup_country_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupCountryCodeBinding bind(@NonNull View rootView) {
        // Remembers which ID is being looked up so the throw can report it.
        int id;
        missingId: {
            id = AppResources.id.item_china;
            LinearLayout itemChina = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemChina == null) {
                break missingId;
            }

            id = AppResources.id.item_south_africa;
            LinearLayout itemSouthAfrica = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemSouthAfrica == null) {
                break missingId;
            }

            // The cast runs after both lookups. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new PopupCountryCodeBinding((LinearLayout) rootView, itemChina, itemSouthAfrica);
        }
        // Example: if item_china is found and item_south_africa is missing, id stays at the
        // item_south_africa ID, so the message ends in package:id/item_south_africa.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
