/*
 * Concrete row_month binding for the tree that holds only a month view. It copies month index,
 * selected day, days with events and year from a CalendarMonthUIModel into MonthView.
 * setMonthModel and model property callbacks OR bits into mDirtyFlags, and invalidateAll sets bit
 * 0x20. requestRebind later runs executeBindings, which takes and clears the bits and refreshes
 * only the view properties whose masks they overlap. Bits 0x1 and 0x20 appear in every mask, so
 * either one refreshes everything.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

import java.util.List;

public class RowMonthBindingImpl extends RowMonthBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll replaces this with 0x20.
   */
  private long mDirtyFlags = -1L;

  public RowMonthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Maps exactly one view out of the root, which must agree with the bindings[0] lookup below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private RowMonthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes null for parentLayout because this tree has no such view. The 1 is the number of
    // observed local fields and matches slot 0 in updateRegistration.
    super(bindingComponent, root, 1
      , null
      , (MonthView) bindings[0]
    );
    this.monthView.setTag(null);
    setRootTag(root);
    // Makes the first pass write every view property even before a model is set, so the view
    // starts from zero values.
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
      // Assigns rather than ORs, since 0x20 is part of every update mask and so covers any bits
      // already pending.
      mDirtyFlags = 0x20L;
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

    // Id 0 means all properties changed, and bit 0x1 is in every mask, so everything is re-read.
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
    else if (fieldId == 203) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 205) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 940) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    // Unknown ids return false, which tells the framework no rebind is needed.
    return false;
  }

  @Override
  public void setMonthModel(@Nullable CalendarMonthUIModel monthModel) {
    // Moves the slot-0 listener onto the new model so its property changes reach onFieldChange
    // with local id 0.
    updateRegistration(0, monthModel);
    this.monthModel = monthModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(540);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are read and cleared under the lock, so a change that arrives during this pass
      // sets fresh bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CalendarMonthUIModel monthModel = this.monthModel;
    int year = 0;
    int selectedDay = 0;
    List<Long> markedDays = null;
    int monthIndex = 0;

    // Example: a change of property 203 leaves dirtyFlags at 0x4. 0x4 & 0x3f is nonzero and only
    // mask 0x25 contains 0x4, so only the selected day is read and applied.
    if ((dirtyFlags & 0x3fL) != 0) {
      if ((dirtyFlags & 0x23L) != 0) {
        // With no model the locals keep their defaults, so the view receives 0 and a null list
        // instead of its old data.
        if (monthModel != null) {
          monthIndex = monthModel.getMonthIndex();
        }
      }
      if ((dirtyFlags & 0x29L) != 0) {
        if (monthModel != null) {
          markedDays = monthModel.getDaysWithEvents();
        }
      }
      if ((dirtyFlags & 0x25L) != 0) {
        if (monthModel != null) {
          selectedDay = monthModel.getDay();
        }
      }
      if ((dirtyFlags & 0x31L) != 0) {
        if (monthModel != null) {
          year = monthModel.getYear();
        }
      }
    }
    if ((dirtyFlags & 0x23L) != 0) {
      this.monthView.setMonthIndex(monthIndex);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      this.monthView.setSelectedDay(selectedDay);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      // Goes through a static setter on the model class rather than a MonthView method, and
      // receives null when the model is null.
      CalendarMonthUIModel.setDaysWithEvents(this.monthView, markedDays);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      this.monthView.setYear(year);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      if (540 == variableId) {
        setMonthModel((CalendarMonthUIModel) variable);
      }
      else {
        // Any other variable id is reported as not handled and leaves the model unchanged.
        variableSet = false;
      }
    return variableSet;
  }
}
