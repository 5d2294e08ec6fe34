/*
 * Ties five radio buttons to the repeat of an EventUIModel in both directions. A model change
 * marks dirty bits through onFieldChange, and executeBindings then sets each button's checked
 * state from the model's isNoRepeat through isYearly. A click goes through one of the five
 * listeners in mCallbacks to _internalCallbackOnClick, which turns the source id back into an
 * EventRepeat and writes it to the model. The order in buttons(), the index in mCallbacks and the
 * order of the repeats array must stay the same, since one index links all three.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin_api.model.enums.EventRepeat;

/**
 * Dirty bits: 0x1 uiModel (its own changes), 0x2 uiModel.eventRepeat, 0x4 full rebind. Each radio
 * button is checked by the model's repeat and sets that repeat when clicked.
 */
public class DialogCreateFragmentRepeatBindingImpl extends DialogCreateFragmentRepeatBinding implements OnClickListener.Listener {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  /**
   * Listener i is built with source id i + 1 and is attached to buttons()[i], so its id also
   * selects repeats[i].
   */
  @Nullable
  private final View.OnClickListener[] mCallbacks = new View.OnClickListener[5];
  /**
   * Starts with all bits set; the constructor's invalidateAll then replaces this with 0x4.
   */
  private long mDirtyFlags = -1;

  public DialogCreateFragmentRepeatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private DialogCreateFragmentRepeatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 gives one observed slot, id 0, which setUiModel registers the model
    // under.
    super(bindingComponent, root, 1
        , (RadioGroup) bindings[0]
        , (RadioButton) bindings[2]
        , (RadioButton) bindings[4]
        , (RadioButton) bindings[1]
        , (RadioButton) bindings[3]
        , (RadioButton) bindings[5]
        );
    this.radioGroup.setTag(null);
    // Clears the tags left on the radio buttons by the layout, as was just done for the group.
    for (RadioButton button : buttons()) button.setTag(null);
    setRootTag(root);
    // The ids start at 1, so the click handler subtracts 1. For example, mCallbacks[2] gets id 3,
    // belongs to rbWeekly and maps to repeats[2], WEEKLY.
    for (int i = 0; i < mCallbacks.length; i++) mCallbacks[i] = new OnClickListener(this, i + 1);
    // This makes the first binding pass a full one, so it both checks the buttons and attaches the
    // listeners.
    invalidateAll();
  }

  // in the order of EventRepeat: none, daily, weekly, monthly, yearly
  private RadioButton[] buttons() {
    // The order must match the repeats array in _internalCallbackOnClick and the checked array in
    // executeBindings.
    return new RadioButton[] {rbNever, rbDaily, rbWeekly, rbMonthly, rbYearly};
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns rather than ORs. 0x4 passes both the 0x7 test and the 0x4 test in
      // executeBindings, so it covers every step.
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
    if (BR.uiModel == variableId) {
      setUiModel((EventUIModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setUiModel(@Nullable EventUIModel UiModel) {
    // Watches the model as local field 0, so its property changes reach onFieldChange.
    updateRegistration(0, UiModel);
    this.uiModel = UiModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.uiModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is ever registered.
    if (localFieldId != 0) return false;
    synchronized(this) {
      // BR._all means the whole object changed, so it is handled like a new model.
      if (fieldId == BR._all) {
        mDirtyFlags |= 0x1L;
      } else if (fieldId == BR.eventRepeat) {
        mDirtyFlags |= 0x2L;
      } else {
        // Any other property returns false, which tells the base class that no rebind is needed.
        return false;
      }
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a change made during this pass sets
      // fresh bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EventUIModel uiModel = this.uiModel;
    RadioButton[] buttons = buttons();
    // Any of the three bits refreshes the checks. An eventRepeat change (0x2) refreshes them but
    // does not reattach the listeners.
    if ((dirtyFlags & 0x7L) != 0) {
      // read uiModel.isNoRepeat, isDaily, isWeekly, isMonthly, isYearly
      boolean[] checked = uiModel == null ? new boolean[5] : new boolean[] {
          uiModel.isNoRepeat(), uiModel.isDaily(), uiModel.isWeekly(), uiModel.isMonthly(), uiModel.isYearly()};
      // With a null model the array is all false, so every button ends up unchecked.
      for (int i = 0; i < buttons.length; i++) CompoundButtonBindingAdapter.setChecked(buttons[i], checked[i]);
    }
    // The listeners do not depend on the model, so they are set only on a full rebind.
    if ((dirtyFlags & 0x4L) != 0) {
      for (int i = 0; i < buttons.length; i++) buttons[i].setOnClickListener(mCallbacks[i]);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    EventUIModel uiModel = this.uiModel;
    // A click made while no model is set is ignored.
    if (uiModel == null) return;
    EventRepeat[] repeats = {EventRepeat.NONE, EventRepeat.DAILY, EventRepeat.WEEKLY, EventRepeat.MONTHLY, EventRepeat.YEARLY};
    // sourceId runs from 1 to 5. For example, rbYearly has id 5 and picks repeats[4], YEARLY.
    uiModel.setEventRepeat(repeats[sourceId - 1]);
  }
}
