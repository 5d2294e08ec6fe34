/*
 * Gives typed access to the message field and send button of message_input_without_attachment and
 * holds the two values bound to them: a MessageInputUIModel and a send click listener. The
 * concrete setters store each value and schedule a rebind that moves it into the views. The
 * getters return the last value set, or null before any. inflate builds the layout for a parent
 * and an attach flag, and bind wraps an existing root.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;

/**
 * Binding of message_input_without_attachment: a message field (its text, hint, lines and action
 * label from the input model) and its send button, as the upload preview shows them.
 */
public abstract class MessageInputWithoutAttachmentBinding extends ViewDataBinding {
  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageButton btnSend;

  @Bindable
  protected MessageInputUIModel mInputModel;

  @Bindable
  protected View.OnClickListener mSendClickListener;

  /**
   * Takes btnSend before etMessage, the reverse of the field order, so callers must pass them in
   * this parameter order.
   */
  protected MessageInputWithoutAttachmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnSend, EditText etMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.etMessage = etMessage;
  }

  public abstract void setInputModel(@Nullable MessageInputUIModel inputModel);

  @Nullable
  public MessageInputUIModel getInputModel() {
    return mInputModel;
  }

  /**
   * Setting null removes the button's click listener on the next rebind.
   */
  public abstract void setSendClickListener(@Nullable View.OnClickListener sendClickListener);

  @Nullable
  public View.OnClickListener getSendClickListener() {
    return mSendClickListener;
  }

  @NonNull
  public static MessageInputWithoutAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MessageInputWithoutAttachmentBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.message_input_without_attachment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MessageInputWithoutAttachmentBinding bind(@NonNull View view) {
    return (MessageInputWithoutAttachmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, de.weldetia.zennolin.R.layout.message_input_without_attachment);
  }
}
