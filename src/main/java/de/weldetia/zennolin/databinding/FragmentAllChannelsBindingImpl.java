/*
 * Concrete binding for fragment_all_channels. mapBindings fills three slots: the root
 * ConstraintLayout at 0, the recycler at 1 and the progressBar id at 2. The constructor passes the
 * recycler to the base class and keeps the root as container. With no variables or observed
 * fields, the dirty flag only marks a pending pass between invalidateAll and executeBindings.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

public class FragmentAllChannelsBindingImpl extends FragmentAllChannelsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;

  /**
   * -1 until the constructor's invalidateAll sets it to 1.
   */
  private long dirtyFlags = -1L;

  /**
   * The layout's root, taken from slot 0.
   */
  @NonNull
  private final ConstraintLayout container;

  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // The recycler is slot 1, which the constructor casts and passes to the base class.
    viewsWithIds.put(R.id.recycler, 1);
    viewsWithIds.put(R.id.progressBar, 2);
  }

  public FragmentAllChannelsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root plus the two ids in viewsWithIds.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
  }

  private FragmentAllChannelsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
    );
    this.container = (ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag links the root to this binding.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any id and ignores the value.
    return true;
  }

}
