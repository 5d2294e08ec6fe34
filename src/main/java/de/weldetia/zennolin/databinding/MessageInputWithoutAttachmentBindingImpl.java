/*
 * Moves a MessageInputUIModel and a click listener into the message field and the send button.
 * Setters and model change notices OR bits into mDirtyFlags under the instance lock.
 * executeBindings swaps the flags for zero and runs only the writes whose bits are set, so a
 * change to the text alone does not reapply the hint, lines and label. The model is observed
 * through slot 0, while the listener is a plain field set only through setSendClickListener,
 * because setVariable accepts only id 519.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;

/**
 * Bit 0: the input model was replaced or its text changed; bit 1: its hint, lines or action label
 * changed; bit 2: the send listener; bit 3: full rebind.
 */
public class MessageInputWithoutAttachmentBindingImpl extends MessageInputWithoutAttachmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public MessageInputWithoutAttachmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private MessageInputWithoutAttachmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (ImageButton) bindings[2]
        , (EditText) bindings[1]
        );
    ((View) bindings[0]).setTag(null);
    this.btnSend.setTag(null);
    this.etMessage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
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
    if (519 == variableId) {
      setInputModel((MessageInputUIModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setInputModel(@Nullable MessageInputUIModel inputModel) {
    updateRegistration(0, inputModel);
    this.mInputModel = inputModel;
    synchronized(this) {
      // A new model sets both model bits, so the text and the hint, lines and label are all
      // reapplied. The listener bit stays clear.
      mDirtyFlags |= 0x3L;
    }
    notifyPropertyChanged(519);
    super.requestRebind();
  }

  @Override
  public void setSendClickListener(@Nullable View.OnClickListener sendClickListener) {
    this.mSendClickListener = sendClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0) {
      return false;
    }
    // 531 messageText; 380 hintText, 498 maxLines, 392 imeActionLabel
    if (fieldId == 0 || fieldId == 531) {
      synchronized(this) {
        // Field id 0 marks the whole model as changed and sets both bits, while 531 sets only bit
        // 0.
        mDirtyFlags |= fieldId == 0 ? 0x3L : 0x1L;
      }
      return true;
    }
    if (fieldId == 380 || fieldId == 498 || fieldId == 392) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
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
    MessageInputUIModel inputModel = mInputModel;
    // Mask 0x9 means bit 0 or a full rebind. With a null model nothing is written here or in the
    // next block, so the field keeps its previous text, hint, lines and label.
    if ((dirtyFlags & 0x9L) != 0 && inputModel != null) {
      CharSequence text = inputModel.getMessageText();
      // setText is skipped when the content already matches, so text watchers on the field do not
      // fire again for an unchanged value.
      if (!text.toString().equals(this.etMessage.getText().toString())) {
        this.etMessage.setText(text);
      }
    }
    if ((dirtyFlags & 0xaL) != 0 && inputModel != null) {
      this.etMessage.setHint(inputModel.getHintText());
      this.etMessage.setMaxLines(inputModel.getMaxLines());
      this.etMessage.setImeActionLabel(this.etMessage.getContext().getString(inputModel.getImeActionLabel()), 0);
    }
    // Mask 0xc means bit 2 or a full rebind. For example, setInputModel leaves the flags at 0x3,
    // and 0x3 & 0xc = 0, so the listener is not reassigned.
    if ((dirtyFlags & 0xcL) != 0) {
      this.btnSend.setOnClickListener(mSendClickListener);
    }
  }
}
