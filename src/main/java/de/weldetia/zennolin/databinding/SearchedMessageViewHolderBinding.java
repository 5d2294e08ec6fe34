/*
 * Holds the two text views of a found-message row and the message model they show, and the
 * generated subclass turns a set model into view updates. inflate builds the row from its layout
 * through the data binding library. getModel returns whatever was last set, which is null before
 * any set.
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
import de.zennolin.messenger.search.overview.result.MessageSearchModel;

/**
 * Binding for searched_message_view_holder: a found message, its sender above its text.
 */
public abstract class SearchedMessageViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView username;

  @NonNull
  public final TextView text;

  /**
   * Written only through setModel in the subclass; getModel reads it back unchanged.
   */
  @Bindable
  protected MessageSearchModel model;

  protected SearchedMessageViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView username, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.username = username;
    this.text = text;
  }

  public abstract void setModel(@Nullable MessageSearchModel model);

  @Nullable
  public MessageSearchModel getModel() {
    return model;
  }

  @NonNull
  public static SearchedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal returns a generic binding for the layout id, and the cast relies on that
    // layout mapping to a subclass of this type.
    return (SearchedMessageViewHolderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.searched_message_view_holder, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
