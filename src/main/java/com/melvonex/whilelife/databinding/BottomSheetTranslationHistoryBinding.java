/*
 * Wraps the bottom_sheet_translation_history layout, holding its LinearLayout root and five
 * children: a LinearLayout, a RecyclerView, an ImageView and two TextViews. Inflating through
 * either overload ends in bind, which searches the five children by ID in a fixed order and throws
 * NullPointerException for the first that cannot be found, so a returned binding has every field
 * non-null.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.R;

public final class BottomSheetTranslationHistoryBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * historyNewBtn is a LinearLayout, not a button class, and tvCreateNew is looked up on its
     * own, so both IDs must exist in the layout even if one sits inside the other.
     */
    @NonNull
    public final LinearLayout historyNewBtn;

    @NonNull
    public final RecyclerView historyRecycler;

    @NonNull
    public final ImageView historySheetClose;

    @NonNull
    public final TextView historySheetTitle;

    @NonNull
    public final TextView tvCreateNew;

    private BottomSheetTranslationHistoryBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout historyNewBtn, @NonNull RecyclerView historyRecycler,
            @NonNull ImageView historySheetClose, @NonNull TextView historySheetTitle,
            @NonNull TextView tvCreateNew) {
        this.rootView = rootView;
        this.historyNewBtn = historyNewBtn;
        this.historyRecycler = historyRecycler;
        this.historySheetClose = historySheetClose;
        this.historySheetTitle = historySheetTitle;
        this.tvCreateNew = tvCreateNew;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout_ attributes are not turned into layout
        // params at inflation time.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false in the inflater call; the manual addView below is used instead
        // and fails if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.bottom_sheet_translation_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetTranslationHistoryBinding bind(@NonNull View rootView) {
        int id;
        // The five lookups run history_new_btn, history_recycler, history_sheet_close,
        // history_sheet_title, tv_create_new, stopping at the first that returns null.
        missingId: {
            id = R.id.history_new_btn;
            LinearLayout historyNewBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (historyNewBtn == null) {
                break missingId;
            }

            id = R.id.history_recycler;
            RecyclerView historyRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (historyRecycler == null) {
                break missingId;
            }

            id = R.id.history_sheet_close;
            ImageView historySheetClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (historySheetClose == null) {
                break missingId;
            }

            id = R.id.history_sheet_title;
            TextView historySheetTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (historySheetTitle == null) {
                break missingId;
            }

            id = R.id.tv_create_new;
            TextView tvCreateNew = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCreateNew == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the root is cast to LinearLayout,
            // throwing ClassCastException if the layout's root is another type.
            return new BottomSheetTranslationHistoryBinding((LinearLayout) rootView, historyNewBtn,
                    historyRecycler, historySheetClose, historySheetTitle, tvCreateNew);
        }
        // Example: history_recycler present but history_sheet_close absent leaves id as
        // R.id.history_sheet_close, and the message ends with package:id/history_sheet_close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
