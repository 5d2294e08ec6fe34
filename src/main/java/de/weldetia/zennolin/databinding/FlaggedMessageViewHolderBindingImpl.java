/*
 * Concrete binding for flagged_message_view_holder, whose whole layout is one TextView found as
 * slot 0. With no included layouts and no id table, mapBindings only finds the root. The dirty
 * flag only marks a pending pass: invalidateAll sets it to 1 and executeBindings clears it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

/**
 * Holds the root text view only; nothing is bound, so onFieldChange always returns false.
 */
public class FlaggedMessageViewHolderBindingImpl extends FlaggedMessageViewHolderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * -1 until the constructor's invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1L;

  static {
    // Both tables are null: there is no included layout and no child view with an id to map.
    sIncludes = null;
    sViewsWithIds = null;
  }

  public FlaggedMessageViewHolderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One slot, the root text view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private FlaggedMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[0]
        );
    // flaggedMessageText is bindings[0], the root itself, so this clears the root's tag before
    // setRootTag.
    this.flaggedMessageText.setTag(null);
    setRootTag(root);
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
  public void invalidateAll() {
    synchronized(this) {
      // One bit is enough since nothing is bound. executeBindings only clears it, which makes
      // hasPendingBindings return false.
      mDirtyFlags = 1L;
    }
    requestRebind();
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Accepts any id and drops the value.
      boolean variableSet = true;
      return variableSet;
  }
}
