/*
 * Keeps the upload preview's toolbar title in step with its app bar model. setAppBarModel, or
 * setVariable with id 51, stores the model, observes it under local field 0 and requests a rebind.
 * Changes the model reports arrive in onFieldChange and set dirty bits. executeBindings takes and
 * clears the bits under the lock and sets the title whenever any bit is set, so all paths end in
 * the same title update.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.ui_models.AppBarModel;

/**
 * Bit 0: the app bar model was replaced or changed as a whole; bit 1: its title changed; bit 2:
 * full rebind.
 */
public class ActivityUploadPreviewBindingImpl extends ActivityUploadPreviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the container is located by id, in slot 2; slot 0 is the root and slot 1 the toolbar.
    sViewsWithIds.put(R.id.container, 2);
  }

  private long mDirtyFlags = -1L;

  public ActivityUploadPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityUploadPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[2]
        , (MaterialToolbar) bindings[1]
        );
    ((View) bindings[0]).setTag(null);
    // Clears the tags that mapBindings relied on to find these views, now that the views are held
    // in fields.
    this.toolBar.setTag(null);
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
    if (51 == variableId) {
      setAppBarModel((AppBarModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setAppBarModel(@Nullable AppBarModel appBarModel) {
    // Swaps the observer from the old model to the new one, so a replaced model's later changes no
    // longer mark this binding dirty.
    updateRegistration(0, appBarModel);
    this.mAppBarModel = appBarModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(51);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0) {
      return false;
    }
    // Field id 0 signals a change of the whole observable, as notifyChange sends it; field id 870
    // sets bit 1, and any other id returns false.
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
    AppBarModel appBarModel = mAppBarModel;
    // Mask 0x7 includes all three bits, so a full rebind, a new model and a model change each
    // rewrite the title. A null model yields a null title.
    if ((dirtyFlags & 0x7L) != 0) {
      this.toolBar.setTitle(appBarModel != null ? appBarModel.getTitle() : null);
    }
  }
}
