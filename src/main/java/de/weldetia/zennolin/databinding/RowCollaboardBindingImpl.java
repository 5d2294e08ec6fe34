/*
 * Implements the collaboard row and observes the model as local field 0. Both setModel and change
 * notifications from the model set dirty bit 0x1 and lead to a rebind. executeBindings writes the
 * model's name as the row title and, in a separate step, hands the trailing click listener to the
 * row icon. setVariable maps id 536 to the model and id 880 to the listener.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.chat.collaboard.ui.list.CollaboardAdapterModel;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public class RowCollaboardBindingImpl extends RowCollaboardBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIds = null;

  @NonNull
  private final SCRowIcon rowIcon;

  /**
   * Bit 0x1 is the model, bit 0x2 the trailing listener and bit 0x4 a full refresh.
   */
  private long dirtyFlags = -1L;

  public RowCollaboardBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIds));
  }

  private RowCollaboardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves the observer slot that setModel registers under id 0.
    super(bindingComponent, root, 1
        );
    this.rowIcon = (SCRowIcon) bindings[0];
    this.rowIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onModelChanged((CollaboardAdapterModel) object, fieldId);
        default:
            return false;
    }
  }

  @Override
  public void setModel(@Nullable CollaboardAdapterModel Model) {
    // Moves the observer from any previous model to the new one, so notifications from a replaced
    // model no longer reach this row.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  public void setTrailingClickListener(@Nullable View.OnClickListener TrailingIconButtonClickListener) {
    this.trailingClickListener = TrailingIconButtonClickListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(880);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final CollaboardAdapterModel model = this.model;
    final View.OnClickListener viewModelTrailingClickListener = trailingClickListener;
    String modelName = null;

    // Mask 0x5 covers a model change or a full refresh, and mask 0x6 below covers a listener
    // change or a full refresh. So setting only the listener leaves the title untouched, and a
    // null model sets a null title.
    if ((dirtyFlags & 0x5L) != 0) {
            if (model != null) {
                // read model.name
                modelName = model.getName();
            }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // A null listener is passed to the row icon unchanged.
      this.rowIcon.setOnTrailingButtonClickListener(viewModelTrailingClickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      this.rowIcon.setTitle(modelName);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (536 == variableId) {
        setModel((CollaboardAdapterModel) variable);
      }
      else if (880 == variableId) {
        setTrailingClickListener((View.OnClickListener) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Only fieldId 0 marks the model dirty and returns true. Notifications for any other field id
   * return false and do not rebind.
   */
  private boolean onModelChanged(CollaboardAdapterModel Model, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
}
