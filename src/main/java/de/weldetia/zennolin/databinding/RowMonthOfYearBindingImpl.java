/*
 * Concrete row_month_of_year binding that writes a CalendarMonthUIModel's title into the label and
 * its month index and year into MonthView. Four dirty bits drive it: 0x1 for a new or wholly
 * changed model, 0x2 and 0x4 for property ids 539 and 940, and 0x8 from invalidateAll. Setters and
 * callbacks set bits and request a rebind. executeBindings then takes and clears the bits and
 * applies each view property whose mask overlaps them.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

public class RowMonthOfYearBindingImpl extends RowMonthOfYearBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Root layout, held only here because the abstract class exposes just the label and the month
   * view.
   */
  @NonNull
  private final ConstraintLayout rowLayout;

  private long mDirtyFlags = -1L;

  public RowMonthOfYearBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three views are mapped: the root at index 0, the label at 1 and the month view at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RowMonthOfYearBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
      , (TextView) bindings[1]
      , (MonthView) bindings[2]
    );
    this.monthLabel.setTag(null);
    this.rowLayout = (ConstraintLayout) bindings[0];
    this.rowLayout.setTag(null);
    this.monthView.setTag(null);
    setRootTag(root);
    // Forces a first full pass so the label and month view are set even with no model yet.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 lies in every mask (0xb, 0x9, 0xd), so replacing pending bits with it still refreshes
      // all three.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return markFieldDirty((CalendarMonthUIModel) object, fieldId);
    }
    return false;
  }

  // Sets the dirty bit that belongs to the changed property of the month model.
  private boolean markFieldDirty(CalendarMonthUIModel object, int fieldId) {

    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 539) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 940) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // Only ids 0, 539 and 940 mark anything. Other ids return false and trigger no rebind.
    return false;
  }

  @Override
  public void setMonthModel(@Nullable CalendarMonthUIModel monthModel) {
    updateRegistration(0, monthModel);
    this.monthModel = monthModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(540);
    // Scheduled after the bit is set so the coming pass sees it.
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset under the lock, so changes made during the pass wait for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CalendarMonthUIModel monthModel = this.monthModel;
    int year = 0;
    String monthTitle = null;
    int monthIndex = 0;

    if ((dirtyFlags & 0xfL) != 0) {
      // 0xb is 0x8|0x2|0x1, so the month index is re-read after invalidateAll, a new model or a
      // change of id 539.
      if ((dirtyFlags & 0xbL) != 0) {
        if (monthModel != null) {
          monthIndex = monthModel.getMonthIndex();
        }
      }
      // 0x9 holds no property-specific bit, so the title is re-read only for a new or wholly
      // changed model or after invalidateAll.
      if ((dirtyFlags & 0x9L) != 0) {
        if (monthModel != null) {
          monthTitle = monthModel.getMonthTitle();
        }
      }
      // 0xd is 0x8|0x4|0x1. A change of id 940 alone gives dirtyFlags 0x4 and updates only the
      // year.
      if ((dirtyFlags & 0xdL) != 0) {
        if (monthModel != null) {
          year = monthModel.getYear();
        }
      }
    }
    if ((dirtyFlags & 0x9L) != 0) {
      // A null title from a missing model is passed on to the text adapter as is.
      TextViewBindingAdapter.setText(this.monthLabel, monthTitle);
    }
    if ((dirtyFlags & 0xbL) != 0) {
      this.monthView.setMonthIndex(monthIndex);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.monthView.setYear(year);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // 540 is the only variable id handled here. Others return false.
      if (540 == variableId) {
        setMonthModel((CalendarMonthUIModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }
}
