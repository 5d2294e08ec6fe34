/*
 * Concrete binding for the signature info dialog that forwards its status value into the included
 * row binding. The row is declared as an include and registered as a contained binding, so pending
 * work, full invalidation and the lifecycle owner all reach it. setStatus sets bit 0x2 and
 * invalidateAll sets 0x4; either bit falls in the 0x6 mask, so executeBindings then pushes the
 * status into the row before running the row's own pass.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;

public class DialogChatAccessSignatureInfoBindingImpl extends DialogChatAccessSignatureInfoBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = new IncludedLayouts(2);
  @Nullable
  private static final SparseIntArray viewIds = null;
  static {
    // Declares that the view at slot 0 includes the row layout, whose binding mapBindings puts at
    // slot 1 of a two-slot array.
    includedLayouts.setIncludes(0, new String[] {"row_chat_signature_status"}, new int[] {1}, new int[] {R.layout.row_chat_signature_status});
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public DialogChatAccessSignatureInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
  }

  private DialogChatAccessSignatureInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (RowChatSignatureStatusBinding) bindings[1]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setContainedBinding(this.rowSignatureStatus);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // A row with work of its own still counts as pending even when this binding's flags are clear.
    if (rowSignatureStatus.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x4L;
    }
    rowSignatureStatus.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onRowFieldChange((RowChatSignatureStatusBinding) object, fieldId);
    }
    return false;
  }

  private boolean onRowFieldChange(RowChatSignatureStatusBinding RowValidUserVerified, int fieldId) {
    // A change on the row sets 0x1, which lies outside the 0x6 mask, so the status is not pushed
    // again; executeBindings still runs the row's pass.
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ChatAccessSignatureStatus statusInfo = status;
    if ((dirtyFlags & 0x6L) != 0) {
      this.rowSignatureStatus.setSignatureStatus(statusInfo);
    }
    // Runs on every pass, whatever the flags, so pending work inside the row is flushed together
    // with this binding.
    executeBindingsOn(rowSignatureStatus);
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public void setStatus(@Nullable ChatAccessSignatureStatus status) {
    this.status = status;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(824);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The row gets the same owner as this binding, so both follow one lifecycle.
    this.rowSignatureStatus.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (824 == variableId) {
      setStatus((ChatAccessSignatureStatus) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

}
