/*
 * Gives typed access to the avatar, container, name and date views of map_info_window. The layout
 * has no variables, so callers fill these views themselves. inflate always builds the layout
 * without a parent and unattached, and the constructor keeps each view in a final field.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.UserProfileImageView;

/** Binding of map_info_window: a member's plain info window on the chat's map (picture, name, date). */
public abstract class MapInfoWindowBinding extends ViewDataBinding {
  @NonNull
  public final UserProfileImageView avatar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView name;

  /**
   * The parameter order is avatar, container, date, name, and the concrete constructor must pass
   * the matching slots in that order.
   */
  protected MapInfoWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UserProfileImageView avatar, LinearLayout container, TextView date, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.container = container;
    this.date = date;
    this.name = name;
  }

  @NonNull
  public static MapInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<MapInfoWindowBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.map_info_window, null, false, DataBindingUtil.getDefaultComponent());
  }
}
