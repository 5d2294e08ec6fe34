/*
 * Declares the eight views of an event details row and its two bindable inputs, an EventUIModel
 * and an EventDetailsHandler. The setters are left to RowEventDetailsBindingImpl. The model
 * supplies the texts and the button states, the handler supplies the click listeners, and both can
 * be read back through their getters.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

/**
 * Binding for row_event_details: the event's name, times, place, note and owner, and the own
 * answer to its invitation.
 */
public abstract class RowEventDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button declineButton;

  @NonNull
  public final TextView eventEnd;

  @NonNull
  public final TextView eventLocation;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventNote;

  @NonNull
  public final TextView eventOwner;

  @NonNull
  public final TextView eventStart;

  @NonNull
  public final Button participateButton;

  /**
   * Written only through the subclass's setModel, which also starts observing it.
   */
  @Bindable
  protected EventUIModel mModel;

  /**
   * Not observed: a new handler takes effect only when setHandler is called again.
   */
  @Bindable
  protected EventDetailsFragment.EventDetailsHandler mHandler;

  /**
   * Stores the views in their final fields; their order must match the casts in the subclass
   * constructor.
   */
  protected RowEventDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button declineButton, TextView eventEnd, TextView eventLocation, TextView eventName,
      TextView eventNote, TextView eventOwner, TextView eventStart, Button participateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.declineButton = declineButton;
    this.eventEnd = eventEnd;
    this.eventLocation = eventLocation;
    this.eventName = eventName;
    this.eventNote = eventNote;
    this.eventOwner = eventOwner;
    this.eventStart = eventStart;
    this.participateButton = participateButton;
  }

  public abstract void setModel(@Nullable EventUIModel model);

  @Nullable
  public EventUIModel getModel() {
    return mModel;
  }

  public abstract void setHandler(@Nullable EventDetailsFragment.EventDetailsHandler handler);

  @Nullable
  public EventDetailsFragment.EventDetailsHandler getHandler() {
    return mHandler;
  }
}
