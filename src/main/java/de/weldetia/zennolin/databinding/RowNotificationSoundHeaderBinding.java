/*
 * Base binding for the notification sound header layout: it exposes that layout's container, top
 * view, divider, two SCRowSwitch rows for notifications and vibration, and the sounds title, plus
 * a bindable NotificationSoundHeaderModel. setModel is abstract;
 * RowNotificationSoundHeaderBindingImpl implements it and fills the two switches from the model.
 * Instances come from the static inflate and bind methods, which all resolve against
 * R.layout.row_notification_sound_header, using DataBindingUtil.getDefaultComponent() when no
 * component is given.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationSoundHeaderModel;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public abstract class RowNotificationSoundHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View containerTop;

  @NonNull
  public final MaterialDivider dividerNotificationEnabled;

  @NonNull
  public final SCRowSwitch rowNotificationEnabled;

  @NonNull
  public final SCRowSwitch rowNotificationVibration;

  @NonNull
  public final MaterialTextView tvTitleSounds;

  /**
   * Current header model, read by getModel and by the subclass's switch listeners; it is null
   * until setModel runs.
   */
  @Bindable
  protected NotificationSoundHeaderModel mModel;

  /**
   * Stores views the caller has already located; the parameters follow the field order, not the
   * binding slot order used by the subclass.
   */
  protected RowNotificationSoundHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout container, View containerTop,
      MaterialDivider dividerNotificationEnabled, SCRowSwitch rowNotificationEnabled,
      SCRowSwitch rowNotificationVibration, MaterialTextView tvTitleSounds) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.containerTop = containerTop;
    this.dividerNotificationEnabled = dividerNotificationEnabled;
    this.rowNotificationEnabled = rowNotificationEnabled;
    this.rowNotificationVibration = rowNotificationVibration;
    this.tvTitleSounds = tvTitleSounds;
  }

  public abstract void setModel(@Nullable NotificationSoundHeaderModel model);

  @Nullable
  public NotificationSoundHeaderModel getModel() {
    return mModel;
  }

  /**
   * Inflates into root, attaching only when attachToRoot is true.
   */
  @NonNull
  public static RowNotificationSoundHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowNotificationSoundHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowNotificationSoundHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_notification_sound_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller adds the returned root view.
   */
  @NonNull
  public static RowNotificationSoundHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowNotificationSoundHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowNotificationSoundHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_notification_sound_header, null, false, component);
  }

  /**
   * Binds to an existing row_notification_sound_header view instead of inflating one.
   */
  public static RowNotificationSoundHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowNotificationSoundHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RowNotificationSoundHeaderBinding)ViewDataBinding.bind(component, view, R.layout.row_notification_sound_header);
  }
}
