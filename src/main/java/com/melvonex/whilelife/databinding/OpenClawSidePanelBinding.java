/*
 * Inflates or wraps the open_claw_side_panel layout and exposes nine of its views as typed final
 * fields, with the root LinearLayout held privately behind getRoot. Both inflate overloads lead
 * into bind. bind looks up each required child by resource ID in a fixed order. It either builds
 * the binding or throws on the first lookup that fails. Instances are created only through bind,
 * so every field is non-null once a binding exists.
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
import androidx.viewbinding.ViewBinding;

import com.melvonex.whilelife.AppResources;

public final class OpenClawSidePanelBinding implements ViewBinding {
    /**
     * This is the same object as sidePanelContainer, because bind passes the root view for both
     * parameters.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final LinearLayout llAddNewChat;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This field is not looked up by ID. bind fills it with the root view after a cast, so it and
     * getRoot return the same LinearLayout.
     */
    @NonNull
    public final LinearLayout sidePanelContainer;

    @NonNull
    public final LinearLayout sidePanelContent;

    @NonNull
    public final View sidePanelDim;

    @NonNull
    public final TextView tvAddNewChat;

    @NonNull
    public final TextView tvHistoryRecord;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private so that bind, which checks every view first, is the only way to build an instance.
     */
    private OpenClawSidePanelBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView ivSetting,
        @NonNull LinearLayout llAddNewChat,
        @NonNull RecyclerView recyclerView,
        @NonNull LinearLayout sidePanelContainer,
        @NonNull LinearLayout sidePanelContent,
        @NonNull View sidePanelDim,
        @NonNull TextView tvAddNewChat,
        @NonNull TextView tvHistoryRecord,
        @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.ivSetting = ivSetting;
        this.llAddNewChat = llAddNewChat;
        this.recyclerView = recyclerView;
        this.sidePanelContainer = sidePanelContainer;
        this.sidePanelContent = sidePanelContent;
        this.sidePanelDim = sidePanelDim;
        this.tvAddNewChat = tvAddNewChat;
        this.tvHistoryRecord = tvHistoryRecord;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OpenClawSidePanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so the root's XML layout parameters are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OpenClawSidePanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and uses parent only to build the root's layout
        // parameters, then attaches by hand. When attachToParent is true, parent must be non-null
        // or the addView call throws.
        View root = inflater.inflate(AppResources.layout.open_claw_side_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OpenClawSidePanelBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so that after a break out of the block id still holds the
        // ID that failed and the exception can name it.
        int id;
        // Every break jumps past the return to the throw below. Control cannot fall off the end of
        // the block, because the block ends in a return.
        missingId: {
            id = AppResources.id.iv_setting;
            // Checks run in declaration order and stop at the first missing view, so only that
            // view is reported even if several are absent.
            ImageView ivSetting = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = AppResources.id.ll_add_new_chat;
            LinearLayout llAddNewChat = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llAddNewChat == null) {
                break missingId;
            }

            id = AppResources.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root view itself is the side panel container.
            LinearLayout sidePanelContainer = (LinearLayout) rootView;

            // If rootView is not a LinearLayout, the cast just above throws ClassCastException
            // before this lookup runs, rather than the NullPointerException below.
            id = AppResources.id.side_panel_content;
            LinearLayout sidePanelContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sidePanelContent == null) {
                break missingId;
            }

            id = AppResources.id.side_panel_dim;
            View sidePanelDim = ViewBindings.findChildViewById(rootView, id);
            if (sidePanelDim == null) {
                break missingId;
            }

            id = AppResources.id.tv_add_new_chat;
            TextView tvAddNewChat = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAddNewChat == null) {
                break missingId;
            }

            id = AppResources.id.tv_history_record;
            TextView tvHistoryRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryRecord == null) {
                break missingId;
            }

            id = AppResources.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // sidePanelContainer is passed twice, once as the private root and once as the public
            // field.
            return new OpenClawSidePanelBinding(sidePanelContainer, ivSetting, llAddNewChat, recyclerView,
                    sidePanelContainer, sidePanelContent, sidePanelDim, tvAddNewChat, tvHistoryRecord, tvTitle);
        }
        // Example: if iv_setting and ll_add_new_chat are found but recycler_view is not, id still
        // holds the recycler_view ID. getResourceName then turns it into the full name in
        // package:id/recycler_view form at the end of the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
