/*
 * Binds the date answer screen to its view model and action handler. The setters and onFieldChange
 * only set dirty bits and request a rebind; executeBindings later reads and clears the bits in one
 * locked step and applies just the groups they select. The view model is registered as observable
 * field 0, so any property change it reports marks bit 0. The handler is not observed, so only
 * setting a new handler rewires the listeners.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.fragments.polls.edit.PollEditAnswerFragment;

/**
 * Bit 0: the view model changed (any of its properties); bit 1: the action handler; bit 2: full
 * rebind.
 */
public class FragmentEditPollAnswerDateBindingImpl extends FragmentEditPollAnswerDateBinding {

  /**
   * All bits are set until the constructor's invalidateAll replaces them with the full-rebind bit.
   */
  private long mDirtyFlags = -1L;

  public FragmentEditPollAnswerDateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root at 0 and the eight views at 1 to 8, matching the casts in the
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
  }

  private FragmentEditPollAnswerDateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 reserves observable slot 0 for the view model.
    super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2], (CheckBox) bindings[3],
        (Button) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (Button) bindings[7], (Button) bindings[8]);
    ((View) bindings[0]).setTag(null);
    for (int i = 1; i < 9; i++) {
      ((View) bindings[i]).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 alone is enough, because both masks in executeBindings include it, so a full rebind
      // applies the listeners and the view model values.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Each id is matched to the setter of its variable; an unknown id returns false and changes
    // nothing.
    if (15 == variableId) {
      setActionHandler((PollEditAnswerFragment.ActionHandler) variable);
      return true;
    }
    if (922 == variableId) {
      setViewModel((PollEditAnswerFragment.ViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable PollEditAnswerFragment.ViewModel viewModel) {
    // Moves the observer from the old view model to the new one, so property changes of the old
    // one no longer reach onFieldChange.
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(922);
    super.requestRebind();
  }

  @Override
  public void setActionHandler(@Nullable PollEditAnswerFragment.ActionHandler actionHandler) {
    // The handler's listener fields are read only in executeBindings, so the listeners it holds
    // are attached at the next pass, not here.
    this.mActionHandler = actionHandler;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only field 0, the view model, is registered. Because fieldId is not inspected, a change to
    // any one of its properties marks the whole view model group dirty.
    if (localFieldId != 0) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Reading and clearing under the lock means a bit set by another thread after this point
      // stays for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PollEditAnswerFragment.ViewModel viewModel = mViewModel;
    PollEditAnswerFragment.ActionHandler actionHandler = mActionHandler;
    // 0x6 selects the handler bit and the full-rebind bit. Example: after only setActionHandler
    // the flags are 0x2; 0x2 & 0x6 is 2, so the listeners are set, and 0x2 & 0x5 is 0, so no view
    // model value is touched. With a null handler the old listeners stay in place.
    if ((dirtyFlags & 0x6L) != 0 && actionHandler != null) {
      tvStartDate.setOnClickListener(actionHandler.startDateClickListener);
      tvStartTime.setOnClickListener(actionHandler.startTimeClickListener);
      btnAddEnd.setOnClickListener(actionHandler.addEndClickListener);
      tvEndDate.setOnClickListener(actionHandler.endDateClickListener);
      tvEndTime.setOnClickListener(actionHandler.endTimeClickListener);
      btnProgressBack.setOnClickListener(actionHandler.primaryActionClickListener);
      btnProgressContinue.setOnClickListener(actionHandler.saveClickListener);
    }
    // 0x5 selects the view model bit and the full-rebind bit; a null view model leaves every view
    // as it was.
    if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
      tvStartDate.setText(viewModel.getStartDateText());
      tvStartDate.setTextColor(viewModel.getStartDateTextColor());
      tvStartTime.setText(viewModel.getStartTimeText());
      tvStartTime.setTextColor(viewModel.getStartTimeTextColorValue());
      tvStartTime.setVisibility(viewModel.getAllDayVisibility());
      // The listener is removed first because setChecked calls an attached listener when the state
      // changes, which would write the same value back into the view model. It is attached again
      // afterwards so user taps still reach setAllDay.
      cbAllDay.setOnCheckedChangeListener(null);
      cbAllDay.setChecked(viewModel.isAllDay());
      cbAllDay.setOnCheckedChangeListener((button, checked) -> viewModel.setAllDay(checked));
      btnAddEnd.setVisibility(viewModel.getAddEndVisibility());
      tvEndDate.setText(viewModel.getEndDateText());
      tvEndDate.setTextColor(viewModel.getEndDateTextColor());
      tvEndDate.setVisibility(viewModel.getEndVisibility());
      tvEndTime.setText(viewModel.getEndTimeText());
      tvEndTime.setTextColor(viewModel.getEndTimeTextColor());
      tvEndTime.setVisibility(viewModel.getEndTimeVisibility());
      Databinder.setTextRes(btnProgressBack, viewModel.getDeleteOrCancelTitle());
      Databinder.setTextRes(btnProgressContinue, viewModel.getDoneTitle());
    }
  }
}
