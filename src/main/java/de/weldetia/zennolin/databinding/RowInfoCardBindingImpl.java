/*
 * Binds an InfoModel's title and description onto the row_info_card views. Setting a model marks
 * dirty bit 0 and requests a rebind. The later executeBindings pass takes and clears the flags
 * under the instance lock, reads both texts from the model and writes them to the text views. Bit
 * 1 is the full-refresh bit set by invalidateAll, which the constructor calls so that the first
 * pass always runs.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

import de.zennolin.messenger.info.InfoModel;

public class RowInfoCardBindingImpl extends RowInfoCardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public RowInfoCardBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills a 3-slot array from the layout: slot 0 is the root ConstraintLayout, 1 the
    // title and 2 the description, matching the casts in the private constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RowInfoCardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable slots are kept. Property changes inside the
    // model object therefore do not trigger a rebind; only a new setModel call does.
    super(bindingComponent, root, 0
        , (MaterialTextView) bindings[2]
        , (MaterialTextView) bindings[1]
        );
    this.mDirtyFlags = -1L;
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.description.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CharSequence modelDescription = null;
    CharSequence modelTitle = null;
    InfoModel model = mModel;

    // Mask 0b11 covers both the model bit and the invalidateAll bit. A null model leaves both
    // texts null, which clears the views.
    if ((dirtyFlags & 0b11L) != 0) {

        if ((dirtyFlags & 0b11L) != 0) {
            if (model != null) {
                // read model.title
                modelTitle = model.getTitle();
                // read model.description
                modelDescription = model.getDescription();
            }
        }
    }
    if ((dirtyFlags & 0b11L) != 0) {
        TextViewBindingAdapter.setText(this.description, modelDescription);
        TextViewBindingAdapter.setText(this.title, modelTitle);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (536 == variableId) {
      setModel((InfoModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable InfoModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0b1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

}
