/*
 * Binds one action line of a chat list: the message model fills the text, background and date
 * chip, and the action model supplies the click listener. The message is observed under local
 * field 0, so any change it reports marks bit 0. The action model is only stored, so only
 * replacing it marks bit 1. executeBindings takes and clears the bits under the lock and updates
 * just the views whose bits are set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.ChatMessageActionModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;

/**
 * Local field 0: the action message (its text, background and date chip); the action model gives
 * the line its click listener. Bit 0: message, bit 1: action model, bit 2: full rebind.
 */
public class ChatViewHolderMessageActionBindingImpl extends ChatViewHolderMessageActionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the bottom spacer is looked up by id, at slot 3; the other bound views are found by
    // their binding tags.
    sViewsWithIds.put(R.id.spacerBottom, 3);
  }

  private long mDirtyFlags = -1L;

  public ChatViewHolderMessageActionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ChatViewHolderMessageActionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (MaterialTextView) bindings[1]
        , (Space) bindings[3]
        , (MaterialTextView) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
    this.dateChip.setTag(null);
    this.content.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
    // Only id 17, the action model, is accepted here; the message reaches this binding solely
    // through setMessageAction.
    if (17 == variableId) {
      setActionModel((BaseChatMessageViewHolder.ActionModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setMessageAction(@Nullable ChatMessageActionModel messageAction) {
    // Registers an observer on the new message and removes the one on the previous message.
    updateRegistration(0, messageAction);
    this.messageAction = messageAction;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public void setActionModel(@Nullable BaseChatMessageViewHolder.ActionModel actionModel) {
    // No observer is registered, so changes inside the action model do not rebind; only another
    // call to this setter does.
    this.actionModel = actionModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any field id from the message, whether a single property or the whole object, marks bit 0,
    // so every message change refreshes all four message-driven view updates.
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
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ChatMessageActionModel message = messageAction;
    BaseChatMessageViewHolder.ActionModel action = actionModel;
    // Mask 0x5 is the message bit plus the full rebind bit. With a null message the text and
    // background are cleared and the chip is hidden; the chip shows only when isNewDay is true.
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.content, message != null ? message.getText() : null);
      this.content.setBackground(message != null ? message.getBackground() : null);
      TextViewBindingAdapter.setText(this.dateChip, message != null ? message.getChipText() : null);
      this.dateChip.setVisibility(message != null && message.isNewDay() ? View.VISIBLE : View.GONE);
    }
    // Mask 0x6 is the action bit plus the full rebind bit; a null action model removes the click
    // listener.
    if ((dirtyFlags & 0x6L) != 0) {
      this.content.setOnClickListener(action != null ? action.getClickListener() : null);
    }
  }
}
