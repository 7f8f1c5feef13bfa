/*
 * Abstract binding type for the activity_open_claw_human_editor layout that exposes nine views: a
 * toolbar, a back row, a title, a style row with a label and a value, and a description row with a
 * label and an EditText. The views are public final fields, set once in the constructor by a
 * subclass that has already found them. Callers get an instance from the static inflate or bind
 * methods. The non-deprecated overloads pass a null component to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id and cast the result
 * to this type.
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
public abstract class ActivityOpenClawHumanEditorBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout back;

    /**
     * The only input view in this layout; the other views are containers or labels.
     */
    @NonNull
    public final android.widget.EditText editDesc;

    @NonNull
    public final android.widget.LinearLayout llDesc;

    @NonNull
    public final android.widget.LinearLayout llStyle;

    @NonNull
    public final android.widget.TextView titleTv;

    @NonNull
    public final android.widget.LinearLayout toolbar;

    @NonNull
    public final android.widget.TextView tvDesc;

    @NonNull
    public final android.widget.TextView tvStyle;

    @NonNull
    public final android.widget.TextView tvStyleValue;


    /**
     * The subclass passes views it has already located; localFieldCount tells ViewDataBinding how
     * many observable fields to track, and the shown implementation passes 0.
     */
    protected ActivityOpenClawHumanEditorBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout back
        , android.widget.EditText editDesc
        , android.widget.LinearLayout llDesc
        , android.widget.LinearLayout llStyle
        , android.widget.TextView titleTv
        , android.widget.LinearLayout toolbar
        , android.widget.TextView tvDesc
        , android.widget.TextView tvStyle
        , android.widget.TextView tvStyleValue
    ) {
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.editDesc = editDesc;
        this.llDesc = llDesc;
        this.llStyle = llStyle;
        this.titleTv = titleTv;
        this.toolbar = toolbar;
        this.tvDesc = tvDesc;
        this.tvStyle = tvStyle;
        this.tvStyleValue = tvStyleValue;
    }

    @NonNull
    public static ActivityOpenClawHumanEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ActivityOpenClawHumanEditorBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Wraps a view already inflated from this layout, rather than inflating a new one.
     */
    public static ActivityOpenClawHumanEditorBinding bind(@NonNull View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }



    @NonNull
    @Deprecated
    public static ActivityOpenClawHumanEditorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast depends on the binding built for this layout id being of this type; any other
        // type throws ClassCastException.
        return (ActivityOpenClawHumanEditorBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_open_claw_human_editor, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ActivityOpenClawHumanEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityOpenClawHumanEditorBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.activity_open_claw_human_editor, null, false, component);
    }



    @Deprecated
    public static ActivityOpenClawHumanEditorBinding bind(@NonNull View view, @Nullable Object component) {
        // Uses the same layout id as inflate, so bind and inflate produce the same binding type
        // for a view.
        return (ActivityOpenClawHumanEditorBinding)ViewDataBinding.bind(component, view, AppResources.layout.activity_open_claw_human_editor);
    }

}
