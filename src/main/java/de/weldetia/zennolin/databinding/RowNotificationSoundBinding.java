/*
 * Base binding for the notification sound row layout: it holds the radio button and container
 * views found in that layout and a bindable SoundModel, and leaves setModel to a subclass such as
 * RowNotificationSoundBindingImpl, which turns the model into view state. Callers get instances
 * through the static inflate and bind methods, each of which ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.row_notification_sound;
 * the overloads without a component pass DataBindingUtil.getDefaultComponent().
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

import com.google.android.material.radiobutton.MaterialRadioButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationSoundAdapter;

public abstract class RowNotificationSoundBinding extends ViewDataBinding {
  @NonNull
  public final MaterialRadioButton button;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Current model, read by getModel and by the subclass's listener and executeBindings; it is null
   * until a model is set.
   */
  @Bindable
  protected NotificationSoundAdapter.SoundModel mModel;

  protected RowNotificationSoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialRadioButton button, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.container = container;
  }

  /**
   * Implementations store the model and schedule a rebind; in the shown subclass a null model
   * leaves the button unchecked and without text.
   */
  public abstract void setModel(@Nullable NotificationSoundAdapter.SoundModel model);

  @Nullable
  public NotificationSoundAdapter.SoundModel getModel() {
    return mModel;
  }

  @NonNull
  public static RowNotificationSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowNotificationSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowNotificationSoundBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_notification_sound, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static RowNotificationSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowNotificationSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowNotificationSoundBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_notification_sound, null, false, component);
  }

  /**
   * Binds to an already inflated row_notification_sound view instead of inflating a new one.
   */
  public static RowNotificationSoundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowNotificationSoundBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowNotificationSoundBinding)ViewDataBinding.bind(component, view, R.layout.row_notification_sound);
  }
}
