/*
 * Declares the row binding for a user-date entry: it holds the single row icon view and the model
 * variable, and offers static inflate and bind entry points. Each inflate overload ends in
 * inflateInternal with the row_user_date layout, using the default binding component when none is
 * given. The subclass implements setModel and the actual view updates.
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
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.messages.common.LiteUserDateAdapterModel;

public abstract class RowUserDateBinding extends ViewDataBinding {
  @NonNull
  public final SCRowIcon icon;

  @Bindable
  protected LiteUserDateAdapterModel mModel;

  protected RowUserDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SCRowIcon icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  public abstract void setModel(@Nullable LiteUserDateAdapterModel model);

  @Nullable
  public LiteUserDateAdapterModel getModel() {
    return mModel;
  }

  @NonNull
  public static RowUserDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowUserDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowUserDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowUserDateBinding>inflateInternal(inflater, R.layout.row_user_date, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowUserDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the row unattached, so the layout parameters
    // of the XML root are not resolved against any parent.
    return ViewDataBinding.<RowUserDateBinding>inflateInternal(inflater, R.layout.row_user_date, null, false, component);
  }

  public static RowUserDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowUserDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from row_user_date, since bind looks up the
    // binding class by that layout id.
    return (RowUserDateBinding)bind(component, view, R.layout.row_user_date);
  }
}
