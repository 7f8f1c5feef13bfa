/*
 * Abstract binding type for the activity_open_claw_setting layout, with nine views: a toolbar, a
 * back row, a title, and three rows (human design editor, check id, guide), each a LinearLayout
 * container with a TextView label. The fields are public final and are assigned once in the
 * protected constructor. Static inflate and bind methods create or attach an instance: the short
 * overloads forward a null component to the deprecated overloads, which call ViewDataBinding with
 * this layout id and cast the result.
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
public abstract class ActivityOpenClawSettingBinding extends ViewDataBinding {
    /**
     * Non-null because the shown implementation always supplies it from slot 2 of the mapped
     * views.
     */
    @NonNull
    public final android.widget.LinearLayout back;

    /**
     * The LinearLayout rows are the tappable containers, each paired with a TextView field below.
     */
    @NonNull
    public final android.widget.LinearLayout llCheckId;

    @NonNull
    public final android.widget.LinearLayout llGuide;

    @NonNull
    public final android.widget.LinearLayout llHumanDesignEditor;

    @NonNull
    public final android.widget.TextView titleTv;

    @NonNull
    public final android.widget.LinearLayout toolbar;

    @NonNull
    public final android.widget.TextView tvCheckId;

    @NonNull
    public final android.widget.TextView tvGuide;

    @NonNull
    public final android.widget.TextView tvHumanDesignEditor;


    /**
     * The parameter order is alphabetical by field name, and a subclass must pass views in exactly
     * this order; localFieldCount is 0 in the shown implementation.
     */
    protected ActivityOpenClawSettingBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout back
        , android.widget.LinearLayout llCheckId
        , android.widget.LinearLayout llGuide
        , android.widget.LinearLayout llHumanDesignEditor
        , android.widget.TextView titleTv
        , android.widget.LinearLayout toolbar
        , android.widget.TextView tvCheckId
        , android.widget.TextView tvGuide
        , android.widget.TextView tvHumanDesignEditor
    ) {
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.llCheckId = llCheckId;
        this.llGuide = llGuide;
        this.llHumanDesignEditor = llHumanDesignEditor;
        this.titleTv = titleTv;
        this.toolbar = toolbar;
        this.tvCheckId = tvCheckId;
        this.tvGuide = tvGuide;
        this.tvHumanDesignEditor = tvHumanDesignEditor;
    }

    @NonNull
    public static ActivityOpenClawSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ActivityOpenClawSettingBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * For a view already inflated from activity_open_claw_setting; it creates no new views.
     */
    public static ActivityOpenClawSettingBinding bind(@NonNull View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }



    @NonNull
    @Deprecated
    public static ActivityOpenClawSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the binding made for this layout id is this type; otherwise
        // ClassCastException is thrown.
        return (ActivityOpenClawSettingBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_open_claw_setting, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ActivityOpenClawSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityOpenClawSettingBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_open_claw_setting, null, false, component);
    }



    @Deprecated
    public static ActivityOpenClawSettingBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for an existing view using the same layout id that inflate uses.
        return (ActivityOpenClawSettingBinding)ViewDataBinding.bind(component, view, AppResources.layout.activity_open_claw_setting);
    }

}
