/*
 * Concrete binding for the year calendar layout. The months view is found by id into slot 1 of a
 * two-slot array, with the root in slot 0. There are no variables or observed fields, so a binding
 * pass only clears the dirty flags.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentCalendarYearBindingImpl extends FragmentCalendarYearBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.months, 1);
  }

  /**
   * All bits set means pending until the first binding pass.
   */
  private long dirtyFlags = -1;

  public FragmentCalendarYearBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root and the months container.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentCalendarYearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields; no object is observed for changes.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
    );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Marks the binding pending so the scheduled pass runs.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so resetting the flags completes the pass.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
