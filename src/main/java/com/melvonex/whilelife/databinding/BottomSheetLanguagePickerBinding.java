/*
 * Wraps the bottom_sheet_language_picker layout, exposing its LinearLayout root, a close
 * ImageView, a RecyclerView and a title TextView. The inflate overloads inflate the layout and
 * pass it to bind, which resolves the three children by ID in order and throws
 * NullPointerException naming the first one missing.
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

public final class BottomSheetLanguagePickerBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView langPickerClose;

    /**
     * The binding only stores this RecyclerView reference and sets nothing on it; any adapter or
     * layout manager has to be attached by the caller.
     */
    @NonNull
    public final RecyclerView langPickerRv;

    @NonNull
    public final TextView langPickerTitle;

    private BottomSheetLanguagePickerBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView langPickerClose, @NonNull RecyclerView langPickerRv,
            @NonNull TextView langPickerTitle) {
        this.rootView = rootView;
        this.langPickerClose = langPickerClose;
        this.langPickerRv = langPickerRv;
        this.langPickerTitle = langPickerTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetLanguagePickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes yield no layout params, so this form
        // suits content that will be placed by whatever hosts it later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetLanguagePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; attaching happens here only when attachToParent is
        // true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.bottom_sheet_language_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetLanguagePickerBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go lang_picker_close, lang_picker_rv, lang_picker_title; the first null breaks
        // out with id set to that child's ID.
        missingId: {
            id = R.id.lang_picker_close;
            ImageView langPickerClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (langPickerClose == null) {
                break missingId;
            }

            id = R.id.lang_picker_rv;
            RecyclerView langPickerRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (langPickerRv == null) {
                break missingId;
            }

            id = R.id.lang_picker_title;
            TextView langPickerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (langPickerTitle == null) {
                break missingId;
            }

            // Every child has been found by this point; the root must be a LinearLayout or the
            // cast throws ClassCastException.
            return new BottomSheetLanguagePickerBinding((LinearLayout) rootView, langPickerClose,
                    langPickerRv, langPickerTitle);
        }
        // getResourceName converts the stored ID into its full package:id/name form for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
