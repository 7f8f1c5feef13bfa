/*
 * Keeps the firmware upgrade screen in step with seven LiveData values of the view model. It first
 * maps the layout's 21 views into an array, then casts and assigns them to the typed fields. A
 * long bitmask records what is stale: setViewModel, the LiveData change callbacks and
 * invalidateAll set bits in it, and requestRebind schedules a pass. executeBindings then takes and
 * clears the mask, re-reads only the affected LiveData, re-registers observers on them, and pushes
 * text, visibility and enabled state to the views. Every read and write of the mask happens under
 * the binding's own lock, so a change that arrives from another thread during a pass is kept for
 * the next pass.
 */
package com.melvonex.whilelife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.melvonex.whilelife.AppResources;

/**
 * Binding implementation for the firmware upgrade layout.
 */
public class ActivityFirmwareUpgradeBindingImpl extends ActivityFirmwareUpgradeBinding {
  /**
   * This layout has no included layouts, so mapBindings has nothing to resolve across include
   * tags.
   */
  private static final @Nullable ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to slots 10 through 20 of the bindings array; these views have an id but take no
   * bound value, while slots 0 through 9 hold the root and the views that do.
   */
  private static final @Nullable SparseIntArray sViewsWithIds;
  static {
    // Filled once when the class loads; lookups are keyed by view id, so the order of the put
    // calls does not matter.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResources.id.toolbar, 10);
    sViewsWithIds.put(AppResources.id.tv_back, 11);
    sViewsWithIds.put(AppResources.id.title_tv, 12);
    sViewsWithIds.put(AppResources.id.current_version_layout, 13);
    sViewsWithIds.put(AppResources.id.current_version_title_tv, 14);
    sViewsWithIds.put(AppResources.id.new_tag_tv, 15);
    sViewsWithIds.put(AppResources.id.update_notes_title_tv, 16);
    sViewsWithIds.put(AppResources.id.progress_background, 17);
    sViewsWithIds.put(AppResources.id.progress_bar, 18);
    sViewsWithIds.put(AppResources.id.btn_upgrade_now, 19);
    sViewsWithIds.put(AppResources.id.tv_progress_text, 20);
  }

         // views
  private @NonNull
  final LinearLayout mboundView0;
  // Control flags for bindings
  private long mDirtyFlags = 0xffffffffffffffffL;


