/*
 * Abstract binding type for the activity_pay_manager layout, exposing seven views: a toolbar with
 * an ImageView back control and a title, a RelativeLayout container, a LinearLayout choice
 * container, an ImageView icon, and an unbind TextView. The fields are public final and are set
 * once by the protected constructor. Instances come from the static inflate and bind methods: the
 * overloads without a component pass null to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id and cast the result.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;

/**
 * A ViewDataBinding with databinding components.
 */
public abstract class ActivityPayManagerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout payManagerChoiceContainer;

    /**
     * A RelativeLayout, while the choice container beside it is a LinearLayout; a subclass must
     * cast each to its exact type.
     */
    @NonNull
    public final android.widget.RelativeLayout payManagerContainer;

    /**
     * Holds an ImageView, as does tvBack, despite that field's name.
     */
    @NonNull
    public final android.widget.ImageView payManagerIc;

    @NonNull
    public final android.widget.TextView payManagerUnbindTv;

    @NonNull
    public final android.widget.LinearLayout toolbar;

    @NonNull
    public final android.widget.ImageView tvBack;

    @NonNull
    public final android.widget.TextView tvTitle;


    /**
     * A subclass supplies the views in this order, with the field names sorted alphabetically;
     * localFieldCount sets how many observable fields ViewDataBinding will track.
     */
    protected ActivityPayManagerBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout payManagerChoiceContainer
        , android.widget.RelativeLayout payManagerContainer
        , android.widget.ImageView payManagerIc
        , android.widget.TextView payManagerUnbindTv
        , android.widget.LinearLayout toolbar
        , android.widget.ImageView tvBack
        , android.widget.TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.payManagerChoiceContainer = payManagerChoiceContainer;
        this.payManagerContainer = payManagerContainer;
        this.payManagerIc = payManagerIc;
        this.payManagerUnbindTv = payManagerUnbindTv;
        this.toolbar = toolbar;
        this.tvBack = tvBack;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivityPayManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ActivityPayManagerBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Wraps an already inflated activity_pay_manager view instead of inflating a new one.
     */
    public static ActivityPayManagerBinding bind(@NonNull View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }



    @NonNull
    @Deprecated
    public static ActivityPayManagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only when the binding made for activity_pay_manager is this type; any
        // other type throws ClassCastException.
        return (ActivityPayManagerBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_pay_manager, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ActivityPayManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityPayManagerBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_pay_manager, null, false, component);
    }



    @Deprecated
    public static ActivityPayManagerBinding bind(@NonNull View view, @Nullable Object component) {
        // Uses the same layout id as the inflate methods, so a view bound here yields the same
        // binding type.
        return (ActivityPayManagerBinding)ViewDataBinding.bind(component, view, AppResources.layout.activity_pay_manager);
    }

}
