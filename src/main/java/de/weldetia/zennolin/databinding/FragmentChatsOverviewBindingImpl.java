/*
 * Binds fragment_chats_overview, a layout with no variables and no expressions. It only locates
 * the tab layout and the pager by id and clears the root's binding tag. The dirty flag still goes
 * through invalidateAll and executeBindings, but no view is changed by it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.BadgeTabLayout;

public class FragmentChatsOverviewBindingImpl extends FragmentChatsOverviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags = -1L;

  @NonNull
  private final LinearLayout linearLayout;

  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // Views with ids but no expressions are found by id; the numbers are their indexes in the
    // bindings array.
    viewsWithIds.put(R.id.tab_layout, 1);
    viewsWithIds.put(R.id.view_pager, 2);
  }

  public FragmentChatsOverviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
  }

  private FragmentChatsOverviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (BadgeTabLayout) bindings[1]
        , (ViewPager) bindings[2]
    );
    // The root sits at index 0 and carries the only binding tag, so it alone needs its tag
    // cleared.
    this.linearLayout = (LinearLayout) bindings[0];
    this.linearLayout.setTag(null);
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
    // No observable is registered, since the local field count is 0, so no change arrives here.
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
    // Accepts every id and stores nothing, because the layout declares no variables.
    return true;
  }

}
