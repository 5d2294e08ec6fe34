/*
 * Declares the binding for a user row with an action. It exposes the eight views of
 * row_user_icon_action as public final fields and holds two bindable variables, the user model and
 * the action handler. The static inflate and bind overloads all end in inflateInternal or bind
 * with that layout, using the default component when none is given. The subclass supplies the
 * setters, the view updates and the click routing.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;

public abstract class RowUserIconActionBinding extends ViewDataBinding {
  @NonNull
  public final BadgeView badgeOnline;

  @NonNull
  public final ImageView badgeVerified;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final SingleLineTextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final UserProfileImageView profileImage;

  @NonNull
  public final ConstraintLayout rlItem;

  @NonNull
  public final SingleLineTextView title;

  /**
   * Exposed through getUserModel and set through setUserModel, whose names differ from this
   * field's.
   */
  @Bindable
  protected UserAdapterModel mModel;

  /**
   * Stored here so the subclass's click callbacks can read whichever handler is current at click
   * time.
   */
  @Bindable
  protected UserActionHandler mActionHandler;

  /**
   * The views arrive in alphabetical order of their field names, not in the order of their binding
   * index; the subclass maps each array index to its parameter slot.
   */
  protected RowUserIconActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BadgeView badgeOnline, ImageView badgeVerified, MaterialButton btnRemove,
      SingleLineTextView description, ImageView icon, UserProfileImageView profileImage,
      ConstraintLayout rlItem, SingleLineTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeOnline = badgeOnline;
    this.badgeVerified = badgeVerified;
    this.btnRemove = btnRemove;
    this.description = description;
    this.icon = icon;
    this.profileImage = profileImage;
    this.rlItem = rlItem;
    this.title = title;
  }

  public abstract void setUserModel(@Nullable UserAdapterModel model);

  @Nullable
  public UserAdapterModel getUserModel() {
    return mModel;
  }

  public abstract void setActionHandler(@Nullable UserActionHandler actionHandler);

  @Nullable
  public UserActionHandler getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static RowUserIconActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowUserIconActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the row is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowUserIconActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowUserIconActionBinding>inflateInternal(inflater, R.layout.row_user_icon_action, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowUserIconActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowUserIconActionBinding>inflateInternal(inflater, R.layout.row_user_icon_action, null, false, component);
  }

  public static RowUserIconActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowUserIconActionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from row_user_icon_action.
    return (RowUserIconActionBinding)bind(component, view, R.layout.row_user_icon_action);
  }
}
