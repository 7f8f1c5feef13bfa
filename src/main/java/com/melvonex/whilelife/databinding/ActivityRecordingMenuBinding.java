/*
 * Gives typed access to the views of a menu layout. The layout has a back ImageView, a title and a
 * subtitle, and four entries, each a LinearLayout container with its own title and description
 * TextView. Either inflate overload produces the root and passes it to bind. bind looks up fifteen
 * child IDs in a fixed order and constructs the binding only when none is missing. On the first
 * failed lookup it stops and throws, naming that ID, and getRoot later returns the LinearLayout
 * bind was given.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonex.whilelife.R;

public final class ActivityRecordingMenuBinding implements ViewBinding {

    /**
     * The layout's top view, taken from bind's argument by cast rather than by ID lookup.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView recordingMenuBack;

    /**
     * Container for one entry. Its Desc and Title views are looked up from the root, not from this
     * container, so bind does not check that they sit inside it.
     */
    @NonNull
    public final LinearLayout recordingMenuItemAbout;

    @NonNull
    public final TextView recordingMenuItemAboutDesc;

    @NonNull
    public final TextView recordingMenuItemAboutTitle;

    @NonNull
    public final LinearLayout recordingMenuItemDialogue;

    @NonNull
    public final TextView recordingMenuItemDialogueDesc;

    @NonNull
    public final TextView recordingMenuItemDialogueTitle;

    @NonNull
    public final LinearLayout recordingMenuItemOneway;

    @NonNull
    public final TextView recordingMenuItemOnewayDesc;

    @NonNull
    public final TextView recordingMenuItemOnewayTitle;

    @NonNull
    public final LinearLayout recordingMenuItemTranscribe;

    @NonNull
    public final TextView recordingMenuItemTranscribeDesc;

    @NonNull
    public final TextView recordingMenuItemTranscribeTitle;

    @NonNull
    public final TextView recordingMenuSubtitle;

    @NonNull
    public final TextView recordingMenuTitle;

    /**
     * Private, so every instance comes from bind with all fifteen references already found
     * non-null.
     */
    private ActivityRecordingMenuBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView recordingMenuBack, @NonNull LinearLayout recordingMenuItemAbout,
            @NonNull TextView recordingMenuItemAboutDesc,
            @NonNull TextView recordingMenuItemAboutTitle,
            @NonNull LinearLayout recordingMenuItemDialogue,
            @NonNull TextView recordingMenuItemDialogueDesc,
            @NonNull TextView recordingMenuItemDialogueTitle,
            @NonNull LinearLayout recordingMenuItemOneway,
            @NonNull TextView recordingMenuItemOnewayDesc,
            @NonNull TextView recordingMenuItemOnewayTitle,
            @NonNull LinearLayout recordingMenuItemTranscribe,
            @NonNull TextView recordingMenuItemTranscribeDesc,
            @NonNull TextView recordingMenuItemTranscribeTitle,
            @NonNull TextView recordingMenuSubtitle, @NonNull TextView recordingMenuTitle) {
        this.rootView = rootView;
        this.recordingMenuBack = recordingMenuBack;
        this.recordingMenuItemAbout = recordingMenuItemAbout;
        this.recordingMenuItemAboutDesc = recordingMenuItemAboutDesc;
        this.recordingMenuItemAboutTitle = recordingMenuItemAboutTitle;
        this.recordingMenuItemDialogue = recordingMenuItemDialogue;
        this.recordingMenuItemDialogueDesc = recordingMenuItemDialogueDesc;
        this.recordingMenuItemDialogueTitle = recordingMenuItemDialogueTitle;
        this.recordingMenuItemOneway = recordingMenuItemOneway;
        this.recordingMenuItemOnewayDesc = recordingMenuItemOnewayDesc;
        this.recordingMenuItemOnewayTitle = recordingMenuItemOnewayTitle;
        this.recordingMenuItemTranscribe = recordingMenuItemTranscribe;
        this.recordingMenuItemTranscribeDesc = recordingMenuItemTranscribeDesc;
        this.recordingMenuItemTranscribeTitle = recordingMenuItemTranscribeTitle;
        this.recordingMenuSubtitle = recordingMenuSubtitle;
        this.recordingMenuTitle = recordingMenuTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment; the returned root has no layout
     * params from a parent.
     */
    @NonNull
    public static ActivityRecordingMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecordingMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; the view is added below instead, and a
        // null parent with attachToParent true reaches addView on null.
        View root = inflater.inflate(R.layout.N, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root only, so a view with the same ID elsewhere in the window is
        // never matched.
        return bind(root);
    }

    @NonNull
    public static ActivityRecordingMenuBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Labeled block: each failed lookup breaks out with id holding the resource not found, and
        // the code after the block turns it into the error message.
        missingId: {
            // Lookups run in source order, so when several views are missing the exception names
            // the earliest. For example, if both a9 and o9 are absent, a9 is reported.
            id = R.id.a9;
            ImageView recordingMenuBack = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuBack == null) {
                break missingId;
            }

            id = R.id.b9;
            // The declared type of each local must match the layout's view class, or the implicit
            // cast in the assignment throws ClassCastException instead of the missing-view error.
            LinearLayout recordingMenuItemAbout = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemAbout == null) {
                break missingId;
            }

            id = R.id.c9;
            TextView recordingMenuItemAboutDesc = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemAboutDesc == null) {
                break missingId;
            }

            id = R.id.d9;
            TextView recordingMenuItemAboutTitle = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemAboutTitle == null) {
                break missingId;
            }

            id = R.id.e9;
            LinearLayout recordingMenuItemDialogue = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemDialogue == null) {
                break missingId;
            }

            id = R.id.f9;
            TextView recordingMenuItemDialogueDesc = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemDialogueDesc == null) {
                break missingId;
            }

            id = R.id.g9;
            TextView recordingMenuItemDialogueTitle = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemDialogueTitle == null) {
                break missingId;
            }

            id = R.id.h9;
            LinearLayout recordingMenuItemOneway = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemOneway == null) {
                break missingId;
            }

            id = R.id.i9;
            TextView recordingMenuItemOnewayDesc = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemOnewayDesc == null) {
                break missingId;
            }

            id = R.id.j9;
            TextView recordingMenuItemOnewayTitle = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemOnewayTitle == null) {
                break missingId;
            }

            id = R.id.k9;
            LinearLayout recordingMenuItemTranscribe = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemTranscribe == null) {
                break missingId;
            }

            id = R.id.l9;
            TextView recordingMenuItemTranscribeDesc = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemTranscribeDesc == null) {
                break missingId;
            }

            id = R.id.m9;
            // The same pattern continues for the fourth entry; adding a view to the layout means
            // adding a lookup here and a constructor argument below.
            TextView recordingMenuItemTranscribeTitle =
                    ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuItemTranscribeTitle == null) {
                break missingId;
            }

            id = R.id.n9;
            TextView recordingMenuSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuSubtitle == null) {
                break missingId;
            }

            id = R.id.o9;
            TextView recordingMenuTitle = ViewBindings.findChildViewById(rootView, id);
            if (recordingMenuTitle == null) {
                break missingId;
            }

            // Argument order must match the private constructor's parameter order; the cast fails
            // if the root is not a LinearLayout.
            return new ActivityRecordingMenuBinding((LinearLayout) rootView, recordingMenuBack,
                    recordingMenuItemAbout, recordingMenuItemAboutDesc, recordingMenuItemAboutTitle,
                    recordingMenuItemDialogue, recordingMenuItemDialogueDesc,
                    recordingMenuItemDialogueTitle, recordingMenuItemOneway,
                    recordingMenuItemOnewayDesc, recordingMenuItemOnewayTitle,
                    recordingMenuItemTranscribe, recordingMenuItemTranscribeDesc,
                    recordingMenuItemTranscribeTitle, recordingMenuSubtitle, recordingMenuTitle);
        }
        // getResourceName gives the package:type/name form of the ID that failed; an ID unknown to
        // these resources throws Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, not a dedicated exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
