/*
 * Gives typed access to the root container of map_info_window_avatar and holds the
 * UserMapLocationUIModel whose name and date the concrete binding writes into it. inflate always
 * builds the layout with no parent and unattached, which leaves placing the view to the caller.
 * The concrete setModel is the only writer of mModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel;

/** Binding of map_info_window_avatar: a member's info window on the chat's map (name, date). */
public abstract class MapInfoWindowAvatarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @Bindable
  protected UserMapLocationUIModel mModel;

  protected MapInfoWindowAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public abstract void setModel(@Nullable UserMapLocationUIModel model);

  @Nullable
  public UserMapLocationUIModel getModel() {
    return mModel;
  }

  @NonNull
  public static MapInfoWindowAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<MapInfoWindowAvatarBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.map_info_window_avatar, null, false, DataBindingUtil.getDefaultComponent());
  }
}
