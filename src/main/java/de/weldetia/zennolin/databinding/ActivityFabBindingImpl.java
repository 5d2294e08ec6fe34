/*
 * Binds the toolbar title to the app bar model. setModel and observed changes set dirty bits and
 * request a rebind, and executeBindings copies the title when any of the three bits is set. The
 * lock guards only the mask, so the snapshot and the reset happen together.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.ui_models.AppBarModel;

public class ActivityFabBindingImpl extends ActivityFabBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the content root needs an id lookup, at slot 2. The root takes slot 0 and the toolbar
    // slot 1, so mapBindings allocates 3.
    sViewsWithIds.put(R.id.content, 2);
  }

  private long mDirtyFlags = -1L;

  public ActivityFabBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityFabBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (bindings[2] != null) ? ContentFabBinding.bind((View) bindings[2]) : null
        , (MaterialToolbar) bindings[1]
        );
    ((View) bindings[0]).setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (536 == variableId) {
      setModel((AppBarModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModel(@Nullable AppBarModel model) {
    updateRegistration(0, model);
    this.mModel = model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0) {
      return false;
    }
    // Field id 0 arrives when the whole model reports a change. Ids other than 0 and 870 return
    // false, so they trigger no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    if (fieldId == 870) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AppBarModel model = mModel;
    // Example: a model change with field id 870 leaves 0x2, and 0x2 & 0x7 is nonzero, so the title
    // is read again. A null model sets a null title.
    if ((dirtyFlags & 0x7L) != 0) {
      this.toolbar.setTitle(model != null ? model.getTitle() : null);
    }
  }
}
