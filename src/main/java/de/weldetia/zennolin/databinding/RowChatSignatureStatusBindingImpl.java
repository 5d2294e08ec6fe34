/*
 * Implements the signature-status row with a bitmask of pending changes: setSignatureStatus and
 * invalidateAll each set a bit and ask for a rebind. When the framework runs executeBindings, the
 * mask is read and cleared under the object lock. If the status changed or a full refresh is
 * flagged, the status's title and description resource ids are written to the two text views
 * through Databinder.setTextRes. setVariable routes id 824 to setSignatureStatus.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;
import de.weldetia.zennolin.customs.databinding.Databinder;

public class RowChatSignatureStatusBindingImpl extends RowChatSignatureStatusBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIds = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bit 0x1 marks a status change and bit 0x2 marks a full refresh; the constructor's
   * invalidateAll replaces the -1 start value.
   */
  private long dirtyFlags = -1L;

  public RowChatSignatureStatusBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills a three-slot array: index 0 is the root layout, 1 the title and 2 the
    // description.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
  }

  private RowChatSignatureStatusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tags that mapBindings used to find these views.
    this.rootLayout.setTag(null);
    this.descriptionView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // Forces the first binding pass to write both texts, even if no status is ever set.
    invalidateAll();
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
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (local field count 0), so no field change can trigger a
    // rebind.
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  public void setSignatureStatus(@Nullable ChatAccessSignatureStatus Status) {
    this.signatureStatus = Status;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(824);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the mask under the lock, so a setter called during this pass sets fresh
    // bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final ChatAccessSignatureStatus status = signatureStatus;
    int statusTitleRes = 0;
    int statusDescriptionRes = 0;

    // Mask 0x3 covers a status change or a full refresh. With a null status both resource ids stay
    // 0, and that 0 is still handed to the views.
    if ((dirtyFlags & 0x3L) != 0) {
            if (status != null) {
                // read status.titleRes
                statusTitleRes = status.getTitleRes();
                // read status.descriptionRes
                statusDescriptionRes = status.getDescriptionRes();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      Databinder.setTextRes(this.descriptionView, statusDescriptionRes);
      Databinder.setTextRes(this.titleView, statusTitleRes);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (824 == variableId) {
        setSignatureStatus((ChatAccessSignatureStatus) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }
}
