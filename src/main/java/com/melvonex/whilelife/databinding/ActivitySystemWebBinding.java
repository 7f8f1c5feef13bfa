/*
 * Binds a layout with a LinearLayout root holding a title bar and a WebView. The title bar is a
 * ConstraintLayout with a back ImageView and a title TextView. The inflate overloads create the
 * layout and defer to bind, which resolves four child IDs in order and throws on the first that is
 * missing. This class stores references only and sets no content on any view.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonex.whilelife.R;

public final class ActivitySystemWebBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView systemWebviewIvBack;

    /**
     * The title bar container; the back button and title text are looked up from the root, not
     * from inside this container.
     */
    @NonNull
    public final ConstraintLayout systemWebviewTitle;

    @NonNull
    public final TextView tvWebTitle;

    @NonNull
    public final WebView webview;

    private ActivitySystemWebBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView systemWebviewIvBack,
            @NonNull ConstraintLayout systemWebviewTitle, @NonNull TextView tvWebTitle,
            @NonNull WebView webview) {
        this.rootView = rootView;
        this.systemWebviewIvBack = systemWebviewIvBack;
        this.systemWebviewTitle = systemWebviewTitle;
        this.tvWebTitle = tvWebTitle;
        this.webview = webview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySystemWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySystemWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent here rather than by the inflater; parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.P, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySystemWebBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Labeled block: a failed lookup breaks out with id holding the missing resource, so one
        // throw after the block serves all four lookups.
        missingId: {
            id = R.id.O9;
            ImageView systemWebviewIvBack = ViewBindings.findChildViewById(rootView, id);
            if (systemWebviewIvBack == null) {
                break missingId;
            }

            id = R.id.P9;
            ConstraintLayout systemWebviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (systemWebviewTitle == null) {
                break missingId;
            }

            id = R.id.Md;
            TextView tvWebTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWebTitle == null) {
                break missingId;
            }

            id = R.id.oe;
            // As with the other lookups, the layout must declare a WebView, or a subclass of it,
            // under this ID, or the assignment throws ClassCastException.
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // Reached only when all four views were found; the cast requires the root to be a
            // LinearLayout.
            return new ActivitySystemWebBinding((LinearLayout) rootView, systemWebviewIvBack,
                    systemWebviewTitle, tvWebTitle, webview);
        }
        // getResourceName gives the ID's package:type/name form for the message and throws
        // Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException carrying the resource name of the first view not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
