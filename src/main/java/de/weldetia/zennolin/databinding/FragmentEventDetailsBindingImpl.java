/*
 * Concrete binding for the event details layout: it takes the refresh layout as the root and finds
 * the list by its id. The model and handler setters record the value, set a dirty bit, notify
 * property observers and request a rebind. executeBindings only clears the bits, so setting a
 * variable changes no view here.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

/**
 * The layout binds no expression: model and handler are kept for the screen, the rows show them.
 */
public class FragmentEventDetailsBindingImpl extends FragmentEventDetailsBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The list has an id but no bound expression, so mapBindings finds it through this map and
    // stores it in slot 1; the root takes slot 0.
    sViewsWithIds.put(de.weldetia.zennolin.R.id.recycler_view, 1);
  }
  /**
   * Bit 0 is the model, bit 1 the handler and bit 2 a full rebind; all bits stay set until the
   * constructor's invalidateAll.
   */
  private long mDirtyFlags = -1;

  public FragmentEventDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentEventDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (SwipeRefreshLayout) bindings[0]
        );
    // Clears the tag the mapping read from the root, after which setRootTag stores this binding on
    // the root so it can be found from the view later.
    this.swipeRefreshLayout.setTag(null);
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
    // Ids are compared against BR constants, so any other variable id returns false without
    // storing anything.
    if (BR.model == variableId) {
      setModel((EventUIModel) variable);
    } else if (BR.handler == variableId) {
      setHandler((EventDetailsFragment.EventDetailsHandler) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setModel(@Nullable EventUIModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  public void setHandler(@Nullable EventDetailsFragment.EventDetailsHandler Handler) {
    this.mHandler = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered as an observable (the local field count is 0), so there is never a
    // field change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing is the whole pass, which makes hasPendingBindings false again until a setter or
    // invalidateAll sets a bit.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
