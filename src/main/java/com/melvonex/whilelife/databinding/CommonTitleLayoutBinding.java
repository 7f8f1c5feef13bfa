/*
 * Wraps the common_title_layout layout, exposing its RelativeLayout root, an ImageView and a
 * TextView. The inflate overloads inflate the layout and pass it to bind, which finds both
 * children by ID and throws NullPointerException naming the first one not found.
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

public final class CommonTitleLayoutBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView titleBackIv;

    @NonNull
    public final TextView titleTv;

    private CommonTitleLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView titleBackIv, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.titleBackIv = titleBackIv;
        this.titleTv = titleTv;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the optional addView below does, and it requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.common_title_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonTitleLayoutBinding bind(@NonNull View rootView) {
        int id;
        // title_back_iv is checked before title_tv, so when both are missing the message names
        // title_back_iv.
        missingId: {
            id = R.id.title_back_iv;
            ImageView titleBackIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (titleBackIv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout here, so passing a root of another type to bind
            // throws ClassCastException after both lookups succeed.
            return new CommonTitleLayoutBinding((RelativeLayout) rootView, titleBackIv, titleTv);
        }
        // id holds the ID of the failed lookup; getResourceName turns it into the readable
        // package:id/name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
