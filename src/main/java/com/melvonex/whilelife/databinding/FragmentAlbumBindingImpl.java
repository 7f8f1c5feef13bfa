/*
 * Concrete binding for the album layout: it resolves all eighteen views in one pass, hands them to
 * the parent constructor, and tracks pending work in a dirty-flag word. The static table maps each
 * view id to its slot in the array built by mapBindings; slots 0 and 1 are not in the table and
 * are filled from the views' binding tags, which the constructor then clears. invalidateAll marks
 * work pending and requests a rebind, and executeBindings only clears the flags. setVm just
 * records the view model, since executeBindings reads nothing from it.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.viewmodel.AlbumViewModel;

public class FragmentAlbumBindingImpl extends FragmentAlbumBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Keys are view ids and values are indices into the bindings array; the highest index, 17, is
    // why mapBindings is asked for 18 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.album_empty, 2);
    sViewsWithIds.put(AppResources.id.album_cancel_delete_iv, 3);
    sViewsWithIds.put(AppResources.id.album_title, 4);
    sViewsWithIds.put(AppResources.id.album_delete_iv, 5);
    sViewsWithIds.put(AppResources.id.album_all, 6);
    sViewsWithIds.put(AppResources.id.album_pic, 7);
    sViewsWithIds.put(AppResources.id.album_video, 8);
    sViewsWithIds.put(AppResources.id.album_import_container, 9);
    sViewsWithIds.put(AppResources.id.album_loader_iv, 10);
    sViewsWithIds.put(AppResources.id.album_pic_tips_tv, 11);
    sViewsWithIds.put(AppResources.id.album_pic_hint_tv, 12);
    sViewsWithIds.put(AppResources.id.album_import_progress, 13);
    sViewsWithIds.put(AppResources.id.album_import_progress_text, 14);
    sViewsWithIds.put(AppResources.id.album_progress_bar, 15);
    sViewsWithIds.put(AppResources.id.album_import_btn, 16);
    sViewsWithIds.put(AppResources.id.rc_view, 17);
  }

  /**
   * Starts at -1, with every bit set, so hasPendingBindings reports true even before the
   * constructor's invalidateAll runs.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private FragmentAlbumBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed local fields, which matches onFieldChange never reporting a change. The
    // empty-state include is wrapped in its own binding only when slot 2 was found; otherwise that
    // field is null.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , bindings[2] != null ? ItemEmpytLayoutBinding.bind((android.view.View) bindings[2]) : null
        , (android.widget.TextView) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (android.widget.ProgressBar) bindings[15]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.LinearLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[17]
        );
    this.mainLlRoot.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Records this binding on the root view so that a later lookup on the same view can find it.
    setRootTag(root);
    // Marks bindings as pending for the first frame.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 0x2 is set, so after invalidateAll the flags stay nonzero until executeBindings
      // runs.
      mDirtyFlags = 0x2L;
    }
    // Called outside the synchronized block, so the lock is held only for the flag write.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 2 is the only one this binding accepts; any other id returns false so that
    // callers can tell the variable was not applied.
    if (2 == variableId) {
      setVm((com.melvonex.whilelife.viewmodel.AlbumViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable AlbumViewModel Vm) {
    // Stores the reference only: no dirty bit is set and no rebind is requested.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
