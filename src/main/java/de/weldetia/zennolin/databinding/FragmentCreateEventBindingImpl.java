/*
 * Connects the create-event layout to an EventUIModel and a CreateEventsHandler through three
 * dirty bits. Setting either variable, or a change reported by the observed model, ORs in a bit
 * and schedules a rebind. executeBindings then takes and clears the bits and pushes model values
 * into the views, handler listeners onto them, or both. Text typed into the three edit fields
 * flows back through TextWatchers that call the model's setters.
 */
package de.weldetia.zennolin.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.calendar.ui.fragments.create.CreateEventFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

public class FragmentCreateEventBindingImpl extends FragmentCreateEventBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * With no id table, all fourteen slots, 0 to 13, are filled from the binding tags in the layout.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  /** 0x1: model, 0x2: handler, 0x4: the model's properties (rebinds all). */
  private long dirtyFlags = -1;

  public FragmentCreateEventBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private FragmentCreateEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the local field count: one observable slot, index 0, used for the model.
    super(bindingComponent, root, 1
        , (EditText) bindings[1]
        , (EditText) bindings[2]
        , (EditText) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (Button) bindings[11]
        , (Button) bindings[12]
        , (TextView) bindings[13]
    );
    ((View) bindings[0]).setTag(null);
    this.nameInput.setTag(null);
    this.locationInput.setTag(null);
    this.noteInput.setTag(null);
    this.startDate.setTag(null);
    this.startTime.setTag(null);
    this.endDate.setTag(null);
    this.endTime.setTag(null);
    this.repeat.setTag(null);
    this.eventType.setTag(null);
    this.members.setTag(null);
    this.createButton.setTag(null);
    this.closeButton.setTag(null);
    this.until.setTag(null);
    setRootTag(root);
    // Two-way: the text fields write back into the model.
    nameInput.addTextChangedListener(new Inverse() {
      @Override void write(EventUIModel model, String text) { model.setName(text); }
    });
    locationInput.addTextChangedListener(new Inverse() {
      @Override void write(EventUIModel model, String text) { model.setLocation(text); }
    });
    noteInput.addTextChangedListener(new Inverse() {
      @Override void write(EventUIModel model, String text) { model.setNote(text); }
    });
    invalidateAll();
  }

  /**
   * Base for the three edit-text watchers. Only afterTextChanged acts, and it reads mModel at that
   * moment, so the watchers follow setModel and do nothing while the model is null.
   */
  private abstract class Inverse implements TextWatcher {
    abstract void write(EventUIModel model, String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
      EventUIModel model = mModel;
      if (model != null) write(model, s.toString());
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x7 sets all three bits, so the next pass applies both the model values and the listeners.
      dirtyFlags = 0x7L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.model == variableId) {
      setModel((EventUIModel) variable);
    } else if (BR.handler == variableId) {
      setHandler((CreateEventFragment.CreateEventsHandler) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setModel(@Nullable EventUIModel model) {
    // Moves observation of slot 0 to the new model, so its later property changes reach
    // onFieldChange with localFieldId 0.
    updateRegistration(0, model);
    this.mModel = model;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  public void setHandler(@Nullable CreateEventFragment.CreateEventsHandler handler) {
    this.mHandler = handler;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      synchronized (this) {
        // Any property change of the model sets 0x4, and the 0x5 mask in executeBindings treats
        // that like a new model.
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  /**
   * Comparing first keeps an unchanged field from having its text and cursor replaced, and from
   * firing its watcher again.
   */
  private static void setText(TextView view, String text) {
    if (!text.contentEquals(view.getText())) view.setText(text);
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      // Copies and clears the flags under the lock, so changes that arrive during the pass set
      // fresh bits for the next one.
      flags = dirtyFlags;
      dirtyFlags = 0;
    }
    EventUIModel model = mModel;
    CreateEventFragment.CreateEventsHandler handler = mHandler;
    // 0x5 covers a new model (0x1) and a model property change (0x4). For example, setHandler
    // alone leaves 0x2, and 0x2 & 0x5 is 0, so the texts are skipped. With a null model the views
    // keep their previous values.
    if ((flags & 0x5L) != 0 && model != null) {
      setText(nameInput, model.getName());
      setText(locationInput, model.getLocation());
      setText(noteInput, model.getNote());
      setText(startDate, model.getStartDateText());
      setText(startTime, model.getStartTimeText());
      setText(endDate, model.getEndDateText());
      setText(endTime, model.getEndTimeText());
      endDate.setTextColor(model.getEndValidColor());
      endTime.setTextColor(model.getEndValidColor());
      setText(repeat, model.getRepeatSummary());
      setText(until, model.getUntilText());
      until.setVisibility(model.getUntilVisibility());
      setText(eventType, model.getEventTypeLabel());
      setText(members, model.getMembersSummary());
      createButton.setEnabled(model.isCreateEnabled());
    }
    // Runs after setHandler or invalidateAll. With a null handler, the listeners already set stay
    // on the views.
    if ((flags & 0x2L) != 0 && handler != null) {
      startDate.setOnClickListener(handler.getStartDate());
      startTime.setOnClickListener(handler.getStartTime());
      endDate.setOnClickListener(handler.getEndDate());
      endTime.setOnClickListener(handler.getEndTime());
      repeat.setOnClickListener(handler.getRepeat());
      until.setOnClickListener(handler.getUntilDate());
      eventType.setOnClickListener(handler.getType());
      members.setOnClickListener(handler.getEventType());
      createButton.setOnClickListener(handler.getCancel());
      closeButton.setOnClickListener(handler.getClose());
    }
  }
}
