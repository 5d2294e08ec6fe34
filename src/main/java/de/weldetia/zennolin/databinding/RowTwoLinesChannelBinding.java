/*
 * Declares the binding for the row_two_lines_channel layout. It holds the single row view and four
 * bindable values: the channel, a trailing icon value, a listener for the trailing button and a
 * listener for the whole row. Writes go through the abstract setters, which the subclass
 * implements by marking dirty bits and rebinding; the getters return the last stored value or
 * null. The static helpers inflate or bind this layout, and the non-deprecated ones pass the
 * default component to the deprecated ones.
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
import de.weldetia.zennolin_api.model.channel.Channel;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public abstract class RowTwoLinesChannelBinding extends ViewDataBinding {
  @NonNull
  public final SCRowIcon rowIcon;

  /**
   * Null and 0 both count as no trailing icon: the subclass unboxes null to 0 and then passes -1
   * to the row.
   */
  @Bindable
  protected Integer mTrailingIconButton;

  @Bindable
  protected View.OnClickListener mTrailingIconButtonClickListener;

  @Bindable
  protected Channel mChannel;

  /**
   * Besides handling taps on the row, a non-null value here is what makes the subclass show the
   * trailing icon.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  protected RowTwoLinesChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SCRowIcon row) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowIcon = row;
  }

  public abstract void setTrailingIconButton(@Nullable Integer trailingIconButton);

  @Nullable
  public Integer getTrailingIconButton() {
    return mTrailingIconButton;
  }

  public abstract void setTrailingIconButtonClickListener(
      @Nullable View.OnClickListener trailingIconButtonClickListener);

  @Nullable
  public View.OnClickListener getTrailingIconButtonClickListener() {
    return mTrailingIconButtonClickListener;
  }

  public abstract void setChannel(@Nullable Channel channel);

  @Nullable
  public Channel getChannel() {
    return mChannel;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static RowTwoLinesChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with attachToRoot false, so the caller must add the returned root to a
    // hierarchy.
    return inflateWithoutRoot(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowTwoLinesChannelBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTwoLinesChannelBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_two_lines_channel, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowTwoLinesChannelBinding inflateWithoutRoot(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_two_lines_channel, null, false, component);
  }

  public static RowTwoLinesChannelBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTwoLinesChannelBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (RowTwoLinesChannelBinding)ViewDataBinding.bind(component, view, R.layout.row_two_lines_channel);
  }
}
