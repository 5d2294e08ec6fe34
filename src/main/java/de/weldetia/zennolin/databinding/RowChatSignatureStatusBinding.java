/*
 * Declares the binding for the signature-status row. It exposes the row's title and description
 * text views and holds one bindable status value. Callers get an instance through inflate or bind,
 * which pass the row_chat_signature_status layout id to ViewDataBinding. They then push a status
 * through setSignatureStatus, whose concrete subclass schedules the rebind that writes the two
 * texts.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;

public abstract class RowChatSignatureStatusBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected ChatAccessSignatureStatus signatureStatus;

  /**
   * Receives the two text views that the subclass has already located, so the public fields are
   * set before any binding pass reads them.
   */
  protected RowChatSignatureStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvDescription, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionView = tvDescription;
    this.titleView = tvTitle;
  }

  public abstract void setSignatureStatus(@Nullable ChatAccessSignatureStatus signatureStatus);

  @Nullable
  public ChatAccessSignatureStatus getSignatureStatus() {
    return signatureStatus;
  }

  @NonNull
  public static RowChatSignatureStatusBinding inflate(@NonNull LayoutInflater inflater
      ) {
    // Uses the default binding component and produces a view with no parent that is not attached
    // to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowChatSignatureStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowChatSignatureStatusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Every inflate overload ends here, and the layout id passed to inflateInternal is what makes
    // the cast to this type hold.
    return (RowChatSignatureStatusBinding)inflateInternal(inflater, R.layout.row_chat_signature_status, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static RowChatSignatureStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (RowChatSignatureStatusBinding)inflateInternal(inflater, R.layout.row_chat_signature_status, null, false, bindingComponent);
  }

  public static RowChatSignatureStatusBinding bind(@NonNull View view
      ) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowChatSignatureStatusBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an already inflated row_chat_signature_status view using the given component instead
    // of the default one.
    return (RowChatSignatureStatusBinding)bind(bindingComponent, view, R.layout.row_chat_signature_status);
  }
}
