/*
 * Typed holder for the dialog_chat_access_signature_info layout: it exposes the binding of an
 * included signature status row and a bindable status value. Its static factories inflate the
 * layout or bind to an existing view through ViewDataBinding with this layout's resource id, and
 * the overloads without a component use DataBindingUtil's default one. The subclass implements
 * setStatus and passes the value on to the row.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;

public abstract class DialogChatAccessSignatureInfoBinding extends ViewDataBinding {
  @NonNull
  public final RowChatSignatureStatusBinding rowSignatureStatus;

  /**
   * Read by getStatus and by the subclass when it binds the row; null is allowed.
   */
  @Bindable
  protected ChatAccessSignatureStatus status;

  /**
   * The included row arrives as an already created binding and is only stored here.
   */
  protected DialogChatAccessSignatureInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RowChatSignatureStatusBinding rowValidUserVerified) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowSignatureStatus = rowValidUserVerified;
  }

  public abstract void setStatus(@Nullable ChatAccessSignatureStatus status);

  @Nullable
  public ChatAccessSignatureStatus getStatus() {
    return status;
  }

  @NonNull
  public static DialogChatAccessSignatureInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChatAccessSignatureInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_chat_access_signature_info, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChatAccessSignatureInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChatAccessSignatureInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root stays detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_chat_access_signature_info, null, false, component);
  }

  public static DialogChatAccessSignatureInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChatAccessSignatureInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogChatAccessSignatureInfoBinding)ViewDataBinding.bind(component, view, R.layout.dialog_chat_access_signature_info);
  }
}