  /**
   * mapBindings walks the hierarchy under root and fills a 21-element array indexed by slot
   * number, and the private constructor then casts each entry to its field type.
   */
  public ActivityFirmwareUpgradeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull 
       View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private ActivityFirmwareUpgradeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Seven is the local field count and matches slots 0 through 6 used by onFieldChange and
    // executeBindings; each cast takes one array slot, for example slot 9 for btnUpgradeContainer
    // and slot 19 for btnUpgradeNow.
    super(bindingComponent, root, 7
      , (android.widget.FrameLayout) bindings[9]
      , (android.widget.TextView) bindings[19]
      , (android.widget.LinearLayout) bindings[13]
      , (android.widget.TextView) bindings[14]
      , (android.widget.TextView) bindings[15]
      , (android.widget.LinearLayout) bindings[3]
      , (android.view.View) bindings[17]
      , (android.view.View) bindings[18]
      , (android.widget.TextView) bindings[12]
      , (android.widget.LinearLayout) bindings[10]
      , (android.widget.ImageView) bindings[11]
      , (android.widget.TextView) bindings[1]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[20]
      , (android.widget.TextView) bindings[8]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[16]
      );
    // Clears the tags on the root and on the nine views that take bound values; the array already
    // holds these references, so the tags are no longer needed for lookup.
    this.btnUpgradeContainer.setTag(null);
    mboundView0 = (android.widget.LinearLayout) bindings[0];
    mboundView0.setTag(null);
    this.newVersionLayout.setTag(null);
    this.tvCurrentVersion.setTag(null);
    this.tvHasNewVersion.setTag(null);
    this.tvNewVersion.setTag(null);
    this.tvTips.setTag(null);
    this.tvUpdateDate.setTag(null);
    this.tvUpdateNotes.setTag(null);
    this.tvVersionSize.setTag(null);
    // Stores this binding on the root view so that a later lookup on the same root returns this
    // instance.
    setRootTag(root);
    // Sets bit 8 and schedules the first pass; every block mask in executeBindings includes 0x100,
    // so that pass reads and applies all seven values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the flags instead of adding to them, because bit 8 alone already selects every
      // block and other pending bits would add nothing.
      mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit still set is a change that executeBindings has not yet consumed.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any other id returns false, which tells the caller the variable does not belong to this
    // layout.
    boolean variableSet = true;
    // 1 is the binding id of the viewModel variable
    if (1 == variableId) {
      // Casting to the view model type throws ClassCastException if some other type is passed
      // under id 1.
      setViewModel((com.melvonex.whilelife.viewmodel.FirmwareUpgradeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.melvonex.whilelife.viewmodel.FirmwareUpgradeViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 7 is in every block mask, so a new model makes every LiveData be fetched and
      // re-registered; with null, every text becomes null, the three views become GONE and the
      // button is enabled.
      mDirtyFlags |= 0x80L;
    }
    // Notifies property-change listeners for id 1, the same id that setVariable accepts.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot that executeBindings passed to updateLiveDataRegistration, and each
    // case sets the bit for that slot, for example slot 4 sets 0x10; an unknown slot returns
    // false, so nothing is rebound.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelUpdateDate((androidx.lifecycle.LiveData) object, fieldId);
      case 1 :
        return onChangeViewModelNewVersion((androidx.lifecycle.LiveData) object, fieldId);
      case 2 :
        return onChangeViewModelUpdateNotes((androidx.lifecycle.LiveData) object, fieldId);
      case 3 :
        return onChangeViewModelHasNewVersion((androidx.lifecycle.LiveData) object, fieldId);
      case 4 :
        return onChangeViewModelIsUpgrading((androidx.lifecycle.LiveData) object, fieldId);
      case 5 :
        return onChangeViewModelNewVersionSize((androidx.lifecycle.LiveData) object, fieldId);
      case 6 :
        return onChangeViewModelCurrentFirmwareVersion((androidx.lifecycle.LiveData) object, fieldId);
    }
    return false;
  }
  // fieldId 0 means "all properties changed"
  private boolean onChangeViewModelUpdateDate(androidx.lifecycle.LiveData ViewModelUpdateDate, int fieldId) {
    // Only fieldId 0 marks slot 0 dirty; returning true tells the base class to schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelNewVersion(androidx.lifecycle.LiveData ViewModelNewVersion, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelUpdateNotes(androidx.lifecycle.LiveData ViewModelUpdateNotes, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelHasNewVersion(androidx.lifecycle.LiveData ViewModelHasNewVersion, int fieldId) {
    // Bit 3 selects the block that computes one visibility shared by three views.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsUpgrading(androidx.lifecycle.LiveData ViewModelIsUpgrading, int fieldId) {
    // Bit 4 selects the block that recomputes whether the upgrade button container is enabled.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelNewVersionSize(androidx.lifecycle.LiveData ViewModelNewVersionSize, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCurrentFirmwareVersion(androidx.lifecycle.LiveData ViewModelCurrentFirmwareVersion, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the mask under the lock, so a change that arrives during the pass sets a
      // fresh bit and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults only matter for blocks that run; each view update below is guarded by the
    // same mask as the block that computes its value, so no view is set from a value that was
    // never computed.
    int viewModelHasNewVersionGetValueViewVISIBLEViewGONE = 0;
    androidx.lifecycle.LiveData<java.lang.String> viewModelNewVersion = null;
    java.lang.String viewModelNewVersionGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentFirmwareVersion = null;
    java.lang.String viewModelCurrentFirmwareVersionGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsUpgrading = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelNewVersionSize = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasNewVersion = null;
    boolean viewModelHasNewVersionGetValue = false;
    boolean viewModelIsUpgradingGetValueInvViewModelIsUpgradingGetValue = false;
    java.lang.String viewModelNewVersionSizeGetValue = null;
    java.lang.Boolean viewModelIsUpgradingGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelUpdateDate = null;
    java.lang.String viewModelUpdateDateGetValue = null;
    java.lang.String viewModelUpdateNotesGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelUpdateNotes = null;
    com.melvonex.whilelife.viewmodel.FirmwareUpgradeViewModel viewModel = mViewModel;
    java.lang.Boolean viewModelHasNewVersionGetValueJavaLangObjectNull = null;

    // 0x1ff covers bits 0 through 8; bits 9 and 10 are set only later in this pass, in the local
    // copy.
    if ((dirtyFlags & 0x1ffL) != 0) {


        // Each block mask is its own LiveData bit plus 0x80 and 0x100; for example, 0x181 runs
        // when the update time changed, the model was replaced or everything was invalidated.
        if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getUpdateTime()
                    viewModelUpdateDate = viewModel.getUpdateTime();
                }
                // Called even when the LiveData is null, so the observer on whatever object
                // previously held slot 0 is dropped; the slot number must match case 0 in
                // onFieldChange.
                updateLiveDataRegistration(0, viewModelUpdateDate);


                if (viewModelUpdateDate != null) {
                    // read viewModel.getUpdateTime().getValue()
                    viewModelUpdateDateGetValue = viewModelUpdateDate.getValue();
                }
        }
        if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getFirmwareVersionText()
                    viewModelNewVersion = viewModel.getFirmwareVersionText();
                }
                updateLiveDataRegistration(1, viewModelNewVersion);


                if (viewModelNewVersion != null) {
                    // read viewModel.getFirmwareVersionText().getValue()
                    viewModelNewVersionGetValue = viewModelNewVersion.getValue();
                }
        }
        if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getUpdateDescription()
                    viewModelUpdateNotes = viewModel.getUpdateDescription();
                }
                updateLiveDataRegistration(2, viewModelUpdateNotes);


                if (viewModelUpdateNotes != null) {
                    // read viewModel.getUpdateDescription().getValue()
                    viewModelUpdateNotesGetValue = viewModelUpdateNotes.getValue();
                }
        }
        if ((dirtyFlags & 0x188L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getHasUpdate()
                    viewModelHasNewVersion = viewModel.getHasUpdate();
                }
                updateLiveDataRegistration(3, viewModelHasNewVersion);


                if (viewModelHasNewVersion != null) {
                    // read viewModel.getHasUpdate().getValue()
                    viewModelHasNewVersionGetValueJavaLangObjectNull = viewModelHasNewVersion.getValue();
                }


                // safeUnbox turns a null Boolean into false, so an unset hasUpdate value hides all
                // three views.
                viewModelHasNewVersionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasNewVersionGetValueJavaLangObjectNull);
            if((dirtyFlags & 0x188L) != 0) {
                if(viewModelHasNewVersionGetValue) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read viewModel.getHasUpdate().getValue() ? View.VISIBLE : View.GONE
                viewModelHasNewVersionGetValueViewVISIBLEViewGONE = ((viewModelHasNewVersionGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The value is inverted after unboxing: null becomes false and then true, so the button is
        // enabled, while a true value disables it.
        if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getUpgrading()
                    viewModelIsUpgrading = viewModel.getUpgrading();
                }
                updateLiveDataRegistration(4, viewModelIsUpgrading);


                if (viewModelIsUpgrading != null) {
                    // read viewModel.getUpgrading().getValue()
                    viewModelIsUpgradingGetValue = viewModelIsUpgrading.getValue();
                }


                // read !viewModel.getUpgrading().getValue()
                viewModelIsUpgradingGetValueInvViewModelIsUpgradingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(
                        java.lang.Boolean.valueOf(!androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsUpgradingGetValue)));
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getUpdateSizeText()
                    viewModelNewVersionSize = viewModel.getUpdateSizeText();
                }
                updateLiveDataRegistration(5, viewModelNewVersionSize);


                if (viewModelNewVersionSize != null) {
                    // read viewModel.getUpdateSizeText().getValue()
                    viewModelNewVersionSizeGetValue = viewModelNewVersionSize.getValue();
                }
        }
        // Slot 6 holds the version label, whose value becomes the current version text.
        if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getVersionLabel()
                    viewModelCurrentFirmwareVersion = viewModel.getVersionLabel();
                }
                updateLiveDataRegistration(6, viewModelCurrentFirmwareVersion);


                if (viewModelCurrentFirmwareVersion != null) {
                    // read viewModel.getVersionLabel().getValue()
                    viewModelCurrentFirmwareVersionGetValue = viewModelCurrentFirmwareVersion.getValue();
                }
        }
    }
    if ((dirtyFlags & 0x190L) != 0) {

        this.btnUpgradeContainer.setEnabled(viewModelIsUpgradingGetValueInvViewModelIsUpgradingGetValue);
    }
    if ((dirtyFlags & 0x188L) != 0) {

        // One computed visibility drives the new version layout, the has-update text and the tips
        // text together, so all three appear or hide at once.
        this.newVersionLayout.setVisibility(viewModelHasNewVersionGetValueViewVISIBLEViewGONE);
        this.tvHasNewVersion.setVisibility(viewModelHasNewVersionGetValueViewVISIBLEViewGONE);
        this.tvTips.setVisibility(viewModelHasNewVersionGetValueViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x1c0L) != 0) {

        // TextViewBindingAdapter.setText returns early when the new text equals the current text,
        // so unchanged values cost no layout pass.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrentVersion, viewModelCurrentFirmwareVersionGetValue);
    }
    if ((dirtyFlags & 0x182L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNewVersion, viewModelNewVersionGetValue);
    }
    if ((dirtyFlags & 0x181L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateDate, viewModelUpdateDateGetValue);
    }
    if ((dirtyFlags & 0x184L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateNotes, viewModelUpdateNotesGetValue);
    }
    if ((dirtyFlags & 0x1a0L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersionSize, viewModelNewVersionSizeGetValue);
    }
  }
  /* flag mapping
        flag 0 (0x1L): viewModel.updateDate
        flag 1 (0x2L): viewModel.newVersion
        flag 2 (0x4L): viewModel.updateNotes
        flag 3 (0x8L): viewModel.hasNewVersion
        flag 4 (0x10L): viewModel.isUpgrading
        flag 5 (0x20L): viewModel.newVersionSize
        flag 6 (0x40L): viewModel.currentFirmwareVersion
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): viewModel.hasNewVersion.value ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.hasNewVersion.value ? View.VISIBLE : View.GONE
      flag mapping end*/
}
