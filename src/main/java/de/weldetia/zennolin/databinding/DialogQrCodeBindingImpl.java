/*
 * Concrete binding for dialog_qr_code: it keeps the root LinearLayout and hands the code TextView
 * up to its base. The layout has no variables and no observed fields. Because of that, the dirty
 * flags only mark that a pass is pending: invalidateAll sets them and executeBindings clears them.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class DialogQrCodeBindingImpl extends DialogQrCodeBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    // Slot 1 is the code view. Slot 0 is the root, which the constructor keeps as mboundView0.
    viewIds.put(R.id.qr_code, 1);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  // runtime
  private long mDirtyFlags = -1L;

  public DialogQrCodeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: the root and the one view with an id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
  }

  private DialogQrCodeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means nothing is observed, so onFieldChange has no slot to handle.
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
    // Accepts any id and drops the value, since the layout declares no variables.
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
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the pending flag; no view is written.
      mDirtyFlags = 0;
    }
  }
}
