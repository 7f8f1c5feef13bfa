/*
 * Abstract binding type for the activity_pay layout, holding four views: a toolbar, an ImageView
 * back control, a title TextView and the payOpenTv TextView. They are public final fields filled
 * by the protected constructor. The inflate and bind overloads without a component forward null to
 * the deprecated versions, which call ViewDataBinding with this layout id and cast the returned
 * binding to this type.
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
public abstract class ActivityPayBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView payOpenTv;

    @NonNull
    public final android.widget.LinearLayout toolbar;

    /**
     * An ImageView, not a TextView, so any code that treats it as text will not compile.
     */
    @NonNull
    public final android.widget.ImageView tvBack;

    @NonNull
    public final android.widget.TextView tvTitle;


    /**
     * Subclasses pass views in this order; the shown implementation passes localFieldCount 0
     * because nothing is observed.
     */
    protected ActivityPayBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView payOpenTv
        , android.widget.LinearLayout toolbar
        , android.widget.ImageView tvBack
        , android.widget.TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.payOpenTv = payOpenTv;
        this.toolbar = toolbar;
        this.tvBack = tvBack;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static ActivityPayBinding bind(@NonNull View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }



    @NonNull
    @Deprecated
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding created for activity_pay is of this type; any other type
        // throws ClassCastException.
        return (ActivityPayBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_pay, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityPayBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_pay, null, false, component);
    }



    @Deprecated
    public static ActivityPayBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view through the same layout id that inflate uses.
        return (ActivityPayBinding)ViewDataBinding.bind(component, view, AppResources.layout.activity_pay);
    }

}
