/*
 * Concrete binding for the month calendar layout. The static table gives the three views with ids
 * slots 1 to 3, and mapBindings fills a four-slot array with the root in slot 0. The constructor
 * hands slots 1 to 3 to the parent. With no observed fields and no bound expressions, a binding
 * pass does nothing but clear the dirty flags.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentCalendarMonthBindingImpl extends FragmentCalendarMonthBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers must match the indices the constructor reads from the mapped array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.calendar_view, 1);
    sViewsWithIds.put(R.id.empty_text, 2);
    sViewsWithIds.put(R.id.event_list, 3);
  }

  /**
   * Starts with every bit set, so the binding counts as pending until its first executeBindings.
   */
  private long dirtyFlags = -1;

  public FragmentCalendarMonthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three views listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentCalendarMonthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, so nothing is registered for change notifications.
    super(bindingComponent, root, 0
        , (android.widget.CalendarView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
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
      // Any non-zero value marks the binding pending; one bit is enough since nothing is bound
      // selectively.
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
    // Clearing the flags is all a pass has to do, and afterwards hasPendingBindings returns false.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
