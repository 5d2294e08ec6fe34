/*
 * Binds the bottom bar layout, which has no variables, so a rebind only clears mDirtyFlags. The
 * constructor maps the five views into fields and then calls invalidateAll. invalidateAll sets bit
 * 0x1 and requests a rebind, and executeBindings resets the flags to 0. hasPendingBindings is
 * therefore true only between an invalidateAll and the next binding pass.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public class LayoutBottomBarBindingImpl extends LayoutBottomBarBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.cl_bottom_bar_outer, 1);
    viewIds.put(R.id.floatingButton, 2);
    viewIds.put(R.id.cl_bottom_bar, 3);
    viewIds.put(R.id.container_bottom_bar, 4);
  }

  // runtime
  private long mDirtyFlags = -1L;

  public LayoutBottomBarBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root plus the four ID-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
  }

  private LayoutBottomBarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in the parent's parameter order, so slot 3 becomes clBottomBar and slot 1
    // clBottomBarOuter. The local field count is zero because nothing is observed.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[1], (FrameLayout) bindings[4], (CoordinatorLayout) bindings[0], (FloatingActionButton) bindings[2]
        );
    // Only the root's tag is cleared.
    this.coordinatorBottomBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so every change callback returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view depends on data, so clearing the flags is the whole binding pass.
      mDirtyFlags = 0;
    }
  }
}
