/*
 * Declares the view holder for the hex_string_dialog layout. It exposes the dialog's description
 * TextView and an emojisModel variable, which the subclass writes in setEmojisModel. Every static
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.hex_string_dialog. When the caller gives no component, the overload passes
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
import de.zennolin.messenger.zennolin_emojis.EmojisUIModel;

public abstract class HexStringDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @Bindable
  protected EmojisUIModel emojisModel;

  /**
   * _localFieldCount is the number of observable slots the subclass reserves, and description is
   * the view it takes from its bindings array.
   */
  protected HexStringDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
  }

  /**
   * Abstract so the subclass can register the model for change callbacks and schedule a rebind;
   * the getter below only returns the stored field, null until a model is set.
   */
  public abstract void setEmojisModel(@Nullable EmojisUIModel emojisModel);

  @Nullable
  public EmojisUIModel getEmojisModel() {
    return emojisModel;
  }

  @NonNull
  public static HexStringDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component-free overloads all pass the default component, so callers never need one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HexStringDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated hierarchy is added to root; with false, root only
    // supplies layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.hex_string_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static HexStringDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HexStringDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout parameters from the layout's root are not applied until the
    // view is added somewhere.
    return ViewDataBinding.inflateInternal(inflater, R.layout.hex_string_dialog, null, false, component);
  }

  public static HexStringDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HexStringDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a hex_string_dialog hierarchy for the cast to hold.
    return (HexStringDialogBinding)ViewDataBinding.bind(component, view, R.layout.hex_string_dialog);
  }
}
