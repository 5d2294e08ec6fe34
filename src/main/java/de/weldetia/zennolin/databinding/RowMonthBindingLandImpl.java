/*
 * Concrete row_month binding for the tree that holds both a ConstraintLayout parent and a month
 * view, and it fills in parentLayout. It mirrors a CalendarMonthUIModel into MonthView as month
 * index, selected day, days with events and year. Setters and model property callbacks OR bits
 * into mDirtyFlags and call requestRebind. executeBindings then takes the bits, clears them and
 * applies only the properties whose masks overlap them. Bit 0x20 from invalidateAll and bit 0x1
 * from a new or wholly changed model sit in every mask.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

import java.util.List;

public class RowMonthBindingLandImpl extends RowMonthBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * All bits set means pending until the constructor narrows it to 0x20.
   */
  private long mDirtyFlags = -1L;

  public RowMonthBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two views are mapped, the parent layout at bindings[0] and the month view at bindings[1],
    // matching the casts in the next constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private RowMonthBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (ConstraintLayout) bindings[0]
      , (MonthView) bindings[1]
    );
    // Both views drop the tag that the mapping step used to find them.
    this.parentLayout.setTag(null);
    this.monthView.setTag(null);
    // Tags the root with this binding so a later bind call on the same view can find it.
    setRootTag(root);
    // Marks everything dirty so the first pass writes all four view properties.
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
      // 0x20 alone suffices, because every mask in executeBindings includes it.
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

    // Id 0 means the whole model changed, and bit 0x1 is shared by all masks.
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
    return false;
  }

  @Override
  public void setMonthModel(@Nullable CalendarMonthUIModel monthModel) {
    // Moves the slot-0 listener to the new model before the field is stored.
    updateRegistration(0, monthModel);
    this.monthModel = monthModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(540);
    // The dirty bit is set before scheduling, so the pass that follows sees it.
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and resets the bits under the lock, so concurrent changes land in the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CalendarMonthUIModel monthModel = this.monthModel;
    int year = 0;
    int selectedDay = 0;
    List<Long> markedDays = null;
    int monthIndex = 0;

    // 0x3f covers all six bits, and with none set no getter is called.
    if ((dirtyFlags & 0x3fL) != 0) {
      if ((dirtyFlags & 0x23L) != 0) {
        // A null model leaves the zero and null defaults, and those are then written to the view.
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
      // The list, possibly null, goes through a static setter declared on the model class.
      CalendarMonthUIModel.setDaysWithEvents(this.monthView, markedDays);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      this.monthView.setYear(year);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // Only variable id 540 is accepted. Other ids return false and leave the model as it was.
      if (540 == variableId) {
        setMonthModel((CalendarMonthUIModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }
}
