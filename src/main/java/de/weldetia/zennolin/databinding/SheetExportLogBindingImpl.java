/*
 * Keeps the export-log sheet's views in step with a LogExportationDialogModel through the Android
 * data binding library and sends user input back to the model. Model property changes arrive
 * through onFieldChange; each one sets bits in dirtyFlags and schedules a rebind. executeBindings
 * then takes and clears those bits and updates only the views whose bits are set. Input flows the
 * other way through two click listeners and through an inverse listener on the delete checkbox.
 * The click listeners call _internalCallbackOnClick with source ids 1 and 2. Methods touch
 * dirtyFlags only while holding this object's lock.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.zennolin.messenger.log.export.LogExportUI;
import de.zennolin.messenger.log.export.LogExportationDialogModel;

public class SheetExportLogBindingImpl extends SheetExportLogBinding implements OnClickListener.Listener {
  @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
    private static final SparseIntArray viewIds;

  static {
      includes = null;
      // views without binding expressions, indexed after the bound views
      viewIds = new SparseIntArray();
      // Slots 6 to 9 here and the six bound slots 0 to 5 make up the 10 slots the constructor asks
      // mapBindings for. The constructor casts each slot by these indices.
      viewIds.put(de.weldetia.zennolin.R.id.drag_handle, 6);
      viewIds.put(de.weldetia.zennolin.R.id.tv_title, 7);
      viewIds.put(de.weldetia.zennolin.R.id.radio_group, 8);
      viewIds.put(de.weldetia.zennolin.R.id.radio_group_divider, 9);
    }

  @NonNull
    private final ConstraintLayout rootLayout;
  @Nullable
    private final android.view.View.OnClickListener cloudClickListener;
  @Nullable
    private final android.view.View.OnClickListener localClickListener;
  /**
   * Runs when cbDelete's checked state changes, once executeBindings has wired it. It reads model
   * at that moment, so a change made while no model is set is dropped.
   */
  private InverseBindingListener inverseModelListener = new InverseBindingListener() {
      @Override
      public void onChange() {
          // writes the checkbox state back into the model
          boolean cbDeleteisChecked = cbDelete.isChecked();
          LogExportationDialogModel modelObj = model;
          if (modelObj != null) {
            modelObj.setDeleteLog(cbDeleteisChecked);
          }
        }
    };
  /**
   * Bit set of pending updates: 0x1 model replaced, 0x2 description, 0x4 local selection, 0x8
   * cloud selection, 0x10 delete flag, 0x20 export enabled, 0x40 button text, 0x80 exporting,
   * 0x100 button state, 0x200 full rebind. It starts as -1, with every bit set, until the
   * constructor's invalidateAll narrows it to 0x200.
   */
  private long dirtyFlags = -1;

  public SheetExportLogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the layout's views and puts them into a 10-slot array, using viewIds for views
        // without binding expressions, then hands the array to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIds));
  }

  private SheetExportLogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Declares one observed field, slot 0, which holds the model. Each array slot is cast to the
      // type the layout holds at that index, so the slot order must match the layout.
      super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[3]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (com.google.android.material.bottomsheet.BottomSheetDragHandleView) bindings[6]
            , (android.widget.RadioGroup) bindings[8]
            , (com.google.android.material.divider.MaterialDivider) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            );
        // Clearing the tags removes the markers used while mapping the views; setRootTag then
        // links the root view back to this binding.
        this.btnExport.setTag(null);
        this.btnExportCloud.setTag(null);
        this.btnExportLocal.setTag(null);
        this.cbDelete.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDescription.setTag(null);
        setRootTag(root);
        // listeners
        cloudClickListener = new OnClickListener(this, 2);
        // Source ids 1 and 2 match the cases in _internalCallbackOnClick, and both listeners
        // report back to this object.
        localClickListener = new OnClickListener(this, 1);
        // Schedules a first full rebind so the listeners are attached and every view gets its
        // initial value.
        invalidateAll();
    }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces all pending bits with 0x200. Every mask in executeBindings includes that bit,
        // so the next pass reads every model value and reattaches the listeners.
        dirtyFlags = 0x200L;
    }
      requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 536 is the variable id of model. Any other id returns false to tell the caller this layout
    // has no such variable.
    if (536 == variableId) {
      setModel((LogExportationDialogModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable LogExportationDialogModel Model) {
    // Moves the property-change observation from the previous model to this one under local field
    // 0, which is the id onFieldChange switches on.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      // Bit 0x1 is in every update mask except the listener block, so replacing the model
      // refreshes each view but does not reattach the listeners.
      dirtyFlags |= 0x1L;
    }
     notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onModelFieldChange((LogExportationDialogModel) object, fieldId);
    }
    return false;
  }
  private boolean onModelFieldChange(LogExportationDialogModel model, int fieldId) {
    // Field id 0 means any property may have changed, so it is treated like a new model.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 515) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 856) {
      // Field id 856 dirties both radio buttons (0x4 and 0x8), so a single change updates the
      // local and cloud selection together.
      synchronized(this) {
        dirtyFlags |= 0xcL;
      }
      return true;
    }
    else if (fieldId == 471) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 153) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 210) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 309) {
      synchronized(this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 366) {
      // Field id 366 dirties export enabled, button text and exporting (0x20, 0x40, 0x80); all
      // three drive btnExport.
      synchronized(this) {
        dirtyFlags |= 0xe0L;
      }
      return true;
    }
    else if (fieldId == 308) {
      synchronized(this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    // Unknown field ids return false, and then no rebind is requested.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits in one locked step means a change that arrives during binding
      // sets fresh bits and gets its own pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
        boolean modelExportEnabled = false;
        boolean modelDeleteLog = false;
        java.lang.String modelDescription = null;
        boolean modelLocalSelected = false;
        int modelButtonTextRes = 0;
        boolean modelCloudSelected = false;
        boolean modelExporting = false;
        LogExportationDialogModel model = this.model;

        // Each getter below runs only when its own bit, 0x1 or 0x200 is set and model is not null;
        // otherwise the default false, null or 0 is bound. Example: a change with field id 210
        // sets 0x10, which matches only the 0x211 mask, so cbDelete alone is rechecked.
        if ((dirtyFlags & 0x3ffL) != 0) {

            if (((dirtyFlags & 0x221L) != 0) && (model != null)) {
                    modelExportEnabled = model.isExportEnabled();
                }

            if (((dirtyFlags & 0x211L) != 0) && (model != null)) {
                    modelDeleteLog = model.isDeleteLog();
                }

            if (((dirtyFlags & 0x203L) != 0) && (model != null)) {
                    modelDescription = model.getDescription();
                }

            if (((dirtyFlags & 0x205L) != 0) && (model != null)) {
                    modelLocalSelected = model.isLocalSelected();
                }

            if (((dirtyFlags & 0x241L) != 0) && (model != null)) {
                    modelButtonTextRes = model.getButtonTextRes();
                }

            if (((dirtyFlags & 0x209L) != 0) && (model != null)) {
                    modelCloudSelected = model.isCloudSelected();
                }

            if (((dirtyFlags & 0x281L) != 0) && (model != null)) {
                    modelExporting = model.isExporting();
                }

            if (((dirtyFlags & 0x301L) != 0) && (model != null)) {
                    // value is not bound to any view
                    model.getButtonState();
                }
        }
        if ((dirtyFlags & 0x221L) != 0) {
            this.btnExport.setEnabled(modelExportEnabled);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            Databinder.setTextRes(this.btnExport, modelButtonTextRes);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            Databinder.setLoading(this.btnExport, modelExporting);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.btnExportCloud, modelCloudSelected);
        }
        // The listeners are attached only on a full rebind, not on each model change.
        if ((dirtyFlags & 0x200L) != 0) {
            this.btnExportCloud.setOnClickListener(cloudClickListener);
            this.btnExportLocal.setOnClickListener(localClickListener);
            // No plain change listener is passed, so inverseModelListener alone receives checkbox
            // changes.
            CompoundButtonBindingAdapter.setListeners(this.cbDelete, (android.widget.CompoundButton.OnCheckedChangeListener)null, inverseModelListener);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.btnExportLocal, modelLocalSelected);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbDelete, modelDeleteLog);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            TextViewBindingAdapter.setText(this.tvDescription, modelDescription);
        }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

      LogExportationDialogModel modelObj;
    // copy the field to a local before the null check
    switch(sourceId) {
        // Source id 2 is the cloud radio button and id 1 the local one; without a model the click
        // does nothing.
        case 2: {
            modelObj = model;
            if (!(modelObj != null)) {
                break;
            }
            modelObj.setExportTarget(LogExportUI.LogExportTarget.CLOUD);
            break;
        }
        case 1: {
            modelObj = model;
            if (!(modelObj != null)) {
                break;
            }
            modelObj.setExportTarget(LogExportUI.LogExportTarget.LOCAL);
            break;
        }
    }
  }
}
