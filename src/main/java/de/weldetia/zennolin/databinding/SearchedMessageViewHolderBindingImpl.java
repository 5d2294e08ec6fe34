/*
 * Fills a found-message row from its model: setModel records a dirty bit and asks for a rebind,
 * and executeBindings later copies the sender, the text and the click listener onto the views.
 * updateRegistration listens to the model in local slot 0, so the model's own change notices also
 * mark the row dirty through onFieldChange. The setters and the binding pass share the dirty flags
 * and touch them only under the object's lock.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.zennolin.messenger.search.overview.result.MessageSearchModel;

/**
 * Local field 0: the found message (its sender and its text, the searched words highlighted); a
 * tap on the row goes to its action model's click listener. Bit 0: model, bit 1: full rebind.
 */
public class SearchedMessageViewHolderBindingImpl extends SearchedMessageViewHolderBinding {

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with the
   * full-rebind bit.
   */
  private long mDirtyFlags = -1L;

  public SearchedMessageViewHolderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root for three views: the root at slot 0, the sender at 1 and the text
    // at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private SearchedMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
    this.username.setTag(null);
    this.text.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment, not OR: a full rebind supersedes pending bits, and executeBindings here does
      // not check which bit is set anyway.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the id that setModel also notifies is accepted; any other id returns false, so the
    // caller learns this binding has no such variable.
    if (536 == variableId) {
      setModel((MessageSearchModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModel(@Nullable MessageSearchModel model) {
    // Moves the listener in slot 0 from the old model to the new one before storing it, so a
    // replaced model stops marking this row dirty.
    updateRegistration(0, model);
    this.model = model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the model is read, so a setModel arriving during this pass leaves
      // a fresh bit and triggers a later rebind.
      mDirtyFlags = 0;
    }
    MessageSearchModel message = model;
    TextViewBindingAdapter.setText(this.username, message != null ? message.getUsername() : null);
    TextViewBindingAdapter.setText(this.text, message != null ? message.getText() : null);
    // With no model the row's click listener is removed; with a model, a null action model would
    // throw here.
    getRoot().setOnClickListener(message != null ? message.getActionModel().getClickListener() : null);
  }
}
