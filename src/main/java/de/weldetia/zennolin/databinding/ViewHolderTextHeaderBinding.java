/*
 * Declares the binding for the text header layout, R.layout.view_holder_text_header: one TextView,
 * tvHeader, and one bindable HeaderChannelUIModel. setModel is abstract and left to a subclass.
 * getModel returns the protected field, which stays null until a subclass sets it. The inflate and
 * bind overloads all end in ViewDataBinding with that layout id, and the non-deprecated ones pass
 * DataBindingUtil.getDefaultComponent().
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
import de.weldetia.zennolin.chats.channels.join.HeaderChannelUIModel;

public abstract class ViewHolderTextHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvHeader;

  @Bindable
  protected HeaderChannelUIModel model;

  /**
   * Stores the header TextView and passes _localFieldCount through to the base class unchanged.
   */
  protected ViewHolderTextHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHeader = tvHeader;
  }

  /**
   * A subclass decides how the model reaches tvHeader; this class only holds the field.
   */
  public abstract void setModel(@Nullable HeaderChannelUIModel model);

  @Nullable
  public HeaderChannelUIModel getModel() {
    return model;
  }

  /**
   * Inflates without a parent and with the default component.
   */
  @NonNull
  public static ViewHolderTextHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewHolderTextHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewHolderTextHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_text_header, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewHolderTextHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_text_header, null, false, component);
  }

  public static ViewHolderTextHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from view_holder_text_header.
   */
  @Deprecated
  public static ViewHolderTextHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderTextHeaderBinding)ViewDataBinding.bind(component, view, R.layout.view_holder_text_header);
  }
}
