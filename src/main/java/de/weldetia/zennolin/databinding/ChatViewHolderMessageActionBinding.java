/*
 * Holds the three views of the chat_view_holder_message_action layout and two bindable inputs, a
 * ChatMessageActionModel and an action model from BaseChatMessageViewHolder. The constructor
 * stores the views in final fields and renames the tvContent parameter to content. Instances come
 * from the inflate overloads, which build R.layout.chat_view_holder_message_action through
 * ViewDataBinding.inflateInternal, or from bind on an already inflated tree. The setters are
 * abstract and left to the implementing class.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.ChatMessageActionModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;

public abstract class ChatViewHolderMessageActionBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView dateChip;

  @NonNull
  public final Space spacerBottom;

  @NonNull
  public final MaterialTextView content;

  /**
   * The model returned by getMessageAction; it is null until assigned.
   */
  @Bindable
  protected ChatMessageActionModel messageAction;

  @Bindable
  protected BaseChatMessageViewHolder.ActionModel actionModel;

  /**
   * The views must be passed in the order dateChip, spacerBottom, tvContent. Swapping the two
   * MaterialTextView arguments would still compile but bind the wrong view to each field.
   */
  protected ChatViewHolderMessageActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView dateChip, Space spacerBottom,
      MaterialTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateChip = dateChip;
    this.spacerBottom = spacerBottom;
    this.content = tvContent;
  }

  public abstract void setMessageAction(@Nullable ChatMessageActionModel messageAction);

  public abstract void setActionModel(@Nullable BaseChatMessageViewHolder.ActionModel actionModel);

  @Nullable
  public BaseChatMessageViewHolder.ActionModel getActionModel() {
    return actionModel;
  }

  @Nullable
  public ChatMessageActionModel getMessageAction() {
    return messageAction;
  }

  /**
   * Inflates through the component overload with no parent and without attaching, so the caller
   * must add getRoot() to a container.
   */
  @NonNull
  public static ChatViewHolderMessageActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a parent, the root's layout params are resolved against it. When attachToRoot is true,
   * the root is also added to that parent.
   */
  @NonNull
  public static ChatViewHolderMessageActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatViewHolderMessageActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ChatViewHolderMessageActionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_view_holder_message_action, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ChatViewHolderMessageActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ChatViewHolderMessageActionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_view_holder_message_action, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from this layout, using the default component.
   */
  public static ChatViewHolderMessageActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatViewHolderMessageActionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ChatViewHolderMessageActionBinding)ViewDataBinding.bind(component, view, R.layout.chat_view_holder_message_action);
  }
}
