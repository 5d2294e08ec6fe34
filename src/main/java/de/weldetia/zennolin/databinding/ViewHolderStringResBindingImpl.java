/*
 * Concrete binding for the string row, with nothing to bind. It locates the root LinearLayout and
 * the RadioButton, then keeps only the dirty-flag bookkeeping the base class expects. The
 * constructor maps the views and calls invalidateAll, which sets one bit and requests a rebind.
 * executeBindings only clears that bit so that hasPendingBindings turns false.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class ViewHolderStringResBindingImpl extends ViewHolderStringResBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray idIndexMap;

  /**
   * Starts at -1 (all bits set), so hasPendingBindings is true until the constructor's
   * invalidateAll narrows it to 0x1 and executeBindings clears it.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final LinearLayout rootLayout;

  static {
    includedLayouts = null;
    idIndexMap = new SparseIntArray();
    // radio_content has no binding expression, so idIndexMap places it in slot 1, and the
    // constructor casts radioContent from that slot.
    idIndexMap.put(R.id.radio_content, 1);
  }

  public ViewHolderStringResBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 2 slots: slot 0 is the root LinearLayout and slot 1 is the RadioButton.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, idIndexMap));
  }

  private ViewHolderStringResBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observed fields, so no change callback can ever reach onFieldChange.
    super(bindingComponent, root, 0
        , (RadioButton) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit, 0x1. executeBindings has nothing to apply but must clear it so that hasPendingBindings reports false.
      dirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables here. The method stores nothing and returns true for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing is the only work here. Without it, hasPendingBindings would keep returning true.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
