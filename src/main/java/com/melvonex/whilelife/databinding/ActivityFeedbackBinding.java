/*
 * Declares the view fields and the view-model variable for a layout that is handled through the
 * data binding library instead of plain view lookups. The static bind and inflate overloads hand
 * this layout's resource id to ViewDataBinding's helpers, which return a binding for that layout
 * cast to this type with its final view fields filled. Overloads without a component argument
 * forward a null component to the deprecated ones. The view model sits in mVm, is read through
 * getVm and is written through setVm, whose effect is left to the subclass.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.viewmodel.FeedbackViewModel;

/**
 * Feedback activity data binding.
 */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbShareLog;

    @NonNull
    public final TextView contactTitleTv;

    @NonNull
    public final EditText etContact;

    @NonNull
    public final EditText etDescription;

    @NonNull
    public final TextView imageTitleTv;

    @NonNull
    public final View keyboardSpacer;

    @NonNull
    public final TextView problemDescTitleTv;

    @NonNull
    public final TextView problemTypeTitleTv;

    @NonNull
    public final RecyclerView rvImages;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView shareLogDescTv;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final LinearLayout toolbar;

    @NonNull
    public final ImageView tvBack;

    @NonNull
    public final TextView tvCharCount;

    @NonNull
    public final TextView tvSubmit;

    @NonNull
    public final TextView tvTypeAppError;

    @NonNull
    public final TextView tvTypeCannotConnect;

    @NonNull
    public final TextView tvTypeOther;

    @NonNull
    public final TextView tvTypeSuggestion;

    @NonNull
    public final TextView tvTypeUpgrade;

    @Bindable
    protected FeedbackViewModel mVm;

    /**
     * Protected, so only a subclass can build it. _localFieldCount tells ViewDataBinding how many
     * observable fields the subclass tracks, and each view argument is stored exactly as passed.
     */
    protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox cbShareLog, TextView contactTitleTv, EditText etContact,
        EditText etDescription, TextView imageTitleTv, View keyboardSpacer,
        TextView problemDescTitleTv, TextView problemTypeTitleTv, RecyclerView rvImages,
        ScrollView scrollView, TextView shareLogDescTv, TextView titleTv, LinearLayout toolbar,
        ImageView tvBack, TextView tvCharCount, TextView tvSubmit, TextView tvTypeAppError,
        TextView tvTypeCannotConnect, TextView tvTypeOther, TextView tvTypeSuggestion,
        TextView tvTypeUpgrade) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbShareLog = cbShareLog;
        this.contactTitleTv = contactTitleTv;
        this.etContact = etContact;
        this.etDescription = etDescription;
        this.imageTitleTv = imageTitleTv;
        this.keyboardSpacer = keyboardSpacer;
        this.problemDescTitleTv = problemDescTitleTv;
        this.problemTypeTitleTv = problemTypeTitleTv;
        this.rvImages = rvImages;
        this.scrollView = scrollView;
        this.shareLogDescTv = shareLogDescTv;
        this.titleTv = titleTv;
        this.toolbar = toolbar;
        this.tvBack = tvBack;
        this.tvCharCount = tvCharCount;
        this.tvSubmit = tvSubmit;
        this.tvTypeAppError = tvTypeAppError;
        this.tvTypeCannotConnect = tvTypeCannotConnect;
        this.tvTypeOther = tvTypeOther;
        this.tvTypeSuggestion = tvTypeSuggestion;
        this.tvTypeUpgrade = tvTypeUpgrade;
    }

    /**
     * Binds a view that is already inflated, forwarding a null component to the deprecated
     * overload below.
     */
    public static ActivityFeedbackBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Kept for callers that pass an explicit component; the layout id tells the library which
     * binding to produce for this view before the cast.
     */
    @Deprecated
    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityFeedbackBinding)bind(component, view, AppResources.layout.o);
    }

    @Deprecated
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates and binds in one step; root and attachToRoot behave as they do for
        // LayoutInflater.
        return (ActivityFeedbackBinding)inflateInternal(inflater, AppResources.layout.o, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attach, through the deprecated overload that takes a
     * component.
     */
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @Deprecated
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityFeedbackBinding)inflateInternal(inflater, AppResources.layout.o, null, false, component);
    }

    /**
     * Returns whatever setVm last stored, or null if nothing has been set.
     */
    @Nullable
    public FeedbackViewModel getVm() {
        return mVm;
    }

    /**
     * Left abstract so the subclass decides what storing a new view model triggers.
     */
    public abstract void setVm(@Nullable FeedbackViewModel vm);
}
