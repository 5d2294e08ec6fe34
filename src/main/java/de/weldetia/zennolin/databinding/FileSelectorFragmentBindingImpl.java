/*
 * Wires the file_selector_fragment layout to its abstract binding. mapBindings fills five slots:
 * the root ConstraintLayout in slot 0 and four views located by id in slots 1 to 4. The
 * constructor hands these to the superclass in the superclass's own parameter order. No variables
 * or fields are observed, so binding passes only clear the dirty flag.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public class FileSelectorFragmentBindingImpl extends FileSelectorFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;

  /**
   * Stays non-zero from construction until executeBindings runs, and that is all
   * hasPendingBindings reports.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout constraintLayout;

  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.recycler_navigation, 1);
    viewsWithIds.put(R.id.refresh_folder, 2);
    viewsWithIds.put(R.id.recycler, 3);
    viewsWithIds.put(R.id.fab, 4);
  }

  public FileSelectorFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  private FileSelectorFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order differs from slot numbers: fab is slot 4, recycler 3, recyclerNavigation 1
    // and refreshFolder 2.
    super(bindingComponent, root, 0
        , (FloatingActionButton) bindings[4]
        , (RecyclerView) bindings[3]
        , (RecyclerView) bindings[1]
        , (SwipeRefreshLayout) bindings[2]
    );
    this.constraintLayout = (ConstraintLayout) bindings[0];
    // Only the root's tag is cleared; the other views are found by id.
    this.constraintLayout.setTag(null);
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
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero local fields, so no change notice can arrive here.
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
    return true;
  }

}
