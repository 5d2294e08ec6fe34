/*
 * Binds the weekday and time-range layout to a UI model and an action handler by recording what
 * changed in a bit set and updating only the affected views on the next rebind. The setters and
 * the model's property callbacks OR bits into mDirtyFlags under the object's lock. executeBindings
 * takes and clears that set, reads only the model getters whose bits are present, and pushes the
 * values into the checkboxes, the time rows and the error text. When the user toggles a weekday
 * checkbox, inverse listeners write the new state back into the model; these listeners are
 * installed only during a full invalidation. A missing model or handler yields default values and
 * null listeners.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbCreationFragment;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public class FragmentDndCreateBindingImpl extends FragmentDndCreateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings needs only the id table below.
        sIncludes = null;
        // Views without binding expressions are found by resource id and placed at slots 12 to 24
        // of the bindings array; slots 0 to 11 hold the root and the bound views, which are
        // located by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 12);
        sViewsWithIds.put(R.id.tv_title_time, 13);
        sViewsWithIds.put(R.id.container_time, 14);
        sViewsWithIds.put(R.id.divider_time, 15);
        sViewsWithIds.put(R.id.tv_title_days, 16);
        sViewsWithIds.put(R.id.container_days, 17);
        sViewsWithIds.put(R.id.divider_monday, 18);
        sViewsWithIds.put(R.id.divider_tuesday, 19);
        sViewsWithIds.put(R.id.divider_wednesday, 20);
        sViewsWithIds.put(R.id.divider_thursday, 21);
        sViewsWithIds.put(R.id.divider_friday, 22);
        sViewsWithIds.put(R.id.divider_saturday, 23);
        sViewsWithIds.put(R.id.spacer_days, 24);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentDndCreateBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 25 is the slot count: 12 tagged entries plus the 13 id-mapped entries above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes,
                                                        sViewsWithIds));
    }
    private FragmentDndCreateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow slot numbers, not declaration order: the rows are slots 1 and 2,
        // tvErrorDays is 3, the checkboxes run from Monday at 4 to Sunday at 10, and fabApply is
        // 11. The local field count of 1 reserves the single observable slot that the UI model
        // uses.
        super(bindingComponent, root, 1
                , (AppCompatCheckBox) bindings[8]
                , (AppCompatCheckBox) bindings[4]
                , (AppCompatCheckBox) bindings[9]
                , (AppCompatCheckBox) bindings[10]
                , (AppCompatCheckBox) bindings[7]
                , (AppCompatCheckBox) bindings[5]
                , (AppCompatCheckBox) bindings[6]
                , (ConstraintLayout) bindings[12]
                , (View) bindings[17]
                , (View) bindings[14]
                , (MaterialDivider) bindings[22]
                , (MaterialDivider) bindings[18]
                , (MaterialDivider) bindings[23]
                , (MaterialDivider) bindings[21]
                , (MaterialDivider) bindings[15]
                , (MaterialDivider) bindings[19]
                , (MaterialDivider) bindings[20]
                , (FloatingActionButton) bindings[11]
                , (SCRowIcon) bindings[1]
                , (SCRowIcon) bindings[2]
                , (Space) bindings[24]
                , (MaterialTextView) bindings[3]
                , (MaterialTextView) bindings[16]
                , (MaterialTextView) bindings[13]
        );
        // Clears the binding tags used during mapping, so these views keep no leftover tag.
        this.checkFriday.setTag(null);
        this.checkMonday.setTag(null);
        this.checkSaturday.setTag(null);
        this.checkSunday.setTag(null);
        this.checkThursday.setTag(null);
        this.checkTuesday.setTag(null);
        this.checkWednesday.setTag(null);
        this.fabApply.setTag(null);
        // Slot 0 is the layout root; it is held separately from container, which is a different
        // view at slot 12.
        this.mboundView0 =
                (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowTimeFrom.setTag(null);
        this.rowTimeTo.setTag(null);
        this.tvErrorDays.setTag(null);
        setRootTag(root);
        // Runs after the field initializers, so it replaces the all-ones starting value of
        // mDirtyFlags with 0x10000 and schedules the first pass, which also installs the inverse
        // listeners.
        invalidateAll();
    }
    /**
     * Called when the user changes the Friday box; if no model is set the change is dropped. If
     * the model then notifies, the change comes back through onChangeUiModel and rebinds the box,
     * and setChecked skips a view that already matches, which stops the round trip from looping.
     */
    private InverseBindingListener listenerFriday = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.friday
            boolean checkFridayIsChecked = checkFriday.isChecked();
            // uiModel
            DoNotDisturbAdapter.DoNotDisturbUIModel uiModel = mUiModel;
            // uiModel != null
            if (uiModel != null) {
                // uiModel.setFriday(Boolean)
                uiModel.setFriday(checkFridayIsChecked);
            }
        }
    };
    /**
     * Same pattern as listenerFriday; each of the seven listeners reads only its own checkbox and
     * calls only its own setter.
     */
    private InverseBindingListener listenerMonday = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.monday
            boolean checkMondayIsChecked = checkMonday.isChecked();
            // uiModel
            DoNotDisturbAdapter.DoNotDisturbUIModel uiModel = mUiModel;
            // uiModel != null
            if (uiModel != null) {
                // uiModel.setMonday(Boolean)
                uiModel.setMonday(checkMondayIsChecked);
            }
        }
    };
    private InverseBindingListener listenerSaturday = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.saturday
            boolean checkSaturdayIsChecked = checkSaturday.isChecked();
            // uiModel
            DoNotDisturbAdapter.DoNotDisturbUIModel uiModel = mUiModel;
            // uiModel != null
            if (uiModel != null) {
                // uiModel.setSaturday(Boolean)
                uiModel.setSaturday(checkSaturdayIsChecked);
            }
        }
    };
    private InverseBindingListener listenerSunday = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.sunday
            boolean checkSundayIsChecked = checkSunday.isChecked();
            // uiModel
            DoNotDisturbAdapter.DoNotDisturbUIModel uiModel = mUiModel;
            // uiModel != null
            if (uiModel != null) {
                // uiModel.setSunday(Boolean)
                uiModel.setSunday(checkSundayIsChecked);
            }
        }
    };
    private InverseBindingListener listenerThursday = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.thursday
            boolean checkThursdayIsChecked = checkThursday.isChecked();
            // uiModel
            DoNotDisturbAdapter.DoNotDisturbUIModel uiModel = mUiModel;
            // uiModel != null
            if (uiModel != null) {
                // uiModel.setThursday(Boolean)
                uiModel.setThursday(checkThursdayIsChecked);
            }
        }
    };
    private InverseBindingListener listenerTuesday = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.tuesday
            boolean checkTuesdayIsChecked = checkTuesday.isChecked();
            // uiModel
            DoNotDisturbAdapter.DoNotDisturbUIModel uiModel = mUiModel;
            // uiModel != null
            if (uiModel != null) {
                // uiModel.setTuesday(Boolean)
                uiModel.setTuesday(checkTuesdayIsChecked);
            }
        }
    };
    private InverseBindingListener listenerWednesday = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.wednesday
            boolean checkWednesdayIsChecked = checkWednesday.isChecked();
            // uiModel
            DoNotDisturbAdapter.DoNotDisturbUIModel uiModel = mUiModel;
            // uiModel != null
            if (uiModel != null) {
                // uiModel.setWednesday(Boolean)
                uiModel.setWednesday(checkWednesdayIsChecked);
            }
        }
    };
    @Override
    public void invalidateAll() {
        // Assigns instead of ORing: 0x10000 is part of every mask in executeBindings, so this one
        // bit reapplies every view, and it is the only bit that installs the checkbox listeners.
        synchronized (this) {
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending; the check takes the same lock that the setters use when
        // writing bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 536 is the id setUiModel reports through notifyPropertyChanged, and 15 is the id
        // setActionHandler reports. An unknown id returns false and changes nothing, and a value
        // of the wrong type fails the cast.
        if (536 == variableId) {
            setUiModel((DoNotDisturbAdapter.DoNotDisturbUIModel) variable);
        }
        else if (15 == variableId) {
            setActionHandler((DoNotDisturbCreationFragment.DnDActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiModel(@Nullable DoNotDisturbAdapter.DoNotDisturbUIModel UiModel) {
        // Registers the model in local field slot 0, so its property changes arrive in
        // onFieldChange with localFieldId 0; passing null ends observation of the previous model.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized(this) {
            // Bit 0x1 is in every model-related mask, so a new model refreshes every model-driven
            // view but leaves the click listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable DoNotDisturbCreationFragment.DnDActionHandler ActionHandler) {
        // The handler is not registered for observation. Listeners it hands out later are picked
        // up only after bit 0x2 or a full invalidation.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is in use; returning true tells the runtime a bit was marked and a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((DoNotDisturbAdapter.DoNotDisturbUIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each model property id to the dirty bits of the views it feeds. Two ids can share a
     * bit, and one id can set several bits: 816 and 808 both mark 0x4 (start text), 266 and 277
     * mark 0x8 (end text), 284 marks 0x10 and 0x20 together, and 204 marks 0x1fc0.
     */
    private boolean onChangeUiModel(DoNotDisturbAdapter.DoNotDisturbUIModel uiModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Id 0 sets the same bit as replacing the model, so every model-driven view is
                    // reapplied.
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        else if (fieldId == 816) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        else if (fieldId == 808) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        else if (fieldId == 266) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        else if (fieldId == 277) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        else if (fieldId == 284) {
            synchronized (this) {
                    // Example: 284 sets 0x30, which in executeBindings overlaps only the masks
                    // 0x10011 and 0x10021, so only the error text and its visibility are updated.
                    mDirtyFlags |= 0x30L;
                return true;
            }
        }
        else if (fieldId == 287) {
            synchronized (this) {
                    // 287 touches only the visibility of the error text.
                    mDirtyFlags |= 0x20L;
                return true;
            }
        }
        else if (fieldId == 538) {
            synchronized (this) {
                    // The weekday bits run from Monday at 0x40 through Tuesday 0x80, Wednesday
                    // 0x100, Thursday 0x200, Friday 0x400 and Saturday 0x800 to Sunday at 0x1000.
                    mDirtyFlags |= 0x40L;
                return true;
            }
        }
        else if (fieldId == 204) {
            synchronized (this) {
                    // 0x1fc0 is 0x40|0x80|0x100|0x200|0x400|0x800|0x1000, so all seven checkboxes
                    // are re-read and set.
                    mDirtyFlags |= 0x1fc0L;
                return true;
            }
        }
        else if (fieldId == 885) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
                return true;
            }
        }
        else if (fieldId == 932) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
                return true;
            }
        }
        else if (fieldId == 864) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
                return true;
            }
        }
        else if (fieldId == 354) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
                return true;
            }
        }
        else if (fieldId == 729) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
                return true;
            }
        }
        else if (fieldId == 847) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        // Any other property id marks nothing, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so changes that arrive while the
            // views are being updated set fresh bits and trigger another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults when the model is null: false for each day, null for the strings
        // and 0 for errorState. Since 0 equals View.VISIBLE, with no model the error view is shown
        // with null text.
        int uiModelErrorState = 0;
        String uiModelErrorMessage = null;
        DoNotDisturbAdapter.DoNotDisturbUIModel uiModel = mUiModel;
        String uiModelStartString = null;
        String uiModelEndString = null;
        boolean uiModelThursday = false;
        boolean uiModelSunday = false;
        boolean uiModelTuesday = false;
        boolean uiModelMonday = false;
        boolean uiModelFriday = false;
        boolean uiModelWednesday = false;
        boolean uiModelSaturday = false;
        DoNotDisturbCreationFragment.DnDActionHandler actionHandler = mActionHandler;
        android.view.View.OnClickListener actionHandlerApplyClickListener = null;
        android.view.View.OnClickListener actionHandlerTimeToClickListener = null;
        android.view.View.OnClickListener actionHandlerTimeFromClickListener = null;

        // 0x1fffd is every bit except 0x2, so a change to the action handler alone skips all model
        // reads.
        if ((dirtyFlags & 0x1fffdL) != 0) {


                    // Each read below uses the same mask as the view update that consumes it, so a
                    // local left at its default reaches a view only when the model itself is null.
                    if ((dirtyFlags & 0x10011L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.errorMessage
                                    uiModelErrorMessage = uiModel.getErrorMessage();
                            }
                    }


                    if ((dirtyFlags & 0x18001L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.days
                                    uiModel.getDays();
                            }
                    }


                    if ((dirtyFlags & 0x10081L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.tuesday
                                    uiModelTuesday = uiModel.isTuesday();
                            }
                    }


                    if ((dirtyFlags & 0x14001L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.end
                                    uiModel.getEnd();
                            }
                    }


                    if ((dirtyFlags & 0x10101L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.wednesday
                                    uiModelWednesday = uiModel.isWednesday();
                            }
                    }


                    if ((dirtyFlags & 0x10201L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.thursday
                                    uiModelThursday = uiModel.isThursday();
                            }
                    }


                    // Example: property 816 sets 0x4, and 0x4 & 0x10005 is non-zero, so the start
                    // text is read here and applied further down.
                    if ((dirtyFlags & 0x10005L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.startString
                                    uiModelStartString = uiModel.getStartString();
                            }
                    }


                    if ((dirtyFlags & 0x10801L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.saturday
                                    uiModelSaturday = uiModel.isSaturday();
                            }
                    }


                    if ((dirtyFlags & 0x10009L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.endString
                                    uiModelEndString = uiModel.getEndString();
                            }
                    }


                    if ((dirtyFlags & 0x11001L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.sunday
                                    uiModelSunday = uiModel.isSunday();
                            }
                    }


                    if ((dirtyFlags & 0x10021L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.errorState
                                    uiModelErrorState = uiModel.getErrorState();
                            }
                    }


                    if ((dirtyFlags & 0x10401L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.friday
                                    uiModelFriday = uiModel.isFriday();
                            }
                    }


                    if ((dirtyFlags & 0x10041L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.monday
                                    uiModelMonday = uiModel.isMonday();
                            }
                    }


                    if ((dirtyFlags & 0x12001L) != 0) {
                            if (uiModel != null) {
                                    // read uiModel.start
                                    uiModel.getStart();
                            }
                    }
        }

        // All three listeners are read together under bit 0x2; with a null handler they stay null,
        // and the update below clears any listeners set earlier.
        if ((dirtyFlags & 0x10002L) != 0) {
                    if (actionHandler != null) {
                            actionHandlerApplyClickListener = actionHandler.getApplyClickListener();
                            actionHandlerTimeToClickListener = actionHandler.getTimeToClickListener();
                            actionHandlerTimeFromClickListener = actionHandler.getTimeFromClickListener();
                    }
        }
        // CompoundButtonBindingAdapter.setChecked leaves a box alone when it already shows the
        // value, so an unchanged box fires no checked-change callback.
        if ((dirtyFlags & 0x10401L) != 0) {
                    // read uiModel.friday
                    CompoundButtonBindingAdapter.setChecked(this.checkFriday, uiModelFriday);
        }
        if ((dirtyFlags & 0x10000L) != 0) {
                    // The plain listener argument is null, so the listener set on each box only
                    // forwards to its inverse listener.
                    CompoundButtonBindingAdapter.setListeners(this.checkFriday, (android.widget.CompoundButton.OnCheckedChangeListener)null, listenerFriday);
                    CompoundButtonBindingAdapter.setListeners(this.checkMonday, (android.widget.CompoundButton.OnCheckedChangeListener)null, listenerMonday);
                    CompoundButtonBindingAdapter.setListeners(this.checkSaturday, (android.widget.CompoundButton.OnCheckedChangeListener)null, listenerSaturday);
                    CompoundButtonBindingAdapter.setListeners(this.checkSunday, (android.widget.CompoundButton.OnCheckedChangeListener)null, listenerSunday);
                    CompoundButtonBindingAdapter.setListeners(this.checkThursday, (android.widget.CompoundButton.OnCheckedChangeListener)null, listenerThursday);
                    CompoundButtonBindingAdapter.setListeners(this.checkTuesday, (android.widget.CompoundButton.OnCheckedChangeListener)null, listenerTuesday);
                    CompoundButtonBindingAdapter.setListeners(this.checkWednesday, (android.widget.CompoundButton.OnCheckedChangeListener)null, listenerWednesday);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
                    // read uiModel.monday
                    CompoundButtonBindingAdapter.setChecked(this.checkMonday, uiModelMonday);
        }
        if ((dirtyFlags & 0x10801L) != 0) {
                    // read uiModel.saturday
                    CompoundButtonBindingAdapter.setChecked(this.checkSaturday, uiModelSaturday);
        }
        if ((dirtyFlags & 0x11001L) != 0) {
                    // read uiModel.sunday
                    CompoundButtonBindingAdapter.setChecked(this.checkSunday, uiModelSunday);
        }
        if ((dirtyFlags & 0x10201L) != 0) {
                    // read uiModel.thursday
                    CompoundButtonBindingAdapter.setChecked(this.checkThursday, uiModelThursday);
        }
        if ((dirtyFlags & 0x10081L) != 0) {
                    // read uiModel.tuesday
                    CompoundButtonBindingAdapter.setChecked(this.checkTuesday, uiModelTuesday);
        }
        if ((dirtyFlags & 0x10101L) != 0) {
                    // read uiModel.wednesday
                    CompoundButtonBindingAdapter.setChecked(this.checkWednesday, uiModelWednesday);
        }
        if ((dirtyFlags & 0x10002L) != 0) {
                    // Each row and its trailing button share one listener, so tapping either runs
                    // the same handler code.
                    this.fabApply.setOnClickListener(actionHandlerApplyClickListener);
                    this.rowTimeFrom.setOnClickListener(actionHandlerTimeFromClickListener);
                    this.rowTimeFrom.setOnTrailingButtonClickListener(actionHandlerTimeFromClickListener);
                    this.rowTimeTo.setOnClickListener(actionHandlerTimeToClickListener);
                    this.rowTimeTo.setOnTrailingButtonClickListener(actionHandlerTimeToClickListener);
        }
        // The start and end strings go to the trailing text button of each row; both are null when
        // the model is null.
        if ((dirtyFlags & 0x10005L) != 0) {
                    // read uiModel.startString
                    this.rowTimeFrom.setTrailingTextButton(uiModelStartString);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
                    // read uiModel.endString
                    this.rowTimeTo.setTrailingTextButton(uiModelEndString);
        }
        // The error text and its visibility have separate bits, 0x10 and 0x20, so either one can
        // update without the other.
        if ((dirtyFlags & 0x10011L) != 0) {
                    // read uiModel.errorMessage
                    TextViewBindingAdapter.setText(this.tvErrorDays, uiModelErrorMessage);
        }
        // errorState is passed straight to setVisibility, so the model must supply one of
        // View.VISIBLE, INVISIBLE or GONE.
        if ((dirtyFlags & 0x10021L) != 0) {
                    // read uiModel.errorState
                    this.tvErrorDays.setVisibility(uiModelErrorState);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
