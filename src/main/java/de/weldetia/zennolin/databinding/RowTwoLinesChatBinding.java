/*
 * Declares the binding for the row_two_lines_chat layout: the row view plus one bindable chat
 * model whose properties the subclass maps onto the row. The subclass registers the model passed
 * to setChatModel for change events, so updates the model announces refresh the row without
 * another set call. The static helpers inflate or bind the layout, and the non-deprecated ones use
 * the default component.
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
import de.weldetia.zennolin.picker.model.SelectionChatViewModel;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public abstract class RowTwoLinesChatBinding extends ViewDataBinding {
  @NonNull
  public final SCRowIcon rowIcon;

  /**
   * Null until setChatModel runs. With a null model the subclass writes false, 0 or null to every
   * row property.
   */
  @Bindable
  protected SelectionChatViewModel mChatModel;

  protected RowTwoLinesChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SCRowIcon row) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowIcon = row;
  }

  public abstract void setChatModel(@Nullable SelectionChatViewModel chatModel);

  @Nullable
  public SelectionChatViewModel getChatModel() {
    return mChatModel;
  }

  @NonNull
  public static RowTwoLinesChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithoutRoot(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowTwoLinesChatBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTwoLinesChatBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_two_lines_chat, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowTwoLinesChatBinding inflateWithoutRoot(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attachToRoot is false, so the caller adds the returned root to a
    // hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_two_lines_chat, null, false, component);
  }

  public static RowTwoLinesChatBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTwoLinesChatBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (RowTwoLinesChatBinding)ViewDataBinding.bind(component, view, R.layout.row_two_lines_chat);
  }
}
