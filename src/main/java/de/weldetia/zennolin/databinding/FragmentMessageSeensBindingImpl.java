/*
 * Concrete binding for fragment_message_seens that maps the layout's two views into fields.
 * Because it tracks no variables or observed fields, it keeps a single dirty bit, and each rebind
 * pass does nothing but clear it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.R;

public class FragmentMessageSeensBindingImpl extends FragmentMessageSeensBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Gives R.id.message_seens slot 1 of the array filled by mapBindings; the root view takes slot
   * 0, which the constructor casts to SwipeRefreshLayout.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Starts with every bit set and is replaced by 0x1 when the constructor calls invalidateAll.
   */
  private long dirtyFlags = -1L;

  static {
    viewIdMap.put(R.id.message_seens, 1);
  }

  public FragmentMessageSeensBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
  }

  private FragmentMessageSeensBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[1], (SwipeRefreshLayout) bindings[0]);
    this.swipeRefreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports every variable id as handled without storing anything.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is all a pass does, so hasPendingBindings returns false afterwards until
      // the next invalidateAll.
      dirtyFlags = 0x0L;
    }
  }
}
