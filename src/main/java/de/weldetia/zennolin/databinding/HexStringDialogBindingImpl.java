/*
 * Keeps the dialog's description text in step with an EmojisUIModel. Setting the model, or a
 * change the model reports, sets bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the object lock and writes the model's descriptionRes through
 * Databinder.setTextRes. Bit 0x1 marks a new model or all properties changed, 0x2 a change with id
 * 213, and 0x4 a full invalidation.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.zennolin_emojis.EmojisUIModel;

public class HexStringDialogBindingImpl extends HexStringDialogBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds = null;

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // runtime
  private long mDirtyFlags = -1L;

  public HexStringDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
  }

  private HexStringDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field slot is reserved, and updateRegistration(0, ...) in setEmojisModel uses it
    // for the model.
    super(bindingComponent, root, 1 ,(TextView) bindings[1]);
    // The tags used to find these views while mapping are cleared once the views are held in
    // fields.
    this.description.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Forces a first full binding, so description is set even if no model is ever supplied.
    invalidateAll();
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
    // Only variable id 536 is accepted; any other id returns false and changes nothing, and an
    // object of the wrong type fails the cast with ClassCastException.
    if (536 == variableId) {
      setEmojisModel((de.zennolin.messenger.zennolin_emojis.EmojisUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEmojisModel(@Nullable EmojisUIModel emojisModel) {
    // Listens to the new model in slot 0, replacing any earlier registration, so its property
    // changes reach onFieldChange.
    updateRegistration(0, emojisModel);
    this.emojisModel = emojisModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Announces the change with the same id that setVariable accepts.
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment rather than OR, so earlier bits are dropped; 0x4 alone still falls inside the
      // 0x7 mask that executeBindings tests.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onModelChanged((EmojisUIModel) object, fieldId);
    }
    return false;
  }

  // fieldId values are generated property ids; 0 means all properties changed
  private boolean onModelChanged(EmojisUIModel Model, int fieldId) {
    // Returning true tells the caller the change matters; property ids other than 0 and 213 are
    // ignored and cause no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 213) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot and the reset happen under one lock, so a flag set while the views are being
      // written stays in mDirtyFlags for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EmojisUIModel emojisModel = this.emojisModel;
    int emojisModelDescriptionRes = 0;

    // Every bit this class sets lies inside 0x7, so any pending change rereads descriptionRes. For
    // example, a change with id 213 sets 0x2, and 0x2 & 0x7 is nonzero.
    if ((dirtyFlags & 0x7L) != 0) {



      if (emojisModel != null) {
        // read emojisModel.descriptionRes
        emojisModelDescriptionRes = emojisModel.getDescriptionRes();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {

      // With a null model, resource 0 is passed.
      Databinder.setTextRes(this.description, emojisModelDescriptionRes);
    }
  }
}
