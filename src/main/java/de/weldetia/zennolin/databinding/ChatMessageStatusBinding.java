/*
 * Exposes the six views of the chat_message_status layout and one bindable input, a
 * MessageStatusInterface, that drives their state. The constructor maps view parameters named
 * after layout ids onto fields with different names: ivCheck becomes checkIcon and vgSubview
 * becomes subview. Instances come from the inflate overloads, which build
 * R.layout.chat_message_status, or from bind, which wraps an already inflated tree.
 * ChatMessageStatusBindingImpl supplies the concrete setStatus and the work of pushing status
 * values into the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;

public abstract class ChatMessageStatusBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView flaggedIcon;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ImageView translationIcon;

  @NonNull
  public final MaterialTextView timeText;

  @NonNull
  public final ConstraintLayout subview;

  /**
   * The status model returned by getStatus. It is null until setStatus is called, and setStatus
   * can set it back to null.
   */
  @Bindable
  protected MessageStatusInterface status;

  protected ChatMessageStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCheck, ImageView ivFlagged, ImageView ivLocation, ImageView ivTranslation,
      MaterialTextView tvTime, ConstraintLayout vgSubview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkIcon = ivCheck;
    this.flaggedIcon = ivFlagged;
    this.locationIcon = ivLocation;
    this.translationIcon = ivTranslation;
    this.timeText = tvTime;
    this.subview = vgSubview;
  }

  /**
   * The implementing class also registers the model for property-change callbacks, so later
   * changes inside the model refresh the views.
   */
  public abstract void setStatus(@Nullable MessageStatusInterface status);

  @Nullable
  public MessageStatusInterface getStatus() {
    return status;
  }

  @NonNull
  public static ChatMessageStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatMessageStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ChatMessageStatusBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_message_status, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ChatMessageStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ChatMessageStatusBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_message_status, null, false, component);
  }

  public static ChatMessageStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatMessageStatusBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChatMessageStatusBinding)ViewDataBinding.bind(component, view, R.layout.chat_message_status);
  }

  /**
   * Delegates to the component overload with no parent, so the root is left unattached.
   */
  @NonNull
  public static ChatMessageStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}
