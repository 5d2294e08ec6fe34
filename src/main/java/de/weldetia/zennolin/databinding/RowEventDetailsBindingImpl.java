/*
 * Pushes an event's details and invitation state into a row and wires the row's three click
 * listeners. setModel, setHandler and observed model changes record dirty bits and request a
 * rebind. executeBindings takes and clears the bits under the lock, refreshes every model-derived
 * view when a model bit is set, and reattaches the listeners when a handler bit is set. Model and
 * handler are independent, so replacing one does not reapply the other.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;
import de.weldetia.zennolin.customs.databinding.Databinder;

/**
 * Dirty bits: 0x1 model (any of its properties), 0x2 handler, 0x4 full rebind. A change of the
 * model rereads all of its values.
 */
public class RowEventDetailsBindingImpl extends RowEventDetailsBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  private long mDirtyFlags = -1;

  public RowEventDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root at index 0 and the eight bound views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private RowEventDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index order: 1 name, 2 start, 3 end, 4 location, 5 note, 6 owner, 7 participate button, 8
    // decline button.
    super(bindingComponent, root, 1
        , (Button) bindings[8]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (Button) bindings[7]
        );
    ((View) bindings[0]).setTag(null);
    for (int i = 1; i < bindings.length; i++) ((View) bindings[i]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.model == variableId) {
      setModel((EventUIModel) variable);
    } else if (BR.handler == variableId) {
      setHandler((EventDetailsFragment.EventDetailsHandler) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setModel(@Nullable EventUIModel Model) {
    // Slot 0 moves its observation to the new model so property changes reach onFieldChange; the
    // handler is never registered this way.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  public void setHandler(@Nullable EventDetailsFragment.EventDetailsHandler Handler) {
    this.mHandler = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists; a change to any model property sets the same bit, so the next pass
    // rereads every value.
    if (localFieldId != 0) return false;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EventUIModel model = mModel;
    EventDetailsFragment.EventDetailsHandler handler = mHandler;
    // 0x5 means model or full pass. For example, setModel alone gives flags 0x1, which passes this
    // check but not the 0x6 handler check below. A null model leaves the views as they were.
    if ((dirtyFlags & 0x5L) != 0 && model != null) {
      TextViewBindingAdapter.setText(this.eventName, model.getName());
      TextViewBindingAdapter.setText(this.eventStart, model.getStartDateTimeText());
      TextViewBindingAdapter.setText(this.eventEnd, model.getEndDateTimeText());
      TextViewBindingAdapter.setText(this.eventLocation, model.getLocation());
      this.eventLocation.setVisibility(model.getLocationVisibility());
      TextViewBindingAdapter.setText(this.eventNote, model.getNote());
      this.eventNote.setVisibility(model.getNoteVisibility());
      TextViewBindingAdapter.setText(this.eventOwner, model.getOwnerName());
      // Both buttons share one visibility; participate stays enabled only while the response is
      // pending, and its colours follow the response status.
      this.participateButton.setVisibility(model.getRespondStatusVisibility());
      this.participateButton.setEnabled(model.isRespondStatusPending());
      Databinder.setBackgroundTint(this.participateButton, model.getRespondStatusColor());
      Databinder.setTextColor(this.participateButton, model.getRespondStatusTextColor());
      this.declineButton.setVisibility(model.getRespondStatusVisibility());
    }
    // 0x6 means handler or full pass; the three listeners are set together, and a null handler
    // skips them.
    if ((dirtyFlags & 0x6L) != 0 && handler != null) {
      this.eventOwner.setOnClickListener(handler.getOwnerClickListener());
      this.participateButton.setOnClickListener(handler.getParticipateClickListener());
      this.declineButton.setOnClickListener(handler.getDeclineClickListener());
    }
  }
}
