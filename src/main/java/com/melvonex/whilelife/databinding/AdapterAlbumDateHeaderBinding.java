/*
 * Wraps the adapter_album_date_header layout, exposing its RelativeLayout root and two TextViews.
 * The inflate overloads inflate the layout and hand it to bind, which resolves the children by ID
 * in a fixed order and throws NullPointerException naming the first one not found.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.R;

public final class AdapterAlbumDateHeaderBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView itemAlbumSelectAllTv;

    @NonNull
    public final RelativeLayout mainLlRoot;

    @NonNull
    public final TextView tvDateHeader;

    private AdapterAlbumDateHeaderBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView itemAlbumSelectAllTv, @NonNull RelativeLayout mainLlRoot,
            @NonNull TextView tvDateHeader) {
        this.rootView = rootView;
        this.itemAlbumSelectAllTv = itemAlbumSelectAllTv;
        this.mainLlRoot = mainLlRoot;
        this.tvDateHeader = tvDateHeader;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterAlbumDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes produce no layout params and the
        // view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterAlbumDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; when attachToParent is true the view is added here instead,
        // so parent must then be non-null.
        View root = inflater.inflate(R.layout.adapter_album_date_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterAlbumDateHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order itemAlbumSelectAllTv, then tv_date_header; a break leaves id naming
        // whichever lookup returned null.
        missingId: {
            id = R.id.itemAlbumSelectAllTv;
            TextView itemAlbumSelectAllTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (itemAlbumSelectAllTv == null) {
                break missingId;
            }
            // The root is cast between the two lookups, so a root that is not a RelativeLayout
            // throws ClassCastException before tv_date_header is ever checked.
            RelativeLayout mainLlRoot = (RelativeLayout) rootView;

            id = R.id.tv_date_header;
            TextView tvDateHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDateHeader == null) {
                break missingId;
            }

            return new AdapterAlbumDateHeaderBinding((RelativeLayout) rootView,
                    itemAlbumSelectAllTv, mainLlRoot, tvDateHeader);
        }
        // getResourceName turns the numeric ID into its full package:id/name form so the message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
