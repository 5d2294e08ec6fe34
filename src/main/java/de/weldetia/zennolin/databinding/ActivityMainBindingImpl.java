/*
 * Implements the main holder, which has no bindable state. Construction finds six views, clears
 * the root's lookup tag, stores itself on the root and schedules one pass. Each pass only resets
 * the dirty mask. A local field count of 0 means no observable is registered, so onFieldChange has
 * nothing to handle and returns false.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

import de.weldetia.zennolin.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coordinator_layout, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.container, 3);
    sViewsWithIds.put(R.id.slider, 4);
    // Every view except the root is found by id in slots 1 to 5, so mapBindings allocates 6, with
    // the drawer layout at slot 0.
    sViewsWithIds.put(R.id.fab, 5);
  }

  private long mDirtyFlags = -1L;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (CoordinatorLayout) bindings[1]
        , (DrawerLayout) bindings[0]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
        , (MaterialDrawerSliderView) bindings[4]
        , (MaterialToolbar) bindings[2]
        );
    this.drawerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the initial -1 with a single bit. Either value keeps hasPendingBindings true
      // until executeBindings resets it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any id and value without storing anything.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to write to the views, so clearing the mask ends the pending state.
      mDirtyFlags = 0;
    }
  }
}
