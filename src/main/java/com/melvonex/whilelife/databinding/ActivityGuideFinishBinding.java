/*
 * Abstract data-binding type for the activity_guide_finish layout. It holds four views as public
 * final fields, set once by the protected constructor. Static inflate and bind factories end in
 * ViewDataBinding's inflateInternal, or its static three-argument bind, called with this layout
 * id, and cast the result. The overloads without a component pass null to the deprecated overloads
 * that do the work.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melvonex.whilelife.AppResources;

public abstract class ActivityGuideFinishBinding extends ViewDataBinding {
  @NonNull
  public final TextView congratulationsTipsTv;

  @NonNull
  public final TextView guideFinishAgain;

  @NonNull
  public final AppCompatButton guideFinishBtn;

  @NonNull
  public final TextView guideFinishDescribe;

  /**
   * Views are positional, and three parameters are TextViews, so a subclass passing them in
   * another order would compile and bind the wrong text.
   */
  protected ActivityGuideFinishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView congratulationsTipsTv, TextView guideFinishAgain, AppCompatButton guideFinishBtn,
      TextView guideFinishDescribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.congratulationsTipsTv = congratulationsTipsTv;
    this.guideFinishAgain = guideFinishAgain;
    this.guideFinishBtn = guideFinishBtn;
    this.guideFinishDescribe = guideFinishDescribe;
  }

  @NonNull
  public static ActivityGuideFinishBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to inflate(inflater, component) with a null component, giving an inflated tree with
    // no parent that is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityGuideFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Passes root and attachToRoot through unchanged, with a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ActivityGuideFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the binding created for this layout id is of another
    // type.
    return (ActivityGuideFinishBinding)inflateInternal(inflater, AppResources.layout.activity_guide_finish, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityGuideFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must add the returned root to a hierarchy
    // itself.
    return (ActivityGuideFinishBinding)inflateInternal(inflater, AppResources.layout.activity_guide_finish, null, false, component);
  }

  public static ActivityGuideFinishBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to bind(View, Object) with a null component.
    return bind(view, null);
  }

  @Deprecated
  public static ActivityGuideFinishBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the static bind(Object, View, int) inherited from ViewDataBinding to bind the view
    // against this layout id.
    return (ActivityGuideFinishBinding)bind(component, view, AppResources.layout.activity_guide_finish);
  }
}
