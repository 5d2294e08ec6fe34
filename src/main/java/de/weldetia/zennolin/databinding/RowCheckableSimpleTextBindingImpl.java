/*
 * Implements the checkable row: setModel and setClickListener each store their value, set a dirty
 * bit and request a rebind. executeBindings then copies the group name and trailing icon from the
 * model onto rowIcon. Clicks take a separate path. A single OnClickListener, created in the
 * constructor with source id 1, is attached on the first full binding. On each click it calls
 * _internalCallbackOnClick, which reads the current listener and model at that moment. setVariable
 * maps ids 536 and 461 to the two setters.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.filter.ui.adapter.UserFilterSelectionUIModel;
import de.weldetia.zennolin.filter.ui.adapter.UserFilterViewHolder;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin_api.model.user.Group;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public class RowCheckableSimpleTextBindingImpl extends RowCheckableSimpleTextBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIds = null;

  /**
   * Bit 0x1 is the model, bit 0x2 the click listener and bit 0x4 a full refresh.
   */
  private long dirtyFlags = -1L;

  @Nullable
  private final android.view.View.OnClickListener rowClickListener;

  public RowCheckableSimpleTextBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There is one slot: the SCRowIcon is itself the root view, at index 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIds));
  }

  private RowCheckableSimpleTextBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (SCRowIcon) bindings[0]
        );
    this.rowIcon.setTag(null);
    setRootTag(root);
    // listeners
    rowClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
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
        // Sets only bit 0x4, which both the model branch (mask 0x5) and the listener attachment
        // (mask 0x4) test, so a full refresh redoes every step.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  public void setClickListener(@Nullable UserFilterViewHolder.ClickOnRow Listener) {
    this.clickListener = Listener;
    synchronized(this) {
      // No step in executeBindings tests bit 0x2 on its own, because the click path reads
      // clickListener at click time. The rebind that follows therefore finds nothing to update for
      // this change.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(461);
    super.requestRebind();
  }

  @Override
  public void setModel(@Nullable UserFilterSelectionUIModel Model) {
    this.model = Model;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final UserFilterSelectionUIModel viewModel = model;
    int viewModelTrailingIconRes = 0;
    String viewModelGroupName = null;
    Group viewModelGroup = null;

    // Runs for a model change or a full refresh. A null model, or a model with a null group,
    // leaves the title null and the icon resource 0, and those defaults are still written to the
    // row.
    if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                // read viewModel.trailingIconRes
                viewModelTrailingIconRes = viewModel.getTrailingIconRes();
                // read viewModel.group
                viewModelGroup = viewModel.getGroup();
            }

            if (viewModelGroup != null) {
                // read viewModel.group.name
                viewModelGroupName = viewModelGroup.getName();
            }
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // Attached only on a full refresh; because the listener object never changes, later passes
      // have no need to reattach it.
      this.rowIcon.setOnClickListener(this.rowClickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      this.rowIcon.setTitle(viewModelGroupName);
      this.rowIcon.setTrailingIcon(viewModelTrailingIconRes);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    // clickListener != null
    boolean clickListenerJavaLangObjectNull = false;
    // clickListener
    UserFilterViewHolder.ClickOnRow clickListener = null;
    // model
    UserFilterSelectionUIModel model = null;

    // Reads both fields at click time, so the latest listener receives the latest model, which may
    // be null.
    clickListener = this.clickListener;
    model = this.model;

    clickListenerJavaLangObjectNull = (clickListener) != (null);
    // If no click listener is set, a click does nothing.
    if (clickListenerJavaLangObjectNull) {
      clickListener.onRowClick(model);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (536 == variableId) {
        setModel((UserFilterSelectionUIModel) variable);
      }
      else if (461 == variableId) {
        setClickListener((UserFilterViewHolder.ClickOnRow) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

}
