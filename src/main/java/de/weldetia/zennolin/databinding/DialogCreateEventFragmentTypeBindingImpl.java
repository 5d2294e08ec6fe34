/*
 * Binds the event type dialog, where three radio buttons show and set the type of an EventUIModel.
 * setUiModel stores the model, observes it under local field 0 and requests a rebind, and changes
 * the model reports mark dirty bits through onFieldChange. executeBindings recomputes all three
 * checked states on any dirty bit, but attaches the click listeners only on a full rebind. A click
 * goes through an OnClickListener whose source id picks the type written back to the model.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin_api.model.enums.EventType;

/**
 * Dirty bits: 0x1 uiModel (its own changes), 0x2 uiModel.eventType, 0x4 full rebind. Each radio
 * button is checked by the model's type and sets that type when clicked.
 */
public class DialogCreateEventFragmentTypeBindingImpl extends DialogCreateEventFragmentTypeBinding implements OnClickListener.Listener {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the radio group is found by id, at slot 4. Slot 0 is the root container, and slots 1, 2
    // and 3 are rbPrivate, rbChannel and rbOrga.
    sViewsWithIds.put(de.weldetia.zennolin.R.id.radio_group, 4);
  }

  /**
   * Each callback carries a source id from 1 to 3, which _internalCallbackOnClick maps to an event
   * type.
   */
  @Nullable
  private final View.OnClickListener mCallback1;
  @Nullable
  private final View.OnClickListener mCallback2;
  @Nullable
  private final View.OnClickListener mCallback3;
  private long mDirtyFlags = -1;

  public DialogCreateEventFragmentTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogCreateEventFragmentTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (RadioGroup) bindings[4]
        , (RadioButton) bindings[2]
        , (RadioButton) bindings[3]
        , (RadioButton) bindings[1]
        );
    this.container.setTag(null);
    this.rbChannel.setTag(null);
    this.rbOrga.setTag(null);
    this.rbPrivate.setTag(null);
    setRootTag(root);
    // The callbacks are created once per binding, and the first, full rebind that invalidateAll
    // schedules attaches them.
    mCallback1 = new OnClickListener(this, 1);
    mCallback2 = new OnClickListener(this, 2);
    mCallback3 = new OnClickListener(this, 3);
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
    if (BR.uiModel == variableId) {
      setUiModel((EventUIModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setUiModel(@Nullable EventUIModel UiModel) {
    // Moves the observer from the previous model to this one, so edits to a replaced model no
    // longer reach this binding.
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
    // Local field 0 is the only one, matching the count of 1 passed to the super constructor.
    if (localFieldId != 0) return false;
    synchronized(this) {
      if (fieldId == BR._all) {
        mDirtyFlags |= 0x1L;
      } else if (fieldId == BR.eventType) {
        mDirtyFlags |= 0x2L;
      } else {
        // Changes to other properties are reported as not handled and leave the buttons as they
        // are.
        return false;
      }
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
    EventUIModel uiModel = this.uiModel;
    // These defaults apply to a null model, so no button is checked.
    boolean uiModelIsPersonal = false;
    boolean uiModelIsChannel = false;
    boolean uiModelIsCompany = false;
    if ((dirtyFlags & 0x7L) != 0) {
      if (uiModel != null) {
        // read uiModel.isPersonal, uiModel.isChannel, uiModel.isCompany
        uiModelIsPersonal = uiModel.isPersonal();
        uiModelIsChannel = uiModel.isChannel();
        uiModelIsCompany = uiModel.isCompany();
      }
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbPrivate, uiModelIsPersonal);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbChannel, uiModelIsChannel);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbOrga, uiModelIsCompany);
    }
    // Bit 0x4 is set only by invalidateAll, so the listeners are attached on the first binding
    // pass and stay in place when the model changes.
    if ((dirtyFlags & 0x4L) != 0) {
      this.rbPrivate.setOnClickListener(mCallback1);
      this.rbChannel.setOnClickListener(mCallback2);
      this.rbOrga.setOnClickListener(mCallback3);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    EventUIModel uiModel = this.uiModel;
    // A click while no model is set does nothing. Otherwise the source id picks the type; for
    // example, a click on rbChannel (source 2) sets CHANNEL. The buttons refresh only if the model
    // then reports eventType or a whole change.
    if (uiModel == null) return;
    switch (sourceId) {
      case 1:
        uiModel.setEventType(EventType.PERSONAL);
        break;
      case 2:
        uiModel.setEventType(EventType.CHANNEL);
        break;
      case 3:
        uiModel.setEventType(EventType.COMPANY);
        break;
    }
  }
}
